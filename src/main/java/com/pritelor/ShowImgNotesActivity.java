/*
 * Shows one note image in full. The image path from the intent extras is appended to
 * CommonConstant.BASEURLImg, and Picasso loads the result into a TouchImageView.
 */
package com.pritelor;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.pritelor.utils.CommonConstant;
import com.pritelor.utils.TouchImageView;
import com.squareup.picasso.Picasso;

public class ShowImgNotesActivity extends AppCompatActivity {

    String str_ImgUrl;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_img_notes);

        initViews();

        position = getIntent().getExtras().getInt(CommonConstant.Position);
        str_ImgUrl = getIntent().getExtras().getString(CommonConstant.str_ImgUrl);

        Log.e("Next", ":===" + str_ImgUrl);

        // The path is appended to the base string as it stands, with no separator added.
        Uri uri = Uri.parse(CommonConstant.BASEURLImg + str_ImgUrl);

        Log.e("Next", ":===" + uri);
        TouchImageView img_PatientImg = findViewById(R.id.img_PatientImg);

        // Picasso downloads off the main thread and fills the view when the image arrives, so
        // onCreate returns before the image appears.
        Picasso.get().load(uri).into(img_PatientImg);

    }

    private void initViews() {

    }
}

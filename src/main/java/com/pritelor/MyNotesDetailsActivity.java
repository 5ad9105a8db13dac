/*
 * Shows one note passed from MyNotesActivity, with the patient name as the title and the
 * description as the body text, both read from intent extras. The image button is hidden when the
 * image URL is empty. Otherwise the button opens ShowImgNotesActivity with the URL and the list
 * position.
 */
package com.pritelor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pritelor.utils.CommonConstant;

public class MyNotesDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    TextView txt_Title, txt_PatientDescription;
    Button btn_ShowImg;
    ImageView btn_Back;
    /**
     * The note's position in the list. It is not used for display and is only passed on to the
     * image screen.
     */
    int position;
    String str_ImgUrl;
    String str_PatientName;
    String str_Description;

    private void initViews() {
        txt_Title = findViewById(R.id.toolbar_title);
        txt_PatientDescription = findViewById(R.id.txt_PatientDescription);
        btn_ShowImg = findViewById(R.id.btn_ShowImg);
        btn_Back = findViewById(R.id.btn_Back);

        btn_ShowImg.setOnClickListener(this);
        btn_Back.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notes_details);

        initViews();

        // All four extras are expected, and the intent must carry a bundle, as the list screen's
        // tap handler provides.
        position = getIntent().getExtras().getInt(CommonConstant.Position);
        str_ImgUrl = getIntent().getExtras().getString(CommonConstant.str_ImgUrl);
        str_PatientName = getIntent().getExtras().getString(CommonConstant.str_Name);
        str_Description = getIntent().getExtras().getString(CommonConstant.str_NoteDescription);

        txt_Title.setText(str_PatientName);
        txt_PatientDescription.setText(str_Description);

        // An empty URL means the note has no image, so the button is set to GONE and takes no
        // space in the layout.
        if (str_ImgUrl.equals("")) {
            btn_ShowImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Back:
                finish();
                break;
            case R.id.btn_ShowImg:
                Intent mIntent = new Intent(getApplicationContext(), ShowImgNotesActivity.class);
                mIntent.putExtra(CommonConstant.Position, position);
                mIntent.putExtra(CommonConstant.str_ImgUrl, str_ImgUrl);
                startActivity(mIntent);
                break;
        }
    }
}

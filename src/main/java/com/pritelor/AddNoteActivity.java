/*
 * Collects a patient name, a description and an optional photo, then posts them with the signed-in
 * doctor's id to the add-note API. A chosen photo comes back through onActivityResult, which shows
 * it and keeps it as Base64 JPEG text in str_Image. The save click copies the two text fields into
 * fields and checks network, name and description in that order. Only when all three pass does it
 * start AddNoteTask, which reads those fields on its background thread and leaves its outcome in
 * str_ReturnCode and str_Description. onPostExecute then turns that outcome into a success or a
 * failure alert.
 */
package com.pritelor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pritelor.restapi.HttpUtility;
import com.pritelor.restapi.InternetAvailableOrNot;
import com.pritelor.utils.CommonConstant;
import com.pritelor.utils.CommonMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a note for the signed-in doctor: a patient name, a description and an optional photo from
 * the camera or the gallery, sent Base64-encoded as JPEG.
 */
public class AddNoteActivity extends AppCompatActivity implements View.OnClickListener {

    CommonMethod mCommonMethod = new CommonMethod();
    String TAG = "AddNoteActivity";
    TextView txt_Title;
    ImageView btn_Back, img_NotePhoto;
    EditText ed_PatientName, ed_PatientDescription;
    Button btn_SelectImage, btn_SaveNote;
    /**
     * Copied from the edit texts on each save click; AddNoteTask reads these copies, not the
     * views.
     */
    String str_PatientName, str_PatientDescription;
    /**
     * The chosen photo as Base64 JPEG text; empty while no photo is chosen.
     */
    String str_Image = "";
    /**
     * Written by doInBackground and read by onPostExecute; str_NoteId is set only when the answer
     * reports success.
     */
    String str_mresponse, str_ReturnCode, str_Description, str_NoteId;

    /**
     * Looks up the views and routes the three buttons' clicks to onClick; onCreate calls it after
     * setContentView, because the ids only resolve once the layout is set.
     */
    private void initViews() {
        txt_Title = findViewById(R.id.toolbar_title);
        btn_Back = findViewById(R.id.btn_Back);
        ed_PatientName = findViewById(R.id.ed_PatientName);
        ed_PatientDescription = findViewById(R.id.ed_PatientDescription);
        img_NotePhoto = findViewById(R.id.img_NotePhoto);
        btn_SelectImage = findViewById(R.id.btn_SelectImage);
        btn_SaveNote = findViewById(R.id.btn_SaveNote);

        btn_Back.setOnClickListener(this);
        btn_SelectImage.setOnClickListener(this);
        btn_SaveNote.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);

        initViews();
        txt_Title.setText("Add Note");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Back:
                finish();
                break;
            case R.id.btn_SelectImage:
                mCommonMethod.selectImage(this);
                break;
            // The checks run in this order, so an offline device gets the network alert even with
            // empty fields, and a field holding only spaces passes the empty check.
            case R.id.btn_SaveNote:
                str_PatientName = ed_PatientName.getText().toString();
                str_PatientDescription = ed_PatientDescription.getText().toString();
                if (!InternetAvailableOrNot.isOnline(AddNoteActivity.this)) {
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.NetworkNotAvailable), AddNoteActivity.this);
                } else if (str_PatientName.equals("")) {
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Insert Patient Name.", AddNoteActivity.this);
                } else if (str_PatientDescription.equals("")) {
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Insert Description.", AddNoteActivity.this);
                } else {
                    // A new task is built for each save, because an AsyncTask instance can run
                    // only once.
                    new AddNoteTask().execute();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, leaves any earlier photo and str_Image as
        // they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            // Camera results carry a small bitmap in the "data" extra; gallery results carry a
            // content URI, which is decoded through the content resolver.
            if (requestCode == CommonMethod.PICK_IMAGE_CAMERA) {
                bitmap = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == CommonMethod.PICK_IMAGE_GALLERY) {
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            img_NotePhoto.setImageBitmap(bitmap);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The bitmap is saved as JPEG at quality 90, and NO_WRAP keeps the Base64 text free of
            // line breaks inside the posted value.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            str_Image = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        }
    }

    /**
     * Posts the note off the main thread; the progress dialog shown in onPreExecute is hidden in
     * onPostExecute before any alert appears.
     */
    private class AddNoteTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mCommonMethod.showProgressDailogue(AddNoteActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpUtility mHttpUtility = new HttpUtility();
            // Starts from the failure defaults, so an I/O error or a non-200 status ends in the
            // generic something-went-wrong alert.
            str_ReturnCode = "";
            str_Description = CommonConstant.SomeThingWentWrong;
            HttpURLConnection urlConnection = null;
            try {
                Map<String, String> map = new HashMap<>();
                map.put(CommonConstant.DocAddNote_PatientName, str_PatientName);
                map.put(CommonConstant.DocAddNote_Description, str_PatientDescription);
                // Empty when no photo was chosen; the field is still sent.
                map.put(CommonConstant.DocAddNote_Image, str_Image);
                map.put(CommonConstant.DocAddNote_By, CommonConstant.str_DoctorId);
                // Only the key set is logged, not the values.
                Log.e(TAG, "JSONObject-->> " + map.keySet());

                urlConnection = HttpUtility.sendPostRequest(CommonConstant.BASEURL + CommonConstant.DocAddNote_Api, map);
                Log.e(TAG, "JSON Login-->" + urlConnection);

                // Only a 200 response is parsed; any other status keeps the defaults set above.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    str_mresponse = mHttpUtility.readMultipleLinesRespone();
                    Log.e(TAG, "JSON Response-->" + str_mresponse);
                    if (str_mresponse != null && str_mresponse.length() > 0) {
                        JSONObject mJSONObject = new JSONObject(str_mresponse);
                        str_ReturnCode = mJSONObject.getString(CommonConstant.ReturnCode);
                        str_Description = mJSONObject.getString(CommonConstant.Description);
                        // The note id is read from the Data object only on success; on a failure
                        // answer, its Description becomes the alert text.
                        if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                            str_NoteId = mJSONObject.getJSONObject(CommonConstant.Data).getString(CommonConstant.DocAddNote_Id);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                str_ReturnCode = "";
                str_Description = CommonConstant.SomeThingWentWrong;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mCommonMethod.hideProgressDialog();
            try {
                // Success uses showCustAlert, and NotesTest shows that pressing its OK finishes
                // this screen; a failure uses showAlert, which leaves the screen open for another
                // try.
                if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                    mCommonMethod.showCustAlert(getResources().getString(R.string.app_name), str_Description, AddNoteActivity.this);
                } else {
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), str_Description, AddNoteActivity.this);
                }
            } catch (Exception e) {
                mCommonMethod.showAlert(getResources().getString(R.string.app_name), e.getMessage(), AddNoteActivity.this);
            }
        }
    }
}

/*
 * Fetches the doctor's profile and shows the name, e-mail and mobile number. It also links to the
 * colleague list and to sharing an invitation text. onCreate binds the views and starts
 * GetProfileTask when online. The task's background step posts the doctor id and, on a success
 * code, copies four fields from the Data object into this activity's fields. onPostExecute then
 * writes those fields to the text views. Any failure ends in an alert with the server's
 * description or a generic message.
 */
package com.pritelor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pritelor.restapi.HttpUtility;
import com.pritelor.restapi.InternetAvailableOrNot;
import com.pritelor.utils.CommonConstant;
import com.pritelor.utils.CommonMethod;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileActivity extends AppCompatActivity implements View.OnClickListener {

    CommonMethod mCommonMethod = new CommonMethod();
    String str_DocName, str_DocE_Mail, str_DocPassword;
    /**
     * Public and static, so the number from the last successful load stays readable through the
     * class after this screen closes.
     */
    public static String str_DocPhoneNumber;
    String TAG = "MyProfileActivity";
    TextView txt_Title, txt_DocName, txt_DocMailId, txt_DocMobileNumber;
    ImageView btn_Back;
    LinearLayout ll_Colleague, ll_Share;
    String str_mresponse;
    /**
     * Holds the result of the current load. It is set to a failure state at the start of each run,
     * overwritten from the response, and read on the UI thread in onPostExecute.
     */
    String str_ReturnCode;
    String str_Description;

    private void initViews() {
        txt_Title = findViewById(R.id.toolbar_title);
        ll_Colleague = findViewById(R.id.ll_Colleague);
        btn_Back = findViewById(R.id.btn_Back);
        txt_DocName = findViewById(R.id.txt_DocName);
        txt_DocMailId = findViewById(R.id.txt_DocMailId);
        txt_DocMobileNumber = findViewById(R.id.txt_DocMobileNumber);
        ll_Share = findViewById(R.id.ll_Share);

        ll_Colleague.setOnClickListener(this);
        btn_Back.setOnClickListener(this);
        ll_Share.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        initViews();
        txt_Title.setText("Profile");

        if (InternetAvailableOrNot.isOnline(MyProfileActivity.this)) {
            new GetProfileTask().execute();
        } else {
            mCommonMethod.showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.NetworkNotAvailable), MyProfileActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Back:
                finish();
                break;
            case R.id.ll_Colleague:
                startActivity(new Intent(MyProfileActivity.this, ColleaguesListActivity.class));
                break;
            case R.id.ll_Share:
                // Sends plain text through ACTION_SEND. The chooser lets the user pick any app
                // that accepts text, and nothing is returned to this screen.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);

                intent.setType("text/plain");

                // Fixed invitation text followed by one store link per platform, each on its own
                // line.
                String bodyText = "Hi, I found this great app called MediTalk, it provides HIPPA compliant communication between health care professionals about patients  you can get it on the apple and android app store or just click on the links below.\n\n " + "Apple" + "\n" + "itms://itunes.apple.com/app/apple-store/idYOUR_APP_STORE_ID?mt=8" + "\n\n " + "Android" + "\n" + "https://play.google.com/store/apps/details?id=YOUR_PACKAGE_NAME";
                intent.putExtra(android.content.Intent.EXTRA_TEXT, bodyText);

                startActivity(Intent.createChooser(intent, "Share"));
                break;
        }
    }

    private class GetProfileTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog is closed in onPostExecute after the background step returns.
            mCommonMethod.showProgressDailogue(MyProfileActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpUtility mHttpUtility = new HttpUtility();
            str_ReturnCode = "";
            str_Description = CommonConstant.SomeThingWentWrong;
            HttpURLConnection urlConnection = null;
            try {
                Map<String, String> map = new HashMap<>();
                // The only form field is the doctor id from CommonConstant.
                map.put(CommonConstant.DocProfile_UserId, CommonConstant.str_DoctorId);
                Log.e(TAG, "JSONObject-->> " + map);

                urlConnection = HttpUtility.sendPostRequest(CommonConstant.BASEURL + CommonConstant.DocProfile_Api, map);
                Log.e(TAG, "JSON Login-->" + urlConnection);

                // Only HTTP 200 is read; any other status leaves the failure set above.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The body is read only on HTTP 200. A null or empty body leaves the failure
                    // state in place, so the alert shows the generic message.
                    str_mresponse = mHttpUtility.readMultipleLinesRespone();
                    if (str_mresponse != null && str_mresponse.length() > 0) {
                        JSONObject mJSONObject = new JSONObject(str_mresponse);
                        str_ReturnCode = mJSONObject.getString(CommonConstant.ReturnCode);
                        str_Description = mJSONObject.getString(CommonConstant.Description);

                        if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                            // The profile fields sit inside the Data object. A missing key throws
                            // JSONException, which is handled below.
                            JSONObject mJSONObject1 = mJSONObject.getJSONObject(CommonConstant.Data);
                            str_DocName = mJSONObject1.getString(CommonConstant.DocProfile_Name);
                            str_DocE_Mail = mJSONObject1.getString(CommonConstant.DocProfile_EmailId);
                            str_DocPhoneNumber = mJSONObject1.getString(CommonConstant.DocProfile_MobileNumber);
                            str_DocPassword = mJSONObject1.getString(CommonConstant.DocProfile_Password);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                // The return code may already be the success value when a Data field fails to
                // parse, so it is reset here. Otherwise onPostExecute would show fields that were
                // never set.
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
                // If nothing was parsed, the failure set in doInBackground is shown in an alert.
                if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                    // Labels are added here; the fields themselves hold the raw values.
                    txt_DocName.setText("Name: " + str_DocName);
                    txt_DocMailId.setText("E-mail: " + str_DocE_Mail);
                    txt_DocMobileNumber.setText("Mobile Number: " + str_DocPhoneNumber);
                } else {
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), str_Description, MyProfileActivity.this);
                }
            } catch (Exception e) {
                // Any exception raised while filling the views is shown to the user by its
                // message.
                mCommonMethod.showAlert(getResources().getString(R.string.app_name), e.getMessage(), MyProfileActivity.this);
            }
        }
    }
}

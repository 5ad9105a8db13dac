/*
 * Collects a doctor's name, e-mail, password, confirmation and phone number, checks them on the
 * main thread, then posts them to the registration endpoint from a background task. onClick copies
 * the input into activity fields before it starts RegistrationTask. The task reads those fields
 * off the main thread and writes its outcome into str_ReturnCode and str_Description, which
 * onPostExecute then shows. On success the returned doctor id goes into the static
 * CommonConstant.str_DoctorId, which the colleague-sharing screen later sends as the user id. The
 * login name and a value derived from the password are also kept in default shared preferences.
 */
package com.pritelor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pritelor.restapi.HttpUtility;
import com.pritelor.restapi.InternetAvailableOrNot;
import com.pritelor.utils.CommonConstant;
import com.pritelor.utils.CommonMethod;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    Button button_Register_Signin, button_Register_Signup, button_Register;
    EditText ed_DocName, ed_DocE_Mail, ed_DocPwd, ed_DocConfirmPwd, ed_DocPhoneNumber ;
    /**
     * Copies of the form fields taken when Register is pressed; RegistrationTask reads these
     * rather than the views, so edits made while the request runs are not sent.
     */
    String str_DocName, str_DocE_Mail, str_DocPwd, str_DocConfirmPwd, str_DocPhoneNumber ;
    CommonMethod mCommonMethod = new CommonMethod();
    public static String TAG = "RegisterActivity";
    /**
     * Outcome of the last request, written on the worker thread in doInBackground and read in
     * onPostExecute after it returns.
     */
    String str_mresponse, str_ReturnCode, str_Description;
    private Toolbar mToolbar;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        // Hides the action bar's own title so only the custom toolbar_title text view shows the
        // screen name.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Register");
        // init must run before the listeners below are attached, because it is what assigns the
        // button fields; attaching them first would throw NullPointerException.
        init();

        button_Register_Signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen on top of this one; this activity is not finished, so
                // Back returns to the filled-in form.
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
            }
        });


        button_Register_Signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    private void init() {
        ed_DocName = findViewById(R.id.ed_DocName);
        ed_DocE_Mail = findViewById(R.id.ed_DocE_Mail);
        ed_DocPwd = findViewById(R.id.ed_DocPwd);
        ed_DocConfirmPwd = findViewById(R.id.ed_DocConfirmPwd);
        ed_DocPhoneNumber = findViewById(R.id.ed_DocPhoneNumber);
        button_Register_Signin = findViewById(R.id.button_Register_Signin);
        button_Register_Signup = findViewById(R.id.button_Register_Signup);
        button_Register = findViewById(R.id.button_Register);
        // Only this button routes through the activity's onClick; the sign-in and sign-up buttons
        // get their own anonymous listeners in onCreate.
        button_Register.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_Register:
                str_DocName = ed_DocName.getText().toString();
                str_DocE_Mail = ed_DocE_Mail.getText().toString();
                str_DocPwd = ed_DocPwd.getText().toString();
                str_DocConfirmPwd = ed_DocConfirmPwd.getText().toString();
                str_DocPhoneNumber = ed_DocPhoneNumber.getText().toString();
                Log.e(TAG, "==\n" + str_DocName + str_DocE_Mail);

                // Checks run in a fixed order and only the first failure is reported:
                // connectivity, name, phone, e-mail, password, then confirmation. Empty means
                // exactly zero characters, so a name of a single space passes. Example: password
                // "abc" with confirmation "abd" reaches the last check and shows the mismatch
                // alert, while both left empty stop at "Insert Password.".
                if (InternetAvailableOrNot.isOnline(RegisterActivity.this)) {
                    if (!str_DocName.equals("")) {
                        if (!str_DocPhoneNumber.equals("")) {
                            if (!str_DocE_Mail.equals("")) {
                                if (!str_DocPwd.equals("")) {
                                    if (str_DocConfirmPwd.equals(str_DocPwd)) {
                                        // A new task object is created on every press because an
                                        // AsyncTask instance can be executed only once.
                                        new RegistrationTask().execute();
                                    } else
                                        mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Confirm Password or Password incorrect.", this);
                                } else
                                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Insert Password.", this);

                            } else
                                mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Insert E-mail Address.", this);
                        } else
                            mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Insert  Mobile Number.", this);

                    } else
                        mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Insert  Name.", this);

                } else {
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.NetworkNotAvailable), this);

                }
                break;
        }
    }

    private class RegistrationTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown before any network work; onPostExecute hides it again,
            // and IO and JSON errors are caught in doInBackground rather than thrown.
            mCommonMethod.showProgressDailogue(RegisterActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpUtility httpUtil = new HttpUtility();
            // Defaults are set before the request so that an IOException, which is only printed,
            // leaves a non-success code and the generic error text for onPostExecute to show.
            str_ReturnCode = "";
            str_Description = CommonConstant.SomeThingWentWrong;
            try {
                HashMap<String, String> parsMap = new HashMap<>();
                parsMap.put(CommonConstant.Doctor_Name, str_DocName);
                parsMap.put(CommonConstant.Doctor_EmailId, str_DocE_Mail);
                parsMap.put(CommonConstant.Doctor_Password, str_DocPwd);
                parsMap.put(CommonConstant.Doctor_PhoneNumber, str_DocPhoneNumber);

                // Only the parameter names are logged so the password stays out of the log
                Log.e(TAG, "JSONObject-->> " + parsMap.keySet());
                // Parameters go as a form-style map through HttpUtility.sendPostRequest; the
                // returned connection is only logged, and the body is read below without checking
                // the HTTP status code.
                HttpURLConnection connectionObject = httpUtil.sendPostRequest(CommonConstant.BASEURL + CommonConstant.DocRegis_Api, parsMap);
                Log.e(TAG, "JSON Login-->" + connectionObject);

                str_mresponse = httpUtil.readMultipleLinesRespone();
                Log.e(TAG, "JSON Response-->" + str_mresponse);

                // A null or empty body skips parsing and keeps the defaults, so onPostExecute
                // reports the generic error.
                if (str_mresponse != null && str_mresponse.length() > 0) {
                    JSONObject jsonObject = new JSONObject(str_mresponse);
                    // getString throws JSONException when ReturnCode or Description is missing,
                    // and the catch below then resets both fields to the defaults.
                    str_ReturnCode = jsonObject.getString(CommonConstant.ReturnCode);
                    str_Description = jsonObject.getString(CommonConstant.Description);
                    if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                        JSONObject dataJSON = jsonObject.getJSONObject(CommonConstant.Data);
                        // The new doctor id goes into a static field so later screens can send it
                        // as the current user; a success reply with no Data object or no id
                        // throws, and the catch turns the result into a failure.
                        CommonConstant.str_DoctorId = dataJSON.getString(CommonConstant.Doctor_Id);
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
                // str_ReturnCode is not null here because doInBackground assigns it before
                // anything else.
                if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this).edit();
                    editor.putString("LoginUserName", str_DocE_Mail);
                    // Saves the e-mail as the login name and, as the password entry, the value
                    // CommonMethod.hashPassword returns rather than the typed text; commit writes
                    // synchronously on the main thread before the alert appears.
                    editor.putString("OldPassword", CommonMethod.hashPassword(str_DocPwd));
                    editor.commit();

                    mCommonMethod.showCustAlert(getResources().getString(R.string.app_name), "Registration done sucessfully.", RegisterActivity.this);

                } else
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), str_Description, RegisterActivity.this);
            } catch (Exception e) {
                // Any exception while saving or showing the result reaches the user as its message
                // text.
                mCommonMethod.showAlert(getResources().getString(R.string.app_name), e.getMessage(), RegisterActivity.this);
            }
        }
    }

}

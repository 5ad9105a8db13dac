/*
 * Runs a screen that switches between a sign-in form and a registration form and sends either one
 * to a REST endpoint off the main thread. The button listeners copy the edit texts into string
 * fields, check connectivity and empty inputs, then start LoginApiTask or RegistrationTask. Each
 * task posts those fields, parses the JSON reply into str_ReturnCode and str_Description, and on
 * success stores a doctor id in CommonConstant. On success both tasks save the e-mail and a hashed
 * password in the default SharedPreferences. Login then opens HomeActivity, while registration
 * returns to the sign-in form with it filled in.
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

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    TextView txt_Title,txt_ForgotPwd;
    Button button_SignIn, button_SignUp,button_LogIn,button_Register;
    LinearLayout ll_LoginView, ll_RegisterView;
    ImageView btn_Back;
    EditText ed_LoginMailId, ed_LoginPwd, ed_DocName, ed_DocE_Mail, ed_DocPwd, ed_DocConfirmPwd, ed_DocPhoneNumber;
    /**
     * Login inputs copied when Log In is pressed; LoginApiTask reads them on its background
     * thread, so they must be set before execute() is called.
     */
    String str_LoginUname , str_LoginPwd ;
    /**
     * Registration inputs copied by the Register listener and read both in
     * RegistrationTask.doInBackground and in its onPostExecute.
     */
    String str_DocName ,str_DocE_Mail , str_DocPwd , str_DocConfirmPwd ,  str_DocPhoneNumber  ;
    CommonMethod mCommonMethod=new CommonMethod();
    public static String TAG= "LoginActivity";
    /**
     * Outcome of the latest request. doInBackground writes these fields and onPostExecute reads
     * them, and both task classes share the same fields.
     */
    String str_mresponse, str_ReturnCode , str_Description;
    Button btn_Common;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // init() must run before any view field is used. Mode 0 makes the sign-in form the first
        // view shown.
        init();
        btn_Back.setVisibility(View.GONE);
        displayBtnDesgin(0);

        button_LogIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_LoginUname  = ed_LoginMailId.getText().toString();
                str_LoginPwd = ed_LoginPwd.getText().toString();
                // Connectivity is checked before the inputs, so an offline user sees the network
                // alert even when the fields are empty.
                if (!InternetAvailableOrNot.isOnline(LoginActivity.this)) {
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.NetworkNotAvailable), LoginActivity.this);
                } else {
                    // The checks are nested, so only the first problem is reported: with both
                    // fields empty the alert is "Insert E-mail Id". Only the empty string is
                    // rejected, so input of spaces alone passes.
                    if (!str_LoginUname.equals("")) {
                        if (!str_LoginPwd.equals("")) {
                            // Each click creates a new task, because an AsyncTask instance can be
                            // executed only once.
                            new LoginApiTask().execute();
                        } else {
                            mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Insert Password.", LoginActivity.this);
                        }

                    } else {
                        mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Insert E-mail Id", LoginActivity.this);
                    }
                }

            }
        });

        // Sign Up and Sign In only switch the visible form and make no network call.
        button_SignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayBtnDesgin(1);
            }
        });
        button_SignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayBtnDesgin(0);
            }
        });

        button_Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_DocName  = ed_DocName.getText().toString();
                str_DocE_Mail  = ed_DocE_Mail.getText().toString();
                str_DocPwd = ed_DocPwd.getText().toString();
                str_DocConfirmPwd = ed_DocConfirmPwd.getText().toString();
                str_DocPhoneNumber = ed_DocPhoneNumber.getText().toString();

                Log.e(TAG,"==" + "\n" + str_DocName + str_DocE_Mail);
                if (!InternetAvailableOrNot.isOnline(LoginActivity.this)) {
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.NetworkNotAvailable), LoginActivity.this);
                } else {
                    // The order of checks is name, phone, e-mail, password, then confirm. For
                    // example, a filled name with an empty phone alerts "Insert  Mobile Number."
                    // The confirm field is not checked for empty on its own, but it must equal a
                    // password that is already known to be non-empty.
                    if (!str_DocName.equals("")) {
                        if (!str_DocPhoneNumber.equals("")) {
                            if (!str_DocE_Mail.equals("")) {
                                if (!str_DocPwd.equals("")) {
                                    if(str_DocConfirmPwd.equals(str_DocPwd)){
                                        new RegistrationTask().execute();
                                    }else {
                                        mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Confirm Password or Password incorrect.", LoginActivity.this);
                                    }
                                } else {
                                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Insert Password.", LoginActivity.this);
                                }
                            } else {
                                mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Insert E-mail Address.", LoginActivity.this);
                            }

                        } else {
                            mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Insert  Mobile Number.", LoginActivity.this);
                        }
                    } else {
                        mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Insert  Name.", LoginActivity.this);
                    }
                }
            }
        });

        txt_ForgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
     // Runs after onCreate and again each time the screen returns to the foreground, for example
     // when coming back from HomeActivity, so the stored login text is wiped then. Text filled in
     // after registration stays until the next resume.
     ed_LoginMailId.setText("");
     ed_LoginPwd.setText("");

    }
    /**
     * Binds every view by id, so the activity_login layout must contain each of these ids or later
     * calls will fail on a null view.
     */
    private void init() {
        txt_Title=findViewById(R.id.toolbar_title);
        button_SignIn = findViewById(R.id.button_SignIn);
        button_SignUp = findViewById(R.id.button_SignUp);
        button_LogIn = findViewById(R.id.button_LogIn);

        ed_LoginMailId = findViewById(R.id.ed_LoginMailId);
        ed_LoginPwd = findViewById(R.id.ed_LoginPwd);
        ed_DocName = findViewById(R.id.ed_DocName);
        ed_DocE_Mail = findViewById(R.id.ed_DocE_Mail);
        ed_DocPwd = findViewById(R.id.ed_DocPwd);
        ed_DocConfirmPwd = findViewById(R.id.ed_DocConfirmPwd);
        ed_DocPhoneNumber = findViewById(R.id.ed_DocPhoneNumber);

        ll_LoginView = findViewById(R.id.ll_LoginView);
        ll_RegisterView = findViewById(R.id.ll_RegisterView);
        button_Register = findViewById(R.id.button_Register);

        btn_Back = findViewById(R.id.btn_Back);
        txt_ForgotPwd = findViewById(R.id.txt_ForgotPwd);

    }

    /**
     * 0 selects sign-in and 1 selects register; any other value changes nothing. Each case styles
     * both buttons, with the selected one black with white text and the other gray with black
     * text. It shows one form's container and action button and hides the other's.
     */
    private void displayBtnDesgin(int i) {
        switch (i) {
            case 0:
                txt_Title.setText("Sign In");
                button_SignIn.setBackground(getResources().getDrawable(R.drawable.rounded_button_black));
                button_SignUp.setBackground(getResources().getDrawable(R.drawable.rounded_button_gray));
                button_SignIn.setTextColor(getResources().getColor(R.color.text_White));
                button_SignUp.setTextColor(getResources().getColor(R.color.text_Black));
                ll_RegisterView.setVisibility(View.GONE);
                button_Register.setVisibility(View.GONE);
                ll_LoginView.setVisibility(View.VISIBLE);
                button_LogIn.setVisibility(View.VISIBLE);
                break;

            case 1:
                txt_Title.setText("Register");
                button_SignUp.setBackground(getResources().getDrawable(R.drawable.rounded_button_black));
                button_SignIn.setBackground(getResources().getDrawable(R.drawable.rounded_button_gray));
                button_SignUp.setTextColor(getResources().getColor(R.color.text_White));
                button_SignIn.setTextColor(getResources().getColor(R.color.text_Black));
                ll_LoginView.setVisibility(View.GONE);
                button_LogIn.setVisibility(View.GONE);
                ll_RegisterView.setVisibility(View.VISIBLE);
                button_Register.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sends the registration fields as a map, then on success saves the credentials and prefills
     * the sign-in form.
     */
    private class RegistrationTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog opens on the UI thread before doInBackground and is closed at
            // the start of onPostExecute.
            mCommonMethod.showProgressDailogue(LoginActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Call registration
            HttpUtility mHttpUtility=new HttpUtility();
            // Resets the shared result before the call, so a request that throws or gets a non-OK
            // status reports these values rather than leftovers from an earlier task.
            str_ReturnCode = "";
            str_Description = CommonConstant.SomeThingWentWrong;
            try {
                // Registration sends a HashMap through sendPostRequest, while login sends a
                // JSONObject through sendPostRequest1.
                HashMap<String,String> mHashMap=new HashMap<>();
                mHashMap.put(CommonConstant.Doctor_Name,str_DocName);
                mHashMap.put(CommonConstant.Doctor_EmailId,str_DocE_Mail);
                mHashMap.put(CommonConstant.Doctor_Password,str_DocPwd);
                mHashMap.put(CommonConstant.Doctor_PhoneNumber,str_DocPhoneNumber);

                Log.e(TAG,"JSONObject-->> "+mHashMap.keySet());

                HttpURLConnection urlConnection = HttpUtility.sendPostRequest(CommonConstant.BASEURL + CommonConstant.DocRegis_Api, mHashMap);
                Log.e(TAG, "JSON Login-->" + urlConnection);

                // Only an HTTP 200 reply is read; any other status leaves the defaults set above.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Obtain json object from response.
                    str_mresponse =mHttpUtility.readMultipleLinesRespone();
                    Log.e(TAG, "JSON Response-->" + str_mresponse);
                    // A null or empty body skips parsing and keeps the defaults.
                    if (str_mresponse != null && str_mresponse.length() > 0) {
                        JSONObject jsonObject=new JSONObject(str_mresponse);
                        // getString throws JSONException when a key is missing; that is caught
                        // below.
                        str_ReturnCode = jsonObject.getString(CommonConstant.ReturnCode);
                        str_Description= jsonObject.getString(CommonConstant.Description);
                        if(str_ReturnCode.equals(CommonConstant.API_SUCCESS)){
                            JSONObject jsonObjectItem=jsonObject.getJSONObject(CommonConstant.Data);
                            // The doctor id goes into a static CommonConstant field, so other
                            // screens can read it later. It is set only when the return code
                            // matches API_SUCCESS.
                            CommonConstant.str_DoctorId=jsonObjectItem.getString(CommonConstant.Doctor_Id);
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                // Resets both values, because the return code may already be set before a later
                // step fails. For example, if ReturnCode matches API_SUCCESS but Data is missing,
                // getJSONObject throws, and without this reset onPostExecute would take the
                // success path.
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

                // Runs on the UI thread, so views and preferences can be touched here.
                if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Stores the e-mail under "LoginUserName" and the hashPassword result under
                    // "OldPassword". commit() writes synchronously before the form is reset.
                    editor.putString("LoginUserName", str_DocE_Mail);
                    editor.putString("OldPassword", CommonMethod.hashPassword(str_DocPwd));
                    editor.commit();
                    // The registration form is cleared first. The view then switches to sign-in
                    // and copies the new e-mail and password into it, so a single Log In tap
                    // submits them.
                    ed_DocName.setText("");
                    ed_DocE_Mail.setText("");
                    ed_DocPhoneNumber.setText("");
                    ed_DocPwd.setText("");
                    ed_DocConfirmPwd.setText("");

                    mCommonMethod.showAlert(getResources().getString(R.string.app_name),"Registration done sucessfully.", LoginActivity.this);
                    displayBtnDesgin(0);
                    ed_LoginMailId.setText(str_DocE_Mail);
                    ed_LoginPwd.setText(str_DocPwd);

                } else {
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name),str_Description, LoginActivity.this);
                }

            } catch (Exception e) {
                // Any exception on the UI side, such as one from hashPassword or the preference
                // write, is shown as an alert with its message.
                mCommonMethod.showAlert(getResources().getString(R.string.app_name),e.getMessage(), LoginActivity.this);
            }
        }
    }

    /**
     * Posts the login e-mail and password as JSON and opens HomeActivity when the server accepts
     * them.
     */
    private class LoginApiTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mCommonMethod.showProgressDailogue(LoginActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Call do login
            HttpUtility mHttpUtility=new HttpUtility();
            str_ReturnCode = "";
            str_Description = CommonConstant.SomeThingWentWrong;
            try {
                // JSONObject.put can throw JSONException, which the second catch below handles
                // with the same reset as parse errors.
                JSONObject parsObj=new JSONObject();
                parsObj.put(CommonConstant.LoginDoc_EmailId,str_LoginUname);
                parsObj.put(CommonConstant.LoginDoc_Password,str_LoginPwd);

                Log.e(TAG,"JSONObject-->> "+parsObj.names());

                HttpURLConnection urlConnection = HttpUtility.sendPostRequest1(CommonConstant.BASEURL + CommonConstant.LoginDoc_Api, parsObj);
                Log.e(TAG, "JSON Login-->" + urlConnection);

                // Follows the same reply handling as registration: only a 200 status with a
                // non-empty body is parsed.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Obtain json object from response.
                    str_mresponse =mHttpUtility.readMultipleLinesRespone();
                    Log.e(TAG, "JSON Response-->" + str_mresponse);
                    if (str_mresponse != null && str_mresponse.length() > 0) {
                        JSONObject jsonObject=new JSONObject(str_mresponse);
                        str_ReturnCode = jsonObject.getString(CommonConstant.ReturnCode);
                        str_Description= jsonObject.getString(CommonConstant.Description);

                        if(str_ReturnCode.equals(CommonConstant.API_SUCCESS)){
                            JSONObject jsonObjectItem=jsonObject.getJSONObject(CommonConstant.Data);
                            // Stores the id the same way as registration, so later screens find it
                            // in CommonConstant whichever path succeeded.
                            CommonConstant.str_DoctorId=jsonObjectItem.getString(CommonConstant.Doctor_Id);
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                // Clears a return code that may have been parsed before a later key was found
                // missing, so a partial reply is not treated as a login.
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

                if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Saves the login e-mail and the hash of the typed password under the same
                    // keys registration uses, replacing any earlier values.
                    editor.putString("LoginUserName", str_LoginUname);
                    editor.putString("OldPassword", CommonMethod.hashPassword(str_LoginPwd));
                    editor.commit();
                    // LoginActivity is not finished, so it stays on the back stack; returning to
                    // it runs onResume, which clears the login fields.
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                } else {
                    // Shows the server's Description, or the generic message when the request
                    // failed or could not be parsed.
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name),str_Description, LoginActivity.this);
                }

            } catch (Exception e) {
                mCommonMethod.showAlert(getResources().getString(R.string.app_name),e.getMessage(), LoginActivity.this);
            }
        }
    }

}

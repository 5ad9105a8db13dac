/*
 * Shows the colleagues of the user whose id is in CommonConstant.str_DoctorId, lets rows be tapped
 * to mark them for removal, and sends add and remove requests to the server. GetColleagueListTask
 * loads the list when the screen opens and again after each add or removal is confirmed.
 * AddCollegueTask sends the number typed into a prompt dialog, and RemoveColleagueListTask sends
 * every id in arr_RemoveIdList. One button serves both actions: its label and its click both
 * depend on whether any row is marked. Each task runs its request on a background thread, writes
 * the outcome into shared fields, and reads them back on the UI thread in onPostExecute.
 */
package com.pritelor;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pritelor.Adapters.ColleagueListAdapter;
import com.pritelor.models.GetNotesModel;
import com.pritelor.restapi.HttpUtility;
import com.pritelor.restapi.InternetAvailableOrNot;
import com.pritelor.utils.CommonConstant;
import com.pritelor.utils.CommonMethod;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back button and the add/remove button, both wired in
 * initViews.
 */
public class ColleaguesListActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txt_Title;
    Button btn_AddColleague;
    ImageView btn_Back;
    ListView lv_ColleaguesList;
    /**
     * One helper instance is used for every alert and for showing and hiding the progress dialog
     * around each task.
     */
    CommonMethod mCommonMethod = new CommonMethod();
    /**
     * These response fields are shared by all three tasks. Each task sets a failure first, so a
     * request that throws or returns a non-200 code shows that, not the previous task's answer.
     */
    String str_mresponse, str_ReturnCode, str_Description, str_ColleaguePhoneNumber;
    /**
     * Scratch model reused by GetColleagueListTask. Each loop pass assigns a new object before
     * adding it, so the entries in the list are distinct objects.
     */
    GetNotesModel getNotesModel;
    String TAG = "ColleaguesListActivity";
    ColleagueListAdapter colleagueListAdapter;
    /**
     * Current colleague rows, indexed by the same positions that onItemClick receives.
     * GetColleagueListTask replaces it with a new list on each successful load.
     */
    ArrayList<GetNotesModel> arr_GeColleagueList;
    /**
     * User ids of the rows marked for removal. Empty means the button adds a colleague; non-empty
     * means it removes all marked ids.
     */
    ArrayList<String> arr_RemoveIdList;

    /**
     * Holds the last dialog built here, either the add prompt or a result popup. The click
     * listeners read this field when tapped, so they close whichever dialog was assigned most
     * recently.
     */
    AlertDialog dialog;

    /**
     * Looks up the views from activity_colleagues_list and routes both buttons to onClick. It must
     * run after setContentView, or every lookup returns null.
     */
    private void initViews() {
        txt_Title=findViewById(R.id.toolbar_title);
        lv_ColleaguesList = findViewById(R.id.lv_ColleaguesList);
        btn_AddColleague = findViewById(R.id.btn_AddColleague);
        btn_Back = findViewById(R.id.btn_Back);
        btn_Back.setOnClickListener(this);
        btn_AddColleague.setOnClickListener(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colleagues_list);
        initViews();
        txt_Title.setText("Colleague");
        // Both lists are created before any task can run or any row can be tapped, so the click
        // handler and the tasks always find a list.
        arr_GeColleagueList = new ArrayList<>();
        arr_RemoveIdList = new ArrayList<>();
        // Offline, an alert is shown instead and nothing here retries the load, so the list stays
        // empty.
        if (InternetAvailableOrNot.isOnline(this)) {
            new GetColleagueListTask().execute();
        } else {
            mCommonMethod.showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.NetworkNotAvailable), this);
        }

        // Tapping a colleague toggles its selection for removal
        lv_ColleaguesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
               // Position i indexes arr_GeColleagueList, so taps assume the adapter shows that
               // same list. For example, tapping the row whose id is 12 adds 12 and shows its
               // mark; tapping it again removes 12 and hides the mark.
               if (!arr_RemoveIdList.contains(arr_GeColleagueList.get(i).getStr_ColleagueUserId())){
                   arr_RemoveIdList.add(arr_GeColleagueList.get(i).getStr_ColleagueUserId());
                   // The mark is toggled on the tapped row view. The adapter reads arr_RemoveIdList
                   // too, so a row drawn again keeps its mark.
                   view.findViewById(R.id.img_ShareWithFrnds).setVisibility(View.VISIBLE);
               } else{
                   // Passing a String selects List.remove(Object), which drops the first entry
                   // equal to the id instead of treating it as an index.
                   arr_RemoveIdList.remove(arr_GeColleagueList.get(i).getStr_ColleagueUserId());
                   view.findViewById(R.id.img_ShareWithFrnds).setVisibility(View.GONE);
               }
                Log.e(TAG,"arr_RemoveIdList:-"+arr_RemoveIdList);
               // The label follows the list size, so the label always matches the branch onClick
               // takes for this button.
               if (arr_RemoveIdList.size()>0){
                   btn_AddColleague.setText("Remove Colleague");
               } else {
                   btn_AddColleague.setText("Add Colleague");
               }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the two views registered in initViews reach this method; any other id matches no
        // case and does nothing.
        switch (view.getId()) {
            case R.id.btn_Back:
                finish();
                break;
            case R.id.btn_AddColleague:
                // While any row is marked, this button removes all marked ids; only with none
                // marked does it open the add prompt.
                if (arr_RemoveIdList.size()>0){
                if (InternetAvailableOrNot.isOnline(this)) {
                    new RemoveColleagueListTask().execute();
                } else {
                  mCommonMethod.showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.NetworkNotAvailable), this);
                }
                } else{
                    // A fresh prompt view and dialog are built on each tap. The typed number is
                    // read only when Join is pressed.
                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View promptView = layoutInflater.inflate(R.layout.customdailogforpc_join, null);

                    TextView txt_DailoguePCTitleName = promptView.findViewById(R.id.txt_DailoguePCTitleName);
                    TextView txt_DailoguePCName = promptView.findViewById(R.id.txt_DailoguePCName);
                    final EditText ed_DailoguePCUniqueCode = promptView.findViewById(R.id.ed_DailoguePCUniqueCode);
                    Button btn_DailoguePCJoin = promptView.findViewById(R.id.btn_DailoguePCJoin);
                    Button btn_DailoguePCCancel = promptView.findViewById(R.id.btn_DailoguePCCancel);

                    dialog = new AlertDialog.Builder(this, R.style.CustomDialogTheme1).create();

                    dialog.setView(promptView);

                    txt_DailoguePCTitleName.setText(getResources().getString(R.string.app_name));

                    txt_DailoguePCName.setText("Colleague's mobile number.");
                    btn_DailoguePCJoin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The prompt is closed before the input is checked, so after an empty
                            // or own number the user sees an alert and must open the prompt again
                            // to retry.
                            dialog.cancel();
                            // The number is kept in a field because AddCollegueTask reads it from
                            // there on its background thread. It is sent exactly as typed, with no
                            // trimming.
                            str_ColleaguePhoneNumber = ed_DailoguePCUniqueCode.getText().toString();
                            if (str_ColleaguePhoneNumber.equals("")) {
                                mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Enter mobile number.", ColleaguesListActivity.this);
                            } else {
                                // Compared as an exact string with the user's own number held in
                                // MyProfileActivity. If that static value is null, equals returns
                                // false and the request is sent.
                                if (!str_ColleaguePhoneNumber.equals(MyProfileActivity.str_DocPhoneNumber)) {
                                    if (InternetAvailableOrNot.isOnline(ColleaguesListActivity.this)) {
                                        new AddCollegueTask().execute();
                                    } else {
                                        mCommonMethod.showListAleart(getResources().getString(R.string.app_name), getResources().getString(R.string.NetworkNotAvailable), ColleaguesListActivity.this);
                                    }
                                } else {
                                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), "You can not add yourself as colleague.", ColleaguesListActivity.this);
                                }
                            }
                        }
                    });
                    btn_DailoguePCCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // dismiss closes the prompt without adding anything.
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }

    /**
     * Fetches the colleague list as form parameters and, on success, binds it to the list view. A
     * progress dialog covers the request from onPreExecute to onPostExecute.
     */
    private class GetColleagueListTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mCommonMethod.showProgressDailogue(ColleaguesListActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpUtility httpUtility = new HttpUtility();
            str_ReturnCode = "";
            str_Description = CommonConstant.SomeThingWentWrong;
            try {
                HashMap<String, String> parsMap = new HashMap<>();
                // The request carries only the current user's id.
                parsMap.put(CommonConstant.DocGetColleagues_UserId, CommonConstant.str_DoctorId);
                Log.e(TAG, "JSONObject-->> " + parsMap);

                HttpURLConnection httpcon = HttpUtility.sendPostRequest(CommonConstant.BASEURL + CommonConstant.DocGetColleagues_Api, parsMap);
                Log.e(TAG, "JSON Login-->" + httpcon);

                // getResponseCode sends the request if it has not been sent and can throw
                // IOException, which the first catch handles by leaving the failure values set
                // above.
                int code = httpcon.getResponseCode();
                // Any status other than 200 skips parsing, leaving the list unchanged and the
                // failure set above.
                if (code == HttpURLConnection.HTTP_OK) {
                    str_mresponse = httpUtility.readMultipleLinesRespone();
                    Log.e(TAG, "JSON Response-->" + str_mresponse);

                    // A null or empty body also leaves the failure values, so onPostExecute shows
                    // the generic error.
                    if (str_mresponse != null && str_mresponse.length() > 0) {
                        JSONObject response = new JSONObject(str_mresponse);
                        // Both keys must be present, since getString throws JSONException
                        // otherwise. The catch then restores the generic failure even if the
                        // return code was already read.
                        str_ReturnCode = response.getString(CommonConstant.ReturnCode);
                        str_Description = response.getString(CommonConstant.Description);
                        // A new list is made and filled only on success, so the list on screen
                        // does not change under its adapter while this thread fills it.
                        if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                            arr_GeColleagueList = new ArrayList<>();
                            // Expected shape: a Data object holding the colleague array, where
                            // each element has the user id and name keys.
                            JSONObject jsonData = response.getJSONObject(CommonConstant.Data);
                            JSONArray jsonArray = jsonData.getJSONArray(CommonConstant.DocGetColleagues_ColleagueList);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                getNotesModel = new GetNotesModel();
                                JSONObject jsonobject = jsonArray.getJSONObject(i);
                                // getString throws JSONException if either key is missing, which
                                // stops the loop and turns the load into a failure.
                                getNotesModel.setStr_ColleagueUserId(jsonobject.getString(CommonConstant.DocGetColleagues_ColleagueUserId));
                                getNotesModel.setStr_ColleagueName(jsonobject.getString(CommonConstant.DocGetColleagues_ColleagueName));
                                arr_GeColleagueList.add(getNotesModel);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // Network errors keep the values set at the top of doInBackground, which already
                // mark a failure.
                e.printStackTrace();
            } catch (JSONException e) {
                // Both fields are reset because parsing may have stored a success code before
                // throwing, as when an element of the array lacks a key.
                str_ReturnCode = "";
                str_Description = CommonConstant.SomeThingWentWrong;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The progress dialog is hidden before any result is shown, on success and failure
            // alike. onPostExecute runs on the UI thread, which is why the adapter and alerts are
            // set here.
            mCommonMethod.hideProgressDialog();
            try {
                if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                    // A new adapter is set on every load. It marks the rows in arr_RemoveIdList,
                    // which is empty after a removal.
                    colleagueListAdapter = new ColleagueListAdapter(ColleaguesListActivity.this, arr_GeColleagueList,true, 0, arr_RemoveIdList);
                    lv_ColleaguesList.setAdapter(colleagueListAdapter);
                } else {
                    // Shows the server's Description, or the generic text when the request or the
                    // parsing failed.
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), str_Description, ColleaguesListActivity.this);
                }
            } catch (Exception e) {
                // Any exception while binding the result is shown as its message in an alert.
                mCommonMethod.showAlert(getResources().getString(R.string.app_name), e.getMessage(), ColleaguesListActivity.this);
            }
        }
    }

    /**
     * Sends the current user's id and the typed number as form fields. On success, a popup that
     * cannot be cancelled shows the server's message, and its OK button reloads the list.
     */
    private class AddCollegueTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mCommonMethod.showProgressDailogue(ColleaguesListActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpUtility httpUtility = new HttpUtility();
            str_ReturnCode = "";
            str_Description = CommonConstant.SomeThingWentWrong;
            try {
                HashMap<String, String> parsMap = new HashMap<>();
                parsMap.put(CommonConstant.DocAddColleague_UserId, CommonConstant.str_DoctorId);
                // str_ColleaguePhoneNumber was set by the Join click just before execute, so it
                // holds the number from this prompt.
                parsMap.put(CommonConstant.DocAddColleague_ColleagueCode, str_ColleaguePhoneNumber);
                Log.e(TAG, "JSONObject-->> " + parsMap);

                HttpURLConnection httpcon = HttpUtility.sendPostRequest(CommonConstant.BASEURL + CommonConstant.DocAddColleague_Api, parsMap);
                Log.e(TAG, "JSON Login-->" + httpcon);

                int code = httpcon.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    str_mresponse = httpUtility.readMultipleLinesRespone();
                    Log.e(TAG, "JSON Response-->" + str_mresponse);

                    if (str_mresponse != null && str_mresponse.length() > 0) {
                        JSONObject response = new JSONObject(str_mresponse);
                        str_ReturnCode = response.getString(CommonConstant.ReturnCode);
                        str_Description = response.getString(CommonConstant.Description);

                        if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                            // The returned object is not used. The call only requires Data to be a
                            // JSON object: a missing or different value throws JSONException, and
                            // the catch turns the result into a failure.
                            response.getJSONObject(CommonConstant.Data);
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
                if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View promptView = layoutInflater.inflate(R.layout.customdailogforpopup, null);

                    TextView txt_DailogueTitleName = promptView.findViewById(R.id.txt_DailogueTitleName);
                    TextView txt_NameDel = promptView.findViewById(R.id.txt_NameDel);
                    Button btnOK = promptView.findViewById(R.id.btn_PopupClaimRubies);

                    dialog = new AlertDialog.Builder(ColleaguesListActivity.this, R.style.CustomDialogTheme1).create();

                    dialog.setView(promptView);
                    // The popup cannot be cancelled, so it closes only through OK, which is also
                    // the only path here that reloads the list.
                    dialog.setCancelable(false);


                    txt_DailogueTitleName.setText(getResources().getString(R.string.app_name));
                    // The popup text is the Description from this request's response.
                    txt_NameDel.setText(str_Description);
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The list is reloaded so that the new colleague appears; offline, the
                            // old list stays on screen.
                            dialog.cancel();
                            if (InternetAvailableOrNot.isOnline(ColleaguesListActivity.this)) {
                                new GetColleagueListTask().execute();
                            } else {
                                mCommonMethod.showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.NetworkNotAvailable), ColleaguesListActivity.this);
                            }
                        }
                    });
                    dialog.show();

                } else {
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), str_Description, ColleaguesListActivity.this);
                }
            } catch (Exception e) {
                mCommonMethod.showAlert(getResources().getString(R.string.app_name), e.getMessage(), ColleaguesListActivity.this);
            }
        }
    }

    /**
     * Removes every id in arr_RemoveIdList in one request. Unlike the other two tasks, it posts a
     * JSON object instead of form fields.
     */
    private class RemoveColleagueListTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mCommonMethod.showProgressDailogue(ColleaguesListActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpUtility httpUtility = new HttpUtility();
            str_ReturnCode = "";
            str_Description = CommonConstant.SomeThingWentWrong;
            try {
                JSONObject parsObj = new JSONObject();
                parsObj.put(CommonConstant.DocRemoveColleague_UserId,CommonConstant.str_DoctorId);
                // The marked ids go as a JSON array; for example, marked ids 12 and 40 become
                // ["12","40"] under the remove-id key.
                parsObj.put(CommonConstant.DocRemoveColleague_Id,new JSONArray(arr_RemoveIdList));
                Log.e(TAG, "JSONObject-->> " + parsObj);

                // sendPostRequest1 takes the JSON object, where the other tasks pass a parameter
                // map to sendPostRequest.
                HttpURLConnection httpcon = HttpUtility.sendPostRequest1(CommonConstant.BASEURL + CommonConstant.DocRemoveColleague_Api,parsObj);
                Log.e(TAG, "JSON Login-->" + httpcon);

                int code = httpcon.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    str_mresponse = httpUtility.readMultipleLinesRespone();
                    Log.e(TAG, "JSON Response-->" + str_mresponse);

                    if (str_mresponse != null && str_mresponse.length() > 0) {
                        JSONObject responce = new JSONObject(str_mresponse);
                        str_ReturnCode = responce.getString(CommonConstant.ReturnCode);
                        str_Description = responce.getString(CommonConstant.Description);
                        if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                            // As in AddCollegueTask, only the presence of Data as a JSON object is
                            // checked here; a failed check becomes a failure through the catch.
                            responce.getJSONObject(CommonConstant.Data);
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
                if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View promptView = layoutInflater.inflate(R.layout.customdailogforpopup, null);

                    TextView txt_DailogueTitleName = promptView.findViewById(R.id.txt_DailogueTitleName);
                    TextView txt_NameDel = promptView.findViewById(R.id.txt_NameDel);
                    Button btnOK = promptView.findViewById(R.id.btn_PopupClaimRubies);

                    dialog = new AlertDialog.Builder(ColleaguesListActivity.this, R.style.CustomDialogTheme1).create();

                    dialog.setView(promptView);
                    dialog.setCancelable(false);


                    txt_DailogueTitleName.setText(getResources().getString(R.string.app_name));
                    txt_NameDel.setText(str_Description);
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The marks and the label are reset only after a confirmed removal,
                            // when OK is tapped.
                            btn_AddColleague.setText("Add Colleague");
                            // The list is cleared before the reload, so the new adapter, which is
                            // given this same list, draws no marks.
                            arr_RemoveIdList.clear();
                            dialog.cancel();
                            if (InternetAvailableOrNot.isOnline(ColleaguesListActivity.this)) {
                                // The reload drops the removed colleagues from the screen.
                                // Offline, the old rows stay visible with no marks.
                                new GetColleagueListTask().execute();
                            } else {
                                mCommonMethod.showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.NetworkNotAvailable), ColleaguesListActivity.this);
                            }
                        }
                    });
                    dialog.show();
                } else {
                    // A failed removal leaves every mark and the "Remove Colleague" label in
                    // place, so pressing the button again retries the same ids.
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), str_Description, ColleaguesListActivity.this);
                }
            } catch (Exception e) {
                // Binding errors are reported the same way as in the other two tasks.
                mCommonMethod.showAlert(getResources().getString(R.string.app_name), e.getMessage(), ColleaguesListActivity.this);
            }
        }
    }
}

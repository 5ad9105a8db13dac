/*
 * Lets the user choose which colleagues can see one note and sends that choice to the server.
 * onCreate takes the note's list position and id from the intent and seeds arr_ShareWithIdList
 * with the ids already shared for that position in MyNotesActivity.arr_ShareWithIdList. It then
 * starts GetColleagueListTask to load the colleagues, and tapping a row toggles that colleague's
 * id in the selection. The share button derives arr_NotShareWithIdList as each loaded colleague
 * not selected and starts ShareWithColleagueTask, which posts both lists as JSON. Both tasks keep
 * their outcome in the same str_ fields and reset them before each request.
 */
package com.pritelor;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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

public class ShareNoteColleagueActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txt_Title;
    ListView lv_ShareColleaguesList;
    Button btn_ShareWithFriend;
    ImageView btn_Back;
    CommonMethod mCommonMethod = new CommonMethod();
    /**
     * str_ReturnCode and str_Description hold the outcome of whichever task ran last; each task
     * resets them at the start of doInBackground and reads them in onPostExecute.
     */
    String str_mresponse, str_ReturnCode, str_Description, str_NoteId;

    AlertDialog dialog;
    String TAG = "ShareNoteColleagueActivity";

    ArrayList<GetNotesModel> arr_GeColleagueList;
    GetNotesModel getNotesModel;
    ColleagueListAdapter colleagueListAdapter;

    /**
     * Selected colleague ids and, filled only when sharing, the loaded colleague ids that are not
     * selected. Ids are kept as strings so contains and remove compare them with
     * getStr_ColleagueUserId by string equality.
     */
    ArrayList<String> arr_ShareWithIdList, arr_NotShareWithIdList;
    String arr_IntentId;
    /**
     * Public static flag that ShareWithColleagueTask sets to true after a successful share; this
     * class never sets it back to false.
     */
    public static boolean isFromShareColleague = false;

    /**
     * Index of the note in MyNotesActivity's lists, read from the intent; it picks the
     * already-shared ids and is passed to the adapter.
     */
    int position;

    private void initViews() {
        lv_ShareColleaguesList = findViewById(R.id.lv_ShareColleaguesList);
        txt_Title = findViewById(R.id.toolbar_title);
        btn_ShareWithFriend = findViewById(R.id.btn_ShareWithFriend);
        btn_Back = findViewById(R.id.btn_Back);

        // Both buttons route through the activity's onClick, which tells them apart by view id.
        btn_ShareWithFriend.setOnClickListener(this);
        btn_Back.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_note_colleague);
        initViews();
        txt_Title.setText("Colleague List");

        arr_GeColleagueList = new ArrayList<>();
        arr_ShareWithIdList = new ArrayList<>();
        arr_NotShareWithIdList = new ArrayList<>();

        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with both the position and the note id.
        position = getIntent().getExtras().getInt(CommonConstant.Position);
        str_NoteId = getIntent().getExtras().getString(CommonConstant.str_NoteId);

        Log.e(TAG, ":--" + MyNotesActivity.arr_ShareWithIdList.get(position));
        Log.e(TAG, "arr_IntentId:--" + arr_IntentId);

        // Copies the ids already shared for this note so existing shares start out selected. Each
        // element is stored in its string form, so a numeric id 42 becomes "42" and matches a
        // colleague whose id string is "42". An element that cannot be read is skipped after its
        // stack trace is printed.
        if (MyNotesActivity.arr_ShareWithIdList.get(position).length() > 0) {
            int sizeShareId = MyNotesActivity.arr_ShareWithIdList.get(position).length();
            Log.e(TAG, "sizeShareId:-" + sizeShareId);
            for (int i = 0; i < sizeShareId; i++) {
                try {
                    String str_Id = String.valueOf(MyNotesActivity.arr_ShareWithIdList.get(position).get(i));
                    arr_ShareWithIdList.add(str_Id);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "str_Id:-" + arr_IntentId);
                Log.e(TAG, "qq:-" + arr_ShareWithIdList);
            }
        }

        // The colleague list loads only when online; offline, the list gets no adapter and only
        // the network alert is shown.
        if (InternetAvailableOrNot.isOnline(ShareNoteColleagueActivity.this))
            new GetColleagueListTask().execute();
        else {
            mCommonMethod.showAlert(getResources().getString(R.string.app_name),
                    getResources().getString(R.string.NetworkNotAvailable), ShareNoteColleagueActivity.this);
        }

        lv_ShareColleaguesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String string = (String) parent.getItemAtPosition(position);

                Log.e(TAG, "lv_ShareColleaguesList:---" + string);

                // Inside this listener, position is the tapped row and hides the activity's note
                // position field. A tap toggles membership: an unselected colleague is added and
                // its tick shown, a selected one is removed and its tick hidden. The contains
                // check keeps additions made here from creating duplicates.
                if (!arr_ShareWithIdList.contains(arr_GeColleagueList.get(position).getStr_ColleagueUserId())) {
                    arr_ShareWithIdList.add(arr_GeColleagueList.get(position).getStr_ColleagueUserId());
                    view.findViewById(R.id.img_ShareWithFrnds).setVisibility(View.VISIBLE);
                } else {
                    arr_ShareWithIdList.remove(arr_GeColleagueList.get(position).getStr_ColleagueUserId());
                    view.findViewById(R.id.img_ShareWithFrnds).setVisibility(View.GONE);
                }

                Log.e(TAG, ":--" + arr_ShareWithIdList);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ShareWithFriend:
                // Rebuilt from scratch on each press; clearing first stops ids from an earlier
                // press from piling up. Example: colleagues A, B and C with A and C selected gives
                // an unshare list of just B. Selected ids that are not among the loaded colleagues
                // stay in the share list and never enter the unshare list.
                arr_NotShareWithIdList.clear();
                for (int i = 0; i < arr_GeColleagueList.size(); i++) {
                    if (!arr_ShareWithIdList.contains(arr_GeColleagueList.get(i).getStr_ColleagueUserId()))
                        arr_NotShareWithIdList.add(arr_GeColleagueList.get(i).getStr_ColleagueUserId());
                }
                if (InternetAvailableOrNot.isOnline(ShareNoteColleagueActivity.this))
                    new ShareWithColleagueTask().execute();
                else {
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name),
                            getResources().getString(R.string.NetworkNotAvailable), ShareNoteColleagueActivity.this);
                }
                break;

            case R.id.btn_Back:
                // Back closes the screen without sending anything, so toggled selections are
                // dropped.
                finish();
                break;
        }
    }

    private class GetColleagueListTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mCommonMethod.showProgressDailogue(ShareNoteColleagueActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpUtility httpUtil = new HttpUtility();
            // Defaults come first, so an IOException, a non-200 status or an empty body all end as
            // a non-success code with the generic error text.
            str_ReturnCode = "";
            str_Description = CommonConstant.SomeThingWentWrong;
            try {
                HashMap<String, String> parsMap = new HashMap<>();
                // The user id comes from the static CommonConstant.str_DoctorId, which the
                // registration screen sets on success.
                parsMap.put(CommonConstant.DocGetColleagues_UserId, CommonConstant.str_DoctorId);

                Log.e(TAG, "JSONObject-->> " + parsMap);
                HttpURLConnection connectionObject = httpUtil.sendPostRequest(CommonConstant.BASEURL +
                        CommonConstant.DocGetColleagues_Api, parsMap);


                Log.e(TAG, "JSON Login-->" + connectionObject);

                // The body is read only for HTTP 200; any other status leaves the defaults in
                // place.
                if (connectionObject.getResponseCode() == HttpURLConnection.HTTP_OK) {


                    str_mresponse = httpUtil.readMultipleLinesRespone();
                    Log.e(TAG, "JSON Response-->" + str_mresponse);

                    if (str_mresponse != null && str_mresponse.length() > 0) {
                        JSONObject jsonObject = new JSONObject(str_mresponse);
                        str_ReturnCode = jsonObject.getString(CommonConstant.ReturnCode);
                        str_Description = jsonObject.getString(CommonConstant.Description);
                        if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                            // The list is cleared only after a success code, so a failed reload
                            // keeps the earlier entries; on success it is rebuilt from the
                            // colleague array under Data in the order the server sends it.
                            arr_GeColleagueList.clear();
                            JSONObject dataJSON = jsonObject.getJSONObject(CommonConstant.Data);
                            JSONArray jsonArray = dataJSON.getJSONArray(CommonConstant.DocGetColleagues_ColleagueList);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A fresh model is created for each element; the getNotesModel
                                // field only points at the latest one, so the list entries stay
                                // distinct.
                                getNotesModel = new GetNotesModel();
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                getNotesModel.setStr_ColleagueUserId(jsonObject1.getString(CommonConstant.DocGetColleagues_ColleagueUserId));
                                getNotesModel.setStr_ColleagueName(jsonObject1.getString(CommonConstant.DocGetColleagues_ColleagueName));

                                arr_GeColleagueList.add(getNotesModel);
                            }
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
                    // A success with no colleagues hides the share button, because there would be
                    // no one to share with, and shows the server's description instead of a list.
                    if (arr_GeColleagueList.size() > 0) {
                        // Besides the colleagues, the adapter gets the note position and the
                        // selection list seeded in onCreate.
                        colleagueListAdapter = new ColleagueListAdapter(ShareNoteColleagueActivity.this,
                                arr_GeColleagueList, false, position, arr_ShareWithIdList);
                        lv_ShareColleaguesList.setAdapter(colleagueListAdapter);
                    } else {
                        btn_ShareWithFriend.setVisibility(View.GONE);
                        mCommonMethod.showAlert(getResources().getString(R.string.app_name), str_Description, ShareNoteColleagueActivity.this);

                    }
                } else
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), str_Description, ShareNoteColleagueActivity.this);

            } catch (Exception e) {
                mCommonMethod.showAlert(getResources().getString(R.string.app_name), e.getMessage(), ShareNoteColleagueActivity.this);
            }
        }
    }

    private class ShareWithColleagueTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mCommonMethod.showProgressDailogue(ShareNoteColleagueActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpUtility httpUtil = new HttpUtility();
            str_ReturnCode = "";
            str_Description = CommonConstant.SomeThingWentWrong;
            try {


                // This request sends a JSON object through sendPostRequest1 rather than the form
                // map used to load the list. It carries the sharer's doctor id, the note id, the
                // selected ids under ShareWith and the other loaded colleagues under UnshareWith.
                // Between them, the two lists cover every loaded colleague.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(CommonConstant.ShareNoteColleague_SharedBy, CommonConstant.str_DoctorId);
                jsonObject.put(CommonConstant.ShareNoteColleague_NoteId, str_NoteId);

                JSONArray jsonArray = new JSONArray(arr_ShareWithIdList);
                JSONArray jsonArray2 = new JSONArray(arr_NotShareWithIdList);
                jsonObject.put(CommonConstant.ShareNoteColleague_ShareWith, jsonArray);
                jsonObject.put(CommonConstant.ShareNoteColleague_UnshareWith, jsonArray2);

                Log.e(TAG, "JSONObject-->> " + jsonObject);
                HttpURLConnection connectionObject = httpUtil.sendPostRequest1(CommonConstant.BASEURL + CommonConstant.ShareNoteColleague_Api, jsonObject);
                Log.e(TAG, "JSON Login-->" + connectionObject);
                // As with the list request, the reply is parsed only for HTTP 200.
                if (connectionObject.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    str_mresponse = httpUtil.readMultipleLinesRespone();
                    Log.e(TAG, "JSON Response-->" + str_mresponse);

                    if (str_mresponse != null && str_mresponse.length() > 0) {
                        JSONObject jsonObject1 = new JSONObject(str_mresponse);
                        str_ReturnCode = jsonObject1.getString(CommonConstant.ReturnCode);
                        str_Description = jsonObject1.getString(CommonConstant.Description);
                        if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {

                            // The Data object is fetched only as a check: a success reply without
                            // Data throws JSONException, which resets the outcome to the generic
                            // failure.
                            jsonObject1.getJSONObject(CommonConstant.Data);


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

                    // Set before the alert is shown, so the flag is already true whatever the
                    // alert leads to.
                    isFromShareColleague = true;

                    mCommonMethod.showCustAlert(getResources().getString(R.string.app_name), str_Description, ShareNoteColleagueActivity.this);

                } else
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), str_Description, ShareNoteColleagueActivity.this);

            } catch (Exception e) {
                mCommonMethod.showAlert(getResources().getString(R.string.app_name), e.getMessage(), ShareNoteColleagueActivity.this);
            }
        }
    }

}

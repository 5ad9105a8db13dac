/*
 * Loads the doctor's notes from the server and lists them, and a tapped note opens a detail
 * screen. onCreate sets up the toolbar and empties both static lists, then starts GetNoteTask if
 * the device is online. The task's background step posts the doctor id and parses each note into a
 * GetNotesModel, with its shared-with array going into a parallel list. onPostExecute then binds
 * the notes to a new adapter or shows the error. onResume repeats the load once after a return
 * flagged by ShareNoteColleagueActivity. Both lists are public and static, and index i in each
 * must describe the same note.
 */
package com.pritelor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pritelor.Adapters.MyNotesAdapter;
import com.pritelor.models.GetNotesModel;
import com.pritelor.restapi.HttpUtility;
import com.pritelor.restapi.InternetAvailableOrNot;
import com.pritelor.utils.CommonConstant;
import com.pritelor.utils.CommonMethod;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNotesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Notes from the last successful load, in the order the server sent them. The row positions of
     * the list view index into this list.
     */
    public static ArrayList<GetNotesModel> arr_GetNoteList;
    /**
     * Holds one shared-with array per note, added in the same loop as arr_GetNoteList so that
     * entry i belongs to note i.
     */
    public static ArrayList<JSONArray> arr_ShareWithIdList;
    public static String TAG = "MyNotesActivity";
    CommonMethod mCommonMethod = new CommonMethod();
    TextView mTitle;
    Toolbar mToolbar;
    ListView listView_MyNotesList;
    MyNotesAdapter mMyNotesAdapter;
    ImageView btn_Back;
    /**
     * These three fields hold the result of the current load. They are written on the background
     * thread and read in onPostExecute: the return code decides success, and the description is
     * the message shown on failure.
     */
    String str_ReturnCode;
    String str_mresponse;
    String str_Description;
    GetNotesModel getNotesModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notes);

        mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Fresh lists are made for each creation, so notes left in the static fields by an earlier
        // instance are neither shown nor appended to.
        arr_GetNoteList = new ArrayList<GetNotesModel>();
        arr_ShareWithIdList = new ArrayList<JSONArray>();

        mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("My Note");

        init();

        // Without a connection no request is made and the list stays empty; only an alert is
        // shown.
        if (InternetAvailableOrNot.isOnline(MyNotesActivity.this)) {
            new GetNoteTask().execute();
        } else {
            mCommonMethod.showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.NetworkNotAvailable), MyNotesActivity.this);
        }

        listView_MyNotesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen receives the note's fields as extras, not an index into the
                // static list. For example, tapping the third row sends position 2 with the image,
                // patient name and description of arr_GetNoteList.get(2).
                Intent mIntent = new Intent(getApplicationContext(), MyNotesDetailsActivity.class);
                mIntent.putExtra(CommonConstant.Position, position);
                mIntent.putExtra(CommonConstant.str_ImgUrl, arr_GetNoteList.get(position).getStr_Image());
                mIntent.putExtra(CommonConstant.str_Name, arr_GetNoteList.get(position).getStr_PatientName());
                mIntent.putExtra(CommonConstant.str_NoteDescription, arr_GetNoteList.get(position).getStr_Description());
                startActivity(mIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after a return flagged by the share screen. The flag is cleared first, so a
        // later resume does not reload again.
        if (ShareNoteColleagueActivity.isFromShareColleague) {
            ShareNoteColleagueActivity.isFromShareColleague = false;
            // doInBackground replaces only arr_GetNoteList, so this list is cleared here. Without it
            // the new shared-with arrays would be appended after the old ones and lose index
            // alignment with the notes.
            arr_ShareWithIdList.clear();
            if (InternetAvailableOrNot.isOnline(MyNotesActivity.this)) {
                new GetNoteTask().execute();
            } else {
                mCommonMethod.showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.NetworkNotAvailable), MyNotesActivity.this);
            }
        }
    }

    private void init() {
        listView_MyNotesList = findViewById(R.id.listView_MyNotesList);
        btn_Back = findViewById(R.id.btn_Back);
        btn_Back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Back:
                finish();
                break;
        }
    }

    private class GetNoteTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog shown here is closed in onPostExecute, which runs once doInBackground
            // returns, whether or not the load succeeded.
            mCommonMethod.showProgressDailogue(MyNotesActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpUtility mHttpUtility = new HttpUtility();
            // Both result fields start each run in a failure state, so a success from an earlier
            // load cannot be reported if this one fails.
            str_ReturnCode = "";
            str_Description = CommonConstant.SomeThingWentWrong;
            HttpURLConnection urlConnection = null;
            try {
                Map<String, String> map = new HashMap<>();
                // The request body has a single field, the doctor id taken from CommonConstant.
                map.put(CommonConstant.DocGetNote_UserId, CommonConstant.str_DoctorId);
                Log.e(TAG, "JSONObject-->> " + map);

                urlConnection = HttpUtility.sendPostRequest(CommonConstant.BASEURL + CommonConstant.DocGetNote_Api, map);
                Log.e(TAG, "JSON Login-->" + urlConnection);

                // Any status other than 200 leaves the lists as they were and the failure set above.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The body is read through HttpUtility after the static post call; the read
                    // takes no connection argument.
                    str_mresponse = mHttpUtility.readMultipleLinesRespone();
                    Log.e(TAG, "JSON Response-->" + str_mresponse);
                    if (str_mresponse != null && str_mresponse.length() > 0) {
                        JSONObject mJSONObject = new JSONObject(str_mresponse);
                        str_ReturnCode = mJSONObject.getString(CommonConstant.ReturnCode);
                        str_Description = mJSONObject.getString(CommonConstant.Description);

                        if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                            // A new list is made only on a success code, so a failed response
                            // keeps the previously loaded notes, and the list on screen does not
                            // change under its adapter while this thread fills the new one.
                            arr_GetNoteList = new ArrayList<GetNotesModel>();
                            JSONArray mArr_Data = mJSONObject.getJSONObject(CommonConstant.Data).getJSONArray(CommonConstant.DocGetNote_MyNotes);

                            /*Add Data to Array List */
                            for (int i = 0; i < mArr_Data.length(); i++) {
                                getNotesModel = new GetNotesModel();
                                JSONObject jsonObject = mArr_Data.getJSONObject(i);
                                getNotesModel.setStr_NoteId(jsonObject.getString(CommonConstant.DocGetNote_NoteId));
                                getNotesModel.setStr_PatientName(jsonObject.getString(CommonConstant.DocGetNote_PatientName));
                                getNotesModel.setStr_Description(jsonObject.getString(CommonConstant.DocGetNote_Description));
                                getNotesModel.setStr_DateOfNotes(jsonObject.getString(CommonConstant.DocGetNote_DOA));
                                getNotesModel.setStr_Image(jsonObject.getString(CommonConstant.DocGetNote_Image));
                                // The shared-with array is added before the note itself.
                                // getJSONArray throws if a note lacks this field, which stops the
                                // loop and turns the load into a failure.
                                JSONArray mJsonArray = jsonObject.getJSONArray(CommonConstant.DocGetNote_SharedWith);
                                arr_ShareWithIdList.add(mJsonArray);
                                Log.e(TAG, "arr_ShareWithIdList:--" + arr_ShareWithIdList);
                                arr_GetNoteList.add(getNotesModel);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                // The return code may already hold the success value when a later field fails to
                // parse, for example a note missing its name. It is reset here because otherwise
                // onPostExecute would bind the list.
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
                // If no response was parsed, the failure set in doInBackground is shown in an alert.
                if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                    // Each success sets a new adapter over the freshly built list, replacing any
                    // earlier one.
                    mMyNotesAdapter = new MyNotesAdapter(MyNotesActivity.this, arr_GetNoteList, true, 1);
                    listView_MyNotesList.setAdapter(mMyNotesAdapter);
                } else {
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), str_Description, MyNotesActivity.this);
                }
            } catch (Exception e) {
                // Any exception raised while binding is shown to the user by its message.
                mCommonMethod.showAlert(getResources().getString(R.string.app_name), e.getMessage(), MyNotesActivity.this);
            }
        }
    }
}

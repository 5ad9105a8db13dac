/*
 * Fetches the notes listed for CommonConstant.str_DoctorId from the server and shows them in a
 * list, opening MyNotesDetailsActivity for the tapped note. onCreate sets up the toolbar and the
 * list. If the device is online it starts GetColleagueNoteTask; otherwise it shows a network alert
 * and the list stays empty. The task shows a progress dialog and posts the id. It parses the JSON
 * reply into GetNotesModel entries in arr_ColleagueNoteList, then on the UI thread either binds a
 * MyNotesAdapter over that list or shows an alert with the description. The click handler reads
 * the same list by position.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so the back button handled in onClick closes the screen.
 */
public class ColleaguesNoteActivity extends AppCompatActivity implements View.OnClickListener {

    public static String TAG="ColleaguesNoteActivity";
    ImageView btn_Back;
    ListView listView_ColleaguesNotesList;
    TextView mTitle;
    Toolbar mToolbar;
    /**
     * One CommonMethod instance serves onCreate and both ends of the task, so showProgressDailogue
     * and hideProgressDialog are called on the same object.
     */
    CommonMethod mCommonMethod=new CommonMethod();
    /**
     * GetColleagueNoteTask fills these on its background thread and reads them in onPostExecute.
     * Each load first sets a failure, which only a 200 response with parseable JSON replaces.
     */
    String str_mresponse,str_ReturnCode,str_Description;
    /**
     * The background task fills this list, the adapter displays it and the click handler reads it
     * by position, so all three must refer to this one list.
     */
    ArrayList<GetNotesModel>arr_ColleagueNoteList;
    /**
     * Reassigned to a fresh model for every JSON entry, so each list element is a distinct object.
     */
    GetNotesModel getNotesModel;
    MyNotesAdapter mMyNotesAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colleagues_note);
        // toolbar for Activity
        mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Created before the task starts, so doInBackground and the click handler never meet a
        // null list.
        arr_ColleagueNoteList=new ArrayList<>();
        // set toolbar title for Activity
        mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Colleagues Note");
        init();
        // Without a connection the task never runs, no adapter is set and there is nothing to tap.
        if (InternetAvailableOrNot.isOnline(this)){
            new GetColleagueNoteTask().execute();
        }else {
            mCommonMethod.showAlert(getResources().getString(R.string.app_name),getResources().getString(R.string.NetworkNotAvailable),ColleaguesNoteActivity.this);
        }
        listView_ColleaguesNotesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent=new Intent(getApplicationContext(),MyNotesDetailsActivity.class);
                mIntent.putExtra(CommonConstant.Position,position);
                // position indexes arr_ColleagueNoteList directly. This works because the adapter is
                // built over this same list.
                mIntent.putExtra(CommonConstant.str_ImgUrl,arr_ColleagueNoteList.get(position).getStr_Image());
                mIntent.putExtra(CommonConstant.str_Name,arr_ColleagueNoteList.get(position).getStr_PatientName());
                mIntent.putExtra(CommonConstant.str_NoteDescription,arr_ColleagueNoteList.get(position).getStr_Description());
                startActivity(mIntent);
            }
        });
    }
    /**
     * Must run before the item click listener is set in onCreate, because it assigns
     * listView_ColleaguesNotesList.
     */
    private void init() {
        listView_ColleaguesNotesList=findViewById(R.id.listView_ColleaguesNotesList);
        btn_Back =findViewById(R.id.btn_Back);
        btn_Back.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_Back:
                finish();
                break;
        }
    }
    /**
     * onPreExecute and onPostExecute run on the UI thread, while doInBackground runs on a worker
     * thread and writes the activity fields that onPostExecute then reads.
     */
    private class GetColleagueNoteTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mCommonMethod.showProgressDailogue(ColleaguesNoteActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpUtility mhttpsUtils=new HttpUtility();
            str_ReturnCode = "";
            str_Description = CommonConstant.SomeThingWentWrong;
            HttpURLConnection urlConnection = null;
            try {

                HashMap<String, String> Params = new HashMap<>();
                //*******************************Data put Api******************
                Params.put(CommonConstant.DocGetColleagueNote_UserId, CommonConstant.str_DoctorId);

                Log.e(TAG, "JSONObject-->> "+Params);
                urlConnection = mhttpsUtils.sendPostRequest(CommonConstant.BASEURL + CommonConstant.DocGetColleagueNote_Api, Params);
                Log.e(TAG, "JSON Login-->"+urlConnection);
                // Any other status skips parsing and leaves the failure set above, which
                // onPostExecute then shows.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    str_mresponse=mhttpsUtils.readMultipleLinesRespone();
                    Log.e(TAG, "JSON Response-->"+str_mresponse);
                    // A null or empty body skips parsing, so the load ends as a failure with the
                    // default description.
                    if (str_mresponse!=null && str_mresponse.length()>0)
                    {
                        JSONObject jsonObject = new JSONObject(str_mresponse);
                        str_ReturnCode = jsonObject.getString(CommonConstant.ReturnCode);
                        str_Description = jsonObject.getString(CommonConstant.Description);
                        // A parsed return code other than success keeps the server's own
                        // Description, which becomes the alert text.
                        if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {

                            // Cleared before filling, so a repeated load does not append copies of
                            // earlier notes.
                            arr_ColleagueNoteList.clear();
                            // Notes sit under Data, then DocGetColleagueNote_ColleagueNotes. An
                            // empty array leaves an empty list, which still counts as success and
                            // binds an empty adapter.
                            JSONArray dataArray = jsonObject.getJSONObject(CommonConstant.Data).getJSONArray(CommonConstant.DocGetColleagueNote_ColleagueNotes);
                            for (int i=0;i<dataArray.length();i++){
                                getNotesModel=new GetNotesModel();
                                JSONObject jsonObject_Data=dataArray.getJSONObject(i);
                                // getString throws JSONException when a key is missing, which ends
                                // the loop and turns the load into a failure.
                                getNotesModel.setStr_PatientName(jsonObject_Data.getString(CommonConstant.DocGetColleagueNote_PatientName));
                                getNotesModel.setStr_Image(jsonObject_Data.getString(CommonConstant.DocGetColleagueNote_Image));
                                getNotesModel.setStr_Description(jsonObject_Data.getString(CommonConstant.DocGetColleagueNote_Description));
                                getNotesModel.setStr_DateOfNotes(jsonObject_Data.getString(CommonConstant.DocGetColleagueNote_DOA));
                                getNotesModel.setStr_By(jsonObject_Data.getString(CommonConstant.DocGetColleagueNote_By));
                                arr_ColleagueNoteList.add(getNotesModel);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                // Reset here because the exception can come after ReturnCode already read success.
                // For example, a missing key in the third note would otherwise bind a list holding
                // only two entries.
                str_ReturnCode = "";
                str_Description = CommonConstant.SomeThingWentWrong;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is hidden first, so it does not stay up over the alert or the list.
            mCommonMethod.hideProgressDialog();
            try {
                if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)){
                    // The adapter wraps the same list the task filled. The arguments true and 3
                    // are passed to MyNotesAdapter as they stand.
                    mMyNotesAdapter=new MyNotesAdapter(ColleaguesNoteActivity.this,arr_ColleagueNoteList,true,3);
                    listView_ColleaguesNotesList.setAdapter(mMyNotesAdapter);
                }else {
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), str_Description, ColleaguesNoteActivity.this);
                }
            }catch (Exception e){
                mCommonMethod.showAlert(getResources().getString(R.string.app_name), e.getMessage(), ColleaguesNoteActivity.this);
            }
        }
    }
}

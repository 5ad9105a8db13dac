/*
 * Home screen with a logo, four image buttons that each open another activity, and a bottom image
 * filled from a news endpoint. onCreate binds the views through init and derives sizes from the
 * display metrics. It then starts GetNewsTask when online, or alerts when not, and wires the click
 * handlers. GetNewsTask fetches JSON on a background thread and stores the news URL and photo path
 * in fields. On the UI thread it loads the photo with Picasso or shows an alert. The bottom image
 * click forwards str_NewsUrl to NewsActivity, so what it sends depends on whether that task has
 * already succeeded.
 */
package com.pritelor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.pritelor.restapi.HttpUtility;
import com.pritelor.restapi.InternetAvailableOrNot;
import com.pritelor.utils.CommonConstant;
import com.pritelor.utils.CommonMethod;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {

    public static String TAG = "HomeActivity";
    ImageView imageView_TopLogo,imageView_BottomImage;
    ImageView imageView_MyNotes,imageView_ColleaguesNotes,imageView_AddNewNotes,imageView_MyProfile;
    LinearLayout.LayoutParams params;
    CommonMethod mCommonMethod=new CommonMethod();
    /**
     * str_NewsUrl and str_NewsPhotoUrl are set only when GetNewsTask succeeds and stay null before
     * that.
     */
    String str_ReturnCode,str_mresponse,str_Description,str_NewsUrl,str_NewsPhotoUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // init binds the views first, because the listeners and the Picasso call below use them.
        init();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        // density is pixels per dp. At 2.625 on a 1080 px wide screen, dpWidth is 1080 / 2.625 ≈
        // 411.4.
        final float scale = getResources().getDisplayMetrics().density;
        Log.e(TAG,"===density===" + scale);
        float dpHeight = displaymetrics.heightPixels / scale;
        Log.e(TAG,"===dpHeight===" + dpHeight);
        float dpWidth = displaymetrics.widthPixels / scale;
        Log.e(TAG,"===dpWidth===" + dpWidth);
        // 180 dp is scaled to pixels and then divided by 0.6. At density 2.0 that gives 360 / 0.6
        // = 600, and height becomes round(600 × 2.0) = 1200.
        double Height = (180f * scale);
        Height = Height / 0.6;
        Log.e(TAG,"Height ===== >>"+String.valueOf(Height));
        int height = Math.round((float) Height * scale);
        Log.e(TAG,"height ===== >>"+height);
        // width is dpWidth rounded, 411 in the example above, and width_half halves it with
        // integer division to 205.
        int width=Math.round(dpWidth);
        Log.e(TAG,"width ===== >>"+width);
        params=new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
        int width_half=(width/2);
        Log.e(TAG,"width_half ===== >>"+width_half);
        LinearLayout.LayoutParams params_MyNote=new LinearLayout.LayoutParams(width_half,width_half);
        // Without a connection the task never runs, the bottom image is never loaded and
        // str_NewsUrl stays null.
        if (InternetAvailableOrNot.isOnline(this)){
            new GetNewsTask().execute();
        }else {
            mCommonMethod.showAlert(getResources().getString(R.string.app_name),getResources().getString(R.string.NetworkNotAvailable),HomeActivity.this);
        }
        // The logo comes from a bundled drawable, so it loads whether or not the device is online.
        Picasso.get().load(R.drawable.logo).into(imageView_TopLogo);
        imageView_MyNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this,MyNotesActivity.class));
            }
        });
        imageView_ColleaguesNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this,ColleaguesNoteActivity.class));
            }
        });
        imageView_AddNewNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this,AddNoteActivity.class));
            }
        });
        imageView_MyProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this,MyProfileActivity.class));
            }
        });
        // Passes str_NewsUrl as it stands, which is null until GetNewsTask has succeeded.
        imageView_BottomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HomeActivity.this,NewsActivity.class);
                intent.putExtra(CommonConstant.str_ImgUrl,str_NewsUrl);
                startActivity(intent);
            }
        });
    }
    private void init() {
        imageView_TopLogo=findViewById(R.id.imageView_TopLogo);
        imageView_BottomImage=findViewById(R.id.imageView_BottomImage);
        imageView_MyNotes=findViewById(R.id.imageView_MyNotes);
        imageView_ColleaguesNotes=findViewById(R.id.imageView_ColleaguesNotes);
        imageView_AddNewNotes=findViewById(R.id.imageView_AddNewNotes);
        imageView_MyProfile=findViewById(R.id.imageView_MyProfile);
    }
    /**
     * Same three-step lifecycle as the other screen's task: a dialog on the UI thread, the request
     * on a worker thread writing the fields, then the UI update.
     */
    private class GetNewsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mCommonMethod.showProgressDailogue(HomeActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpUtility mhttpsUtils=new HttpUtility();
            str_ReturnCode = "";
            str_Description = CommonConstant.SomeThingWentWrong;
            HttpURLConnection urlConnection = null;
            try {
                // A plain GET with no parameters, unlike the POST sent for colleague notes.
                urlConnection = mhttpsUtils.sendGetRequest(CommonConstant.BASEURL + CommonConstant.DocNews_Api);
                Log.e(TAG, "JSON Login-->"+urlConnection);
                // Any status other than 200 leaves the failure set above, which onPostExecute
                // shows in an alert.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                   str_mresponse=mhttpsUtils.readMultipleLinesRespone();
                    Log.e(TAG, "JSON Response-->"+str_mresponse);
                    if (str_mresponse!=null && str_mresponse.length()>0)
                    {
                        JSONObject jsonObject = new JSONObject(str_mresponse);
                        str_ReturnCode = jsonObject.getString(CommonConstant.ReturnCode);
                        str_Description = jsonObject.getString(CommonConstant.Description);
                        if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                            // Both values are read from the Data object. A missing key throws
                            // JSONException, and the catch below turns the load back into a
                            // failure.
                            JSONObject jsonObject_Data = jsonObject.getJSONObject(CommonConstant.Data);
                            str_NewsUrl = jsonObject_Data.getString(CommonConstant.DocNews_Url);
                            str_NewsPhotoUrl = jsonObject_Data.getString(CommonConstant.DocNews_Profile);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                // Reset because ReturnCode may already read success when a later getString throws.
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
                if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)){
                    // The photo value from the server is joined to CommonConstant.BASEURLImg
                    // before loading. For example, "x.jpg" becomes BASEURLImg followed by "x.jpg".
                    str_NewsPhotoUrl=CommonConstant.BASEURLImg +str_NewsPhotoUrl;
                    Picasso.get().load(str_NewsPhotoUrl).into(imageView_BottomImage);
                }else {
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), str_Description, HomeActivity.this);
                }
            }catch (Exception e){
                mCommonMethod.showAlert(getResources().getString(R.string.app_name), e.getMessage(), HomeActivity.this);
            }
        }
    }
}

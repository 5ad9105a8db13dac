/*
 * Binds GetNotesModel entries to rows of mynotes_layout, reusing rows through a ViewHolder stored
 * in each view's tag. With isfromAddNotes true, a row shows the patient name and the note date,
 * parsed from the server's format and reprinted in the device time zone. It then shows either a
 * share button that opens ShareNoteColleagueActivity or, when index is 3, the note's author.
 * Otherwise the row shows only the colleague name with the button hidden.
 */
package com.pritelor.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pritelor.R;
import com.pritelor.ShareNoteColleagueActivity;
import com.pritelor.models.GetNotesModel;
import com.pritelor.utils.CommonConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MyNotesAdapter extends BaseAdapter {

    String TAG = MyNotesAdapter.class.getSimpleName();

    /**
     * Replaced on every add-notes bind with the input pattern that matches the current base URL,
     * so its value only matters within one getView call.
     */
    SimpleDateFormat sdf;
    Context mContext;
    boolean isfromAddNotes;
    ArrayList<GetNotesModel> arr_GetNoteList;
    ViewHolder mViewHolder;
    int index;


    public MyNotesAdapter(Context mContext, ArrayList<GetNotesModel> arr_GetNoteList, boolean isfromAddNotes, int index) {
        this.mContext = mContext;
        this.arr_GetNoteList = arr_GetNoteList;
        this.isfromAddNotes = isfromAddNotes;
        this.index = index;
    }

    @Override
    public int getCount() {
        return arr_GetNoteList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Stays null when parsing fails, which makes the date line show the raw server string
        // instead.
        Date date = null;
        mViewHolder = null;
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.mynotes_layout, null);
            mViewHolder.textView_PatientName = convertView.findViewById(R.id.textView_PatientName);
            mViewHolder.textView_Date = convertView.findViewById(R.id.textView_Date);
            mViewHolder.btn_Share = convertView.findViewById(R.id.btn_Share);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        if (isfromAddNotes) {
            mViewHolder.textView_PatientName.setText("Patient Name: " + arr_GetNoteList.get(position).getStr_PatientName());

            String str_DateOfNotes = arr_GetNoteList.get(position).getStr_DateOfNotes();
            Log.e(TAG, ":--" + str_DateOfNotes);
            // The date format sent by the server depends on which base URL is in use
            if (CommonConstant.BASEURL.equals(CommonConstant.str_CompareBaseURL)) {
                sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a ZZZ", Locale.US);
            } else {
                sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss Z", Locale.US);
            }
            try {
                Log.e(TAG, "formatted string1: " + str_DateOfNotes);
                date = sdf.parse(str_DateOfNotes);
                Log.e(TAG, "formatted string1: " + date);
            } catch (Exception e) {
                Log.e("Date:-------------", "" + e.getMessage());
            }
            // The hh and a fields give twelve-hour time, so a note parsed as 14:05 in the device
            // time zone prints as 02:05 PM.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            String s = date != null ? simpleDateFormat.format(date) : str_DateOfNotes;
            Log.e(TAG, "formatted string1: " + s);
            mViewHolder.textView_Date.setText("Date: " + s);

            // Because isfromAddNotes and index are set only in the constructor, every row of one
            // adapter takes the same branch, so a button hidden here never has to be made visible
            // again on reuse.
            if (index == 3) {
                mViewHolder.btn_Share.setVisibility(View.GONE);
                mViewHolder.textView_Date.setText("Date: " + s + "\nAdded By: " + arr_GetNoteList.get(position).getStr_By());
            }else {
                // A fresh listener is set on each bind so the captured position matches the row
                // now shown, not the one the recycled view held before.
                mViewHolder.btn_Share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShareNoteColleagueActivity.class);
                        intent.putExtra(CommonConstant.str_NoteId, arr_GetNoteList.get(position).getStr_NoteId());
                        // Sends the list position along with the note id, both read from the model
                        // at click time.
                        intent.putExtra(CommonConstant.Position, position);
                        mContext.startActivity(intent);
                    }
                });
            }


        } else {
            mViewHolder.btn_Share.setVisibility(View.GONE);
            mViewHolder.textView_PatientName.setText(arr_GetNoteList.get(position).getStr_ColleagueName());
        }

        return convertView;

    }

    public class ViewHolder {
        private TextView textView_PatientName;
        private TextView textView_Date;
        public Button btn_Share;

    }

}

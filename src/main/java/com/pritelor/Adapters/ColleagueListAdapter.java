/*
 * Binds each GetNotesModel in arr_ColleagueList to a recycled row of mycolleague_layout, caching
 * the row's name text and icon in a ViewHolder kept as the view's tag. getView sets the name from
 * the model and shows the icon only when the model's user id is among the ids in
 * arr_ShareWithIdList. Both branches of isfromColleagueList reach that same result, one through
 * contains and one through a loop.
 */
package com.pritelor.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritelor.R;
import com.pritelor.models.GetNotesModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Adapter for colleague rows. Each row shows the colleague's name and, when the colleague's user id
 * appears in arr_ShareWithIdList, the mark: the share icon, or on the colleague list (isfromColleagueList
 * true) the mark of a colleague selected for removal.
 */
public class ColleagueListAdapter extends BaseAdapter {
    String TAG = ColleagueListAdapter.class.getSimpleName();

    SimpleDateFormat sdf;
    Context mContext;
    ArrayList<GetNotesModel> arr_ColleagueList;
    boolean isfromColleagueList;
    int index;
    /**
     * Shared by every getView call and overwritten on each, so it only ever holds the holder of
     * the row bound last.
     */
    ViewHolder mViewHolder;

    /**
     * Stays null after the three-argument constructor; only the isfromColleagueList branch checks
     * for null, so the other branch needs the five-argument constructor.
     */
    ArrayList<String> arr_ShareWithIdList;

    public ColleagueListAdapter(Context mContext, ArrayList<GetNotesModel> arr_ColleagueList, boolean isfromColleagueList) {
        this.mContext = mContext;
        this.arr_ColleagueList = arr_ColleagueList;
        this.isfromColleagueList = isfromColleagueList;
    }

    public ColleagueListAdapter(Context mContext, ArrayList<GetNotesModel> arr_ColleagueList, boolean isfromColleagueList, int index, ArrayList<String> arr_ShareWithIdList) {
        this.mContext = mContext;
        this.arr_ColleagueList = arr_ColleagueList;
        this.isfromColleagueList = isfromColleagueList;
        this.index = index;
        this.arr_ShareWithIdList = arr_ShareWithIdList;
    }

    @Override
    public int getCount() {
        return arr_ColleagueList.size();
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

        mViewHolder = null;
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled convertView already carries its ViewHolder in its tag, so views are looked up
        // only when a row is first inflated.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.mycolleague_layout, null);
            mViewHolder.txt_ColleagueName = convertView.findViewById(R.id.txt_ColleagueName);
            mViewHolder.img_ShareWithFrnds = convertView.findViewById(R.id.img_ShareWithFrnds);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        if (isfromColleagueList) {
            mViewHolder.txt_ColleagueName.setText(arr_ColleagueList.get(position).getStr_ColleagueName());
            // Hidden first because a recycled row may still show the icon from the position it was
            // last bound to.
            mViewHolder.img_ShareWithFrnds.setVisibility(View.GONE);
            // contains compares with equals, so an id list of "7" and "12" marks the colleague
            // whose id is "12" but not one whose id is "1".
            if (arr_ShareWithIdList != null && arr_ShareWithIdList.contains(arr_ColleagueList.get(position).getStr_ColleagueUserId())) {
                mViewHolder.img_ShareWithFrnds.setVisibility(View.VISIBLE);
            }
        } else {

            mViewHolder.txt_ColleagueName.setText(arr_ColleagueList.get(position).getStr_ColleagueName());
            mViewHolder.img_ShareWithFrnds.setVisibility(View.GONE);
            for (int j = 0; j < arr_ShareWithIdList.size(); j++) {
                // Ids are compared whole: only a share entry equal to the colleague's user id shows
                // the icon.
                if (arr_ShareWithIdList.get(j).equals(arr_ColleagueList.get(position).getStr_ColleagueUserId())) {
                    mViewHolder.img_ShareWithFrnds.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;

    }

    public class ViewHolder {
        private TextView txt_ColleagueName;
        ImageView img_ShareWithFrnds;

    }
}

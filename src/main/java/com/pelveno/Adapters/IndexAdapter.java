/*
 * Supplies the fixed labels of a sliding menu for the page currently being read. Eleven labels are
 * built once in the constructor. The fourth label toggles between adding and removing a bookmark,
 * depending on whether the given page is flagged as a favourite in the default shared preferences.
 * getView only binds a label to a recycled or newly inflated row.
 */
package com.pelveno.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelveno.R;
import com.pelveno.Utils.PrefKeys;

import java.util.ArrayList;

public class IndexAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> stringArray;

    /**
     * position is the page checked for a bookmark. Labels are fixed here, so a change in bookmark
     * state needs a new adapter before the fourth label updates.
     */
    public IndexAdapter(Context context, int position) {
        this.mContext = context;
        stringArray = new ArrayList<>();
        this.stringArray.add("Go To Page Number");
        this.stringArray.add("Go To First Page");
        this.stringArray.add("Go To Last Page");
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.mContext);
        // Uses the same preference key as the bookmark list, so index 3 reads "Remove" when the
        // page is already bookmarked and "Add" otherwise.
        if (sp.getBoolean(mContext.getPackageName() + PrefKeys.POST_FIX_IS_FAVOURITE + position, false)) {
            this.stringArray.add("Remove From Bookmarks");
        } else {
            this.stringArray.add("Add To Bookmarks");
        }
        this.stringArray.add("View Bookmarks");
        this.stringArray.add("Zoom Out");
        this.stringArray.add("Zoom In");
        this.stringArray.add("Reset Zoom");
        this.stringArray.add("Novel Information");
        this.stringArray.add("Settings");
        this.stringArray.add("Reading History");
    }

    @Override
    public int getCount() {
        return stringArray == null ? 0 : stringArray.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id is exposed, so an entry is known only by its position. Inserting or
        // reordering labels in the constructor shifts every later position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sliding_menu, parent, false);
            vh.tv = convertView.findViewById(R.id.itemSlidingMenu_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.tv.setText(stringArray.get(position));
        return convertView;
    }

    private static class ViewHolder {
        private TextView tv;
    }
}

/*
 * Shows the pages whose bookmark flag is set in the default shared preferences as a list, with
 * each row offering three taps: remove the bookmark, open PDFRotateActivity at that page, or
 * report the page to a listener. The page count and the per-page favourite flags are read under
 * keys prefixed with the package name. updateList rebuilds mList from those keys, and
 * notifyDataSetChanged then redraws the rows. A remove tap writes the flag back to false, rebuilds
 * the list and refreshes it in that order.
 */
package com.pelveno.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelveno.Activities.PDFRotateActivity;
import com.pelveno.R;
import com.pelveno.Utils.PrefKeys;

import java.util.ArrayList;

public class BookmarksAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * Zero-based page indices whose favourite flag is true, in ascending order; row i displays
     * mList.get(i) + 1.
     */
    private ArrayList<Integer> mList;
    private SharedPreferences sp;
    /**
     * A single editor is kept for the adapter's lifetime, and each click handler writes one key
     * and applies it.
     */
    private SharedPreferences.Editor ed;

    public void setOnBookmarksListener(OnBookmarksClickListener listener) {
        this.mListener = listener;
    }

    private OnBookmarksClickListener mListener;

    public BookmarksAdapter(Activity mContext) {
        this.mContext = mContext;
        this.sp = PreferenceManager.getDefaultSharedPreferences(this.mContext);
        this.ed = sp.edit();
        this.ed.apply();
        this.mList = new ArrayList<>();
        // The bookmarks are read while the adapter is built, so an empty result shows the toast as
        // soon as the list is created.
        updateList();
        notifyDataSetChanged();
    }

    private void updateList() {
        // Scans pages 0 to count - 1 and keeps each one whose key, package name +
        // POST_FIX_IS_FAVOURITE + index, is true. For example, a count of 5 with flags on 1 and 3
        // gives [1, 3], shown as Page 2 and Page 4. A missing count reads as 0 and yields an empty
        // list.
        int size = sp.getInt(mContext.getPackageName() + PrefKeys.PAGES_COUNT, 0);
        if (mList != null) {
            mList.clear();
            mList = new ArrayList<>();
        }
        for (int i = 0; i < size; i++) {
            if (sp.getBoolean(mContext.getPackageName() + PrefKeys.POST_FIX_IS_FAVOURITE + i, false)) {
                mList.add(i);
            }
        }
        if (mList == null || mList.size() == 0) {
            Toast.makeText(mContext, "No Records Found", Toast.LENGTH_SHORT).show();
        }
    }


    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Rows are identified by the page index from mList that is handed to the listener, not through
     * getItem or getItemId.
     */
    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder vh;
        if (view == null) {
            view = mContext.getLayoutInflater().inflate(R.layout.item_bookmark, viewGroup, false);
            vh = new ViewHolder();
            vh.tvBookmark = view.findViewById(R.id.tvItemBookmark);
            vh.tvRemoveBookmark = view.findViewById(R.id.tvRemoveBookmark);
            vh.fl = view.findViewById(R.id.flItemBookmark);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // Listeners are set again on every bind, so each one captures this row's position i,
        // recycled views included.
        vh.tvBookmark.setText("Page " + (mList.get(i) + 1));
        vh.tvRemoveBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page is read from mList before updateList rebuilds it, so the toast names
                // the removed page. After the rebuild the row is gone, and the empty toast appears
                // if no bookmarks remain.
                ed.putBoolean(mContext.getPackageName() + PrefKeys.POST_FIX_IS_FAVOURITE + mList.get(i), false);
                ed.apply();
                Toast.makeText(mContext, "Page " + (mList.get(i) + 1) + " Removed from bookmarks successfully.", Toast.LENGTH_SHORT).show();
                updateList();
                notifyDataSetChanged();
            }
        });
        vh.tvBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page index goes into preferences under CURRENT_POSITION, not into the
                // Intent, before PDFRotateActivity starts.
                ed.putInt(mContext.getPackageName() + PrefKeys.CURRENT_POSITION, mList.get(i));
                ed.apply();
                mContext.startActivity(new Intent(mContext, PDFRotateActivity.class));
            }
        });
        vh.fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Frame taps do nothing until setOnBookmarksListener has been called.
                if (mListener != null) {
                    mListener.onBookmarksItemClicked(mList.get(i));
                }
            }
        });
        return view;
    }

    public interface OnBookmarksClickListener {
        void onBookmarksItemClicked(int position);
    }

    private static class ViewHolder {
        TextView tvBookmark, tvRemoveBookmark;
        FrameLayout fl;
    }
}

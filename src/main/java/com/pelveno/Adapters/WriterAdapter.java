/*
 * Binds a list of writers to a ListView, one row per writer name with matches of the search text
 * highlighted, and reports a tapped row's writer to a listener. setList replaces the data and
 * triggers a redraw, while setSearchText only stores the query for the next getView calls, so the
 * query should be set before the list when both change. Each row view carries its ViewHolder in
 * its tag, so a recycled row skips the findViewById lookup.
 */
package com.pelveno.Adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelveno.Models.WriterModel;
import com.pelveno.R;
import com.pelveno.Utils.TextUtils;

import java.util.ArrayList;

/**
 * Shows mList, which may be a filtered subset of the parsed writers. A tap reports the writer.
 */
public class WriterAdapter extends BaseAdapter {
    /**
     * The activity's layout inflater builds new rows; the activity also backs TextUtils.
     */
    private Activity mContext;
    /**
     * Null is allowed and counts as an empty list.
     */
    private ArrayList<WriterModel> mList;
    private OnWriterClickListener mListener;
    private String searchText;
    private TextUtils mTextUtils;

    /**
     * Stores the given list directly; the adapter makes no copy of it.
     */
    public WriterAdapter(Activity mContext, ArrayList<WriterModel> list) {
        this.mContext = mContext;
        this.mList = list;
        mTextUtils = new TextUtils(this.mContext);
    }

    public void setOnWriterClickListener(OnWriterClickListener listener) {
        this.mListener = listener;
    }

    public void setSearchText(String text) {
        this.searchText = text;
    }

    /**
     * Swapping the list and notifying makes the ListView re-query the count and every visible row.
     */
    public void setList(ArrayList<WriterModel> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder vh;
        if (view == null) {
            view = mContext.getLayoutInflater().inflate(R.layout.item_writer, viewGroup, false);
            vh = new ViewHolder();
            vh.tvWriterName = view.findViewById(R.id.tvWriterName);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        vh.tvWriterName.setText(mTextUtils.highlightText(searchText, mList.get(i).writerName, Color.BLACK, Color.YELLOW));
        // Rebinding the listener each time keeps a recycled view from reporting the position it
        // showed before; the writer is looked up at tap time, in the list current then.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a registered listener a tap is ignored.
                if (mListener != null) {
                    mListener.onClicked(mList.get(i));
                }
            }
        });
        return view;
    }

    public interface OnWriterClickListener {
        void onClicked(WriterModel model);
    }

    private static class ViewHolder {
        TextView tvWriterName;
    }
}

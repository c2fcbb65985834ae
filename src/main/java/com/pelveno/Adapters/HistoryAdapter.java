/*
 * Lists reading-history entries as text rows built from the page, the date-time and, when present,
 * the time spent, and highlights searchText. The rows shown are set through setList, while the
 * full list from the constructor is used only to resolve a clicked model's index. Tapping a row
 * forwards the model and that index to the listener. Nothing is shown until setList is called.
 */
package com.pelveno.Adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelveno.Models.HistoryModel;
import com.pelveno.R;
import com.pelveno.Utils.TextUtils;
import com.pelveno.interfaces.OnHistoryItemClickListener;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * The rows shown. This is null until setList is called, which getCount treats as an empty
     * list.
     */
    private ArrayList<HistoryModel> mList;

    public ArrayList<HistoryModel> getOriginalList() {
        return mOriginalList;
    }

    public void setOnItemClickListener(OnHistoryItemClickListener listener) {
        this.mListener = listener;
    }

    private OnHistoryItemClickListener mListener;

    private ArrayList<HistoryModel> mOriginalList;

    public void setSearchText(String text) {
        this.searchText = text;
    }

    /**
     * Read only during binding, so changing it alone does not redraw any row.
     */
    private String searchText;

    public HistoryAdapter(Activity mContext, ArrayList<HistoryModel> originalList) {
        this.mContext = mContext;
        this.mOriginalList = originalList;
        mTextUtils = new TextUtils(this.mContext);
    }

    private TextUtils mTextUtils;

    public ArrayList<HistoryModel> getList() {
        return mList;
    }

    public void setList(ArrayList<HistoryModel> mList) {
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
            view = mContext.getLayoutInflater().inflate(R.layout.item_history_model, viewGroup, false);
            vh = new ViewHolder();
            vh.tvItem = view.findViewById(R.id.tvItem);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // An empty spentTime drops the suffix. For example, page 4 gives "Page 5 at <dateTime>",
        // and otherwise ", Spent Time : <spentTime>" is appended. The whole string goes to the
        // highlighter with searchText.
        if (mList.get(i).spentTime.isEmpty()) {
            vh.tvItem.setText(mTextUtils.highlightText(searchText, ("Page " + (mList.get(i).page + 1)) + " at " + mList.get(i).dateTime, Color.BLACK, Color.YELLOW));
        } else {
            vh.tvItem.setText(mTextUtils.highlightText(searchText, ("Page " + (mList.get(i).page + 1)) + " at " + mList.get(i).dateTime + ", Spent Time : " + mList.get(i).spentTime, Color.BLACK, Color.YELLOW));
        }
        // The whole row is clickable. The listener receives the model and its index in the full
        // list, or -1 if the model isn't in it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(mList.get(i), mOriginalList.indexOf(mList.get(i)));
                }
            }
        });
        return view;
    }

    private static class ViewHolder {
        TextView tvItem;
    }
}

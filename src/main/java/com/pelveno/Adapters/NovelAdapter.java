/*
 * Binds a list of novels to a ListView, one row per novel showing its name with any match of the
 * current search text highlighted, and passes a row tap to a registered listener. The owner swaps
 * the list through setList, which asks the ListView to redraw. setSearchText only stores the
 * query, so it shows at the next redraw; a caller changing both should set the text first. Rows
 * are recycled through a ViewHolder kept in each view's tag, so findViewById runs only when a row
 * is first inflated.
 */
package com.pelveno.Adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelveno.Models.NovelModel;
import com.pelveno.R;
import com.pelveno.Utils.TextUtils;

import java.util.ArrayList;

/**
 * Shows mList, which may be a filtered subset of the chosen writer's novels. A tap reports the
 * novel.
 */
public class NovelAdapter extends BaseAdapter {
    /**
     * Supplies the layout inflater for new rows and the context for TextUtils.
     */
    private Activity mContext;
    /**
     * May be null, in which case getCount reports no rows.
     */
    private ArrayList<NovelModel> mList;
    private OnNovelClickListener mListener;
    private String searchText;
    private TextUtils mTextUtils;

    /**
     * Keeps the caller's list itself, not a copy, so later edits to it appear at the next redraw.
     */
    public NovelAdapter(Activity mContext, ArrayList<NovelModel> list) {
        this.mContext = mContext;
        this.mList = list;
        mTextUtils = new TextUtils(this.mContext);
    }

    public void setOnNovelClickListener(OnNovelClickListener listener) {
        this.mListener = listener;
    }

    public void setSearchText(String text) {
        this.searchText = text;
    }

    /**
     * notifyDataSetChanged makes the ListView call getCount and getView again for the new list.
     */
    public void setList(ArrayList<NovelModel> mList) {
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
            view = mContext.getLayoutInflater().inflate(R.layout.item_novel, viewGroup, false);
            vh = new ViewHolder();
            vh.tvNovelName = view.findViewById(R.id.tvNovelName);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        vh.tvNovelName.setText(mTextUtils.highlightText(searchText, mList.get(i).novelName, Color.BLACK, Color.YELLOW));
        // A new listener is set on every bind because a recycled view may have shown another
        // position; the novel is read from mList at tap time, from whatever list is current then.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before a listener is registered do nothing.
                if (mListener != null) {
                    mListener.onClicked(mList.get(i));
                }
            }
        });
        return view;
    }

    public interface OnNovelClickListener {
        void onClicked(NovelModel model);
    }

    private static class ViewHolder {
        TextView tvNovelName;
    }
}

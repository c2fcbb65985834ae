/*
 * Lists BookmarkModel entries as "Page N" rows and highlights any text that matches searchText. It
 * keeps two lists: the rows shown, set through setList and possibly a filtered subset, and the
 * full list passed to the constructor. The adapter changes no data itself. Every tap is forwarded
 * to the listener with the model, the model's index in the full list, and a flag that tells a
 * remove tap from an open tap. Rows appear only after setList has been called.
 */
package com.pelveno.Adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelveno.Models.BookmarkModel;
import com.pelveno.R;
import com.pelveno.Utils.TextUtils;
import com.pelveno.interfaces.OnBookmarkItemClickListener;

import java.util.ArrayList;

public class BookmarksUpdatedAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * The rows currently shown. This is null until setList is called, and getCount treats null as
     * empty.
     */
    private ArrayList<BookmarkModel> mList;

    public ArrayList<BookmarkModel> getOriginalList() {
        return mOriginalList;
    }

    public void setOnItemClickListener(OnBookmarkItemClickListener listener) {
        this.mListener = listener;
    }

    private OnBookmarkItemClickListener mListener;

    private ArrayList<BookmarkModel> mOriginalList;

    public void setSearchText(String text) {
        this.searchText = text;
    }

    /**
     * Read only when a row is bound, so a new value becomes visible after the next setList or
     * other refresh.
     */
    private String searchText;

    public BookmarksUpdatedAdapter(Activity mContext, ArrayList<BookmarkModel> originalList) {
        this.mContext = mContext;
        this.mOriginalList = originalList;
        mTextUtils = new TextUtils(this.mContext);
    }

    private TextUtils mTextUtils;

    public ArrayList<BookmarkModel> getList() {
        return mList;
    }

    public void setList(ArrayList<BookmarkModel> mList) {
        this.mList = mList;
        // Swaps in the list by reference and redraws, so later changes to the passed list also
        // show up on the next redraw.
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
            view = mContext.getLayoutInflater().inflate(R.layout.item_bookmark, viewGroup, false);
            vh = new ViewHolder();
            vh.tvBookmark = view.findViewById(R.id.tvItemBookmark);
            vh.tvRemoveBookmark = view.findViewById(R.id.tvRemoveBookmark);
            vh.fl = view.findViewById(R.id.flItemBookmark);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // Pages are zero-based in the model, so page 0 shows as "Page 1". Any part matching
        // searchText is drawn black on yellow.
        vh.tvBookmark.setText(mTextUtils.highlightText(searchText, ("Page " + (mList.get(i).page + 1)), Color.BLACK, Color.YELLOW));
        vh.tvRemoveBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Reports the model, its index in the full list, and true to mean remove. The
                    // index comes from indexOf, so it is -1 if the model is absent and the first
                    // match if equal models repeat.
                    mListener.onItemClick(mList.get(i), mOriginalList.indexOf(mList.get(i)), true);
                }
            }
        });
        vh.tvBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Both the label and the frame send false, meaning open rather than remove.
                    mListener.onItemClick(mList.get(i), mOriginalList.indexOf(mList.get(i)), false);
                }
            }
        });
        vh.fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(mList.get(i), mOriginalList.indexOf(mList.get(i)), false);
                }
            }
        });
        return view;
    }

    private static class ViewHolder {
        TextView tvBookmark, tvRemoveBookmark;
        FrameLayout fl;
    }
}

/*
 * Callback for a tap on a reading-history row, given the row's record and its position in the
 * list.
 */
package com.pelveno.interfaces;

import com.pelveno.Models.HistoryModel;

public interface OnHistoryItemClickListener {
    void onItemClick(HistoryModel model, int position);
}

/*
 * Loads memos into MainActivity and refreshes its list. A non-empty search text runs searchMemos;
 * otherwise listMemos returns all memos, both called with 0 and true. The result replaces
 * memoTable, the adapter is told to redraw, and the list scrolls to selectPosition. Any failure is
 * logged and posted to fileHandler as an ErrorMessage bundle for display.
 */
package com.veltebex.android.neomemofree;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

class MainDataLoadTask implements Runnable {

    final MainActivity activity;

    private final String searchText;
    private final int selectPosition;

    MainDataLoadTask(MainActivity activity, String searchText, int selectPosition) {
        this.activity = activity;
        this.searchText = searchText;
        this.selectPosition = selectPosition;
    }

    public void run() {
        try {
            // A null and an empty search text both fall through to the full listing.
            if (this.searchText != null && this.searchText.length() > 0) {
                this.activity.memoTable = this.activity.store.searchMemos(
                        this.searchText, 0, true);
            } else {
                this.activity.memoTable = this.activity.store.listMemos(
                        0, true);
            }
            this.activity.adapter.notifyDataSetChanged();
            // A negative position, such as -1, leaves the scroll position where it is.
            if (this.selectPosition > -1)
                this.activity.memoList.setSelection(this.selectPosition);
        } catch (Throwable t) {
            Log.e("NeoMemo Free", ErrorFormatter.format(t));
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("ErrorMessage", this.activity.getText(
                    R.string.get_data_failed_error).toString());
            msg.setData(data);
            this.activity.fileHandler.sendMessage(msg);
        }
    }
}

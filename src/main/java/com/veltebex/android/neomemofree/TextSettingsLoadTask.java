/*
 * Reloads the text table into TextSettingsActivity, redraws the list, scrolls to the given
 * position and enables the confirm button only when there is something to reorder. Any failure is
 * logged and a get-data-failed message is posted to the activity's handler for display.
 */
package com.veltebex.android.neomemofree;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

class TextSettingsLoadTask implements Runnable {

    final TextSettingsActivity activity;

    private final int position;

    TextSettingsLoadTask(TextSettingsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public void run() {
        try {
            // Per the check below, textTable[0].length is the row count, so a table holding a
            // single text leaves confirm disabled.
            this.activity.textTable = this.activity.textDb.loadTexts();
            this.activity.adapter.notifyDataSetChanged();
            this.activity.listView.setSelection(position);
            // Confirm (the reorder button) is enabled only from two rows up; a null or empty
            // table disables it.
            this.activity.confirmButton
                    .setEnabled(this.activity.textTable != null
                            && this.activity.textTable.length != 0
                            && this.activity.textTable[0].length > 1);
        } catch (Throwable t) {
            Log.e("NeoMemo Free", ErrorFormatter.format(t));
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("ErrorMessage", this.activity.getText(
                    R.string.get_data_failed_error).toString());
            msg.setData(data);
            this.activity.handler.sendMessage(msg);
        }
    }
}

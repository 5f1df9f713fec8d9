/*
 * Saves the order shown on the text order screen, then closes it with RESULT_OK. Any failure
 * during the save is logged and reported through errorHandler, and the screen stays open.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.veltebex.android.util.ErrorFormatter;

class OrderSaveClickListener implements View.OnClickListener {

    final TextOrderSettingsActivity activity;

    OrderSaveClickListener(TextOrderSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        try {
            int si = this.activity.items.size();
            Long[] ids = new Long[si];
            String[] titles = new String[si];
            // Three parallel columns are built, each indexed by row, and passed together to
            // updateTexts.
            Long[] orders = new Long[si];

            for (int i = 0; i < si; i++) {
                OrderItem orderItem = this.activity.items.get(i);
                ids[i] = orderItem.id;
                titles[i] = orderItem.title;
                // Order numbers are 1-based list positions: the first row gets 1 and the third
                // gets 3.
                orders[i] = (long) (i + 1);
            }
            Object[][] data = new Object[][] { ids, titles, orders };
            this.activity.dataSource.updateTexts(data);
        } catch (Throwable t) {
            Log.e("NeoMemo Free", ErrorFormatter.format(t));
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("ErrorMessage", this.activity.getText(
                    R.string.update_data_failed_error).toString());
            msg.setData(data);
            this.activity.errorHandler.sendMessage(msg);
            // Returning here skips setResult and finish, so after a failed save the screen stays
            // open with the current order.
            return;
        }

        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}

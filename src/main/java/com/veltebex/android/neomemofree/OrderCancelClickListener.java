/*
 * Cancel button of the text order screen: reports RESULT_CANCELED and closes the screen without
 * calling the save path.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.view.View;

class OrderCancelClickListener implements View.OnClickListener {

    final TextOrderSettingsActivity activity;

    OrderCancelClickListener(TextOrderSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}

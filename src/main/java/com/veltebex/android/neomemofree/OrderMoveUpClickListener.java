/*
 * Moves the selected item one place up in the order list, keeps the selection on it and updates
 * which move buttons are enabled.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class OrderMoveUpClickListener implements View.OnClickListener {

    final TextOrderSettingsActivity activity;

    OrderMoveUpClickListener(TextOrderSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Nothing happens at row 0. Example: with selection 2 the item moves to index 1 and
        // selection becomes 1; one more move reaches 0 and disables Up, and Down is enabled since
        // the item is no longer last.
        if (this.activity.selectedPosition > 0) {
            OrderItem oi = this.activity.items
                    .get(this.activity.selectedPosition);
            this.activity.items.remove(this.activity.selectedPosition);
            this.activity.items.add(this.activity.selectedPosition - 1, oi);
            this.activity.selectedPosition--;
            this.activity.adapter.notifyDataSetChanged();
            this.activity.getListView().setSelection(
                    this.activity.selectedPosition);
            this.activity.getListView().requestFocus();

            if (this.activity.selectedPosition == 0) {
                this.activity.upButton.setEnabled(false);
            }

            this.activity.downButton.setEnabled(true);
        }
    }
}

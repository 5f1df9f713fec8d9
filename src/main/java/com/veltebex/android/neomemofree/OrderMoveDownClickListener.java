/*
 * Moves the selected item one place down in the order list, keeps the selection on it and updates
 * which move buttons are enabled.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class OrderMoveDownClickListener implements View.OnClickListener {

    final TextOrderSettingsActivity activity;

    OrderMoveDownClickListener(TextOrderSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Nothing happens on the last row. Example: with 4 items and selection 1, the item moves
        // to index 2 and selection becomes 2; one more move reaches 3 and disables Down, and Up is
        // enabled since the item has left row 0.
        if (this.activity.selectedPosition < this.activity.items.size() - 1) {
            OrderItem oi = this.activity.items
                    .get(this.activity.selectedPosition);
            this.activity.items.remove(this.activity.selectedPosition);
            this.activity.items.add(this.activity.selectedPosition + 1, oi);
            this.activity.selectedPosition++;
            this.activity.adapter.notifyDataSetChanged();
            this.activity.listView.setSelection(this.activity.selectedPosition);
            this.activity.listView.requestFocus();

            if (this.activity.selectedPosition == this.activity.items.size() - 1) {
                this.activity.downButton.setEnabled(false);
            }

            this.activity.upButton.setEnabled(true);
        }
    }
}

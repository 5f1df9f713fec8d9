/*
 * Runs when the controller's hide delay expires: a handle still being touched reschedules itself
 * unless text is selected, otherwise the handle is hidden and flagged hidden.
 */
package com.veltebex.android.neomemofree;

class HideRunnable implements Runnable {

    final SelectionHandleController controller;

    HideRunnable(final SelectionHandleController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.handle.isTouching()) {
            if (!controller.editView.hasSelection) {
                controller.scheduleHide(4100);
            }
        } else { // ユーザーのアクション等によるもの
            controller.onSelectionInvalid();
            controller.hidden = true;
        }
    }
}

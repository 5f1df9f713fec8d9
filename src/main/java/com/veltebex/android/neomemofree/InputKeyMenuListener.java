/*
 * Applies a choice from the input key submenu. The dialog is dismissed, and the tapped position
 * selects both an entry from actions and the operation name at the same position. The pair is
 * handed to setGestureFunction on the shared function call settings activity.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class InputKeyMenuListener implements DialogInterface.OnClickListener {
    
    InputKeyMenuListener(TextEditorFunctionCallSettingsActivity activity, String[] actions) {
        this.activity = activity;
        this.actions = actions;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A failure while dismissing is swallowed, so the selected key is still assigned.
        try {
            dialog.dismiss();
        } catch (Throwable e) {
            // 無視する。
        }
        // The 22 names must stay in the same order as the caller's actions array, since one index
        // reads both. For example, which 2 pairs actions[2] with INPUT_ENTER, and which 21 pairs
        // actions[21] with INPUT_MOVE_ALT_RIGHT.
        String[] functions = new String[] {
                activity.operationNames.INPUT_DELETE,
                activity.operationNames.INPUT_FORWARD_DELETE,
                activity.operationNames.INPUT_ENTER,
                activity.operationNames.INPUT_SHIFT,
                activity.operationNames.INPUT_ALT,
                activity.operationNames.INPUT_CTRL,
                activity.operationNames.INPUT_TAB,
                activity.operationNames.INPUT_SHIFT_TAB,
                activity.operationNames.INPUT_MOVE_UP,
                activity.operationNames.INPUT_MOVE_DOWN,
                activity.operationNames.INPUT_MOVE_LEFT,
                activity.operationNames.INPUT_MOVE_RIGHT,
                activity.operationNames.INPUT_MOVE_PAGE_UP,
                activity.operationNames.INPUT_MOVE_PAGE_DOWN,
                activity.operationNames.INPUT_MOVE_HOME,
                activity.operationNames.INPUT_MOVE_END,
                activity.operationNames.INPUT_MOVE_CTRL_LEFT,
                activity.operationNames.INPUT_MOVE_CTRL_RIGHT,
                activity.operationNames.INPUT_MOVE_ALT_UP,
                activity.operationNames.INPUT_MOVE_ALT_DOWN,
                activity.operationNames.INPUT_MOVE_ALT_LEFT,
                activity.operationNames.INPUT_MOVE_ALT_RIGHT
        };
        activity.setGestureFunction(actions[which], functions[which]);
    }

    /**
     * Supplied by the caller and read only by position, so it needs an entry for every row the
     * dialog shows.
     */
    private final String[] actions;
    final TextEditorFunctionCallSettingsActivity activity;
}

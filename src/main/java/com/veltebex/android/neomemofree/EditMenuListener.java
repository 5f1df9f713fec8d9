/*
 * Applies a choice from the edit submenu. The dialog is dismissed, and the tapped position picks
 * both an entry from actions and the operation name at the same position. The pair then goes to
 * setGestureFunction on the shared function call settings activity.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class EditMenuListener implements DialogInterface.OnClickListener {
    
    EditMenuListener(TextEditorFunctionCallSettingsActivity activity, String[] actions) {
        this.activity = activity;
        this.actions = actions;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A failure while dismissing is ignored, so the chosen function is still assigned.
        try {
            dialog.dismiss();
        } catch (Throwable e) {
            // 無視する。
        }
        // The order must match the actions array the caller passes in, because both arrays are
        // read with the same index. For example, which 4 pairs actions[4] with EDIT_CUT, and which
        // 0 pairs actions[0] with EDIT_MENU.
        String[] functions = new String[] { 
                activity.operationNames.EDIT_MENU,
                activity.operationNames.EDIT_UNDO,
                activity.operationNames.EDIT_REDO,
                activity.operationNames.EDIT_SELECT_MODE,
                activity.operationNames.EDIT_CUT,
                activity.operationNames.EDIT_COPY,
                activity.operationNames.EDIT_PASTE,
                activity.operationNames.EDIT_DELETE,
                activity.operationNames.EDIT_SELECT_ALL,
                activity.operationNames.EDIT_JUMP_TO_LINE,
                activity.operationNames.EDIT_SEND_TEXT,
                activity.operationNames.EDIT_SEND_ALL_TEXT,
                activity.operationNames.EDIT_SEND_SELECTED_TEXT,
                activity.operationNames.EDIT_REGISTER_TEXT,
                activity.operationNames.EDIT_SELECT,
                activity.operationNames.EDIT_SELECT_WORD,
                activity.operationNames.EDIT_SELECT_LINE,
                activity.operationNames.EDIT_SELECTED_RANGE_INFO,
                activity.operationNames.EDIT_IME_LOCK,
                activity.operationNames.EDIT_INPUT_METHOD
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

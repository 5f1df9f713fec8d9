/*
 * Applies a choice from the settings submenu. The dialog is dismissed, and the tapped position
 * selects an entry from actions and the operation name at the same position; both go to
 * setGestureFunction on the shared activity.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class SettingsMenuListener implements DialogInterface.OnClickListener {
    
    SettingsMenuListener(TextEditorFunctionCallSettingsActivity activity, String[] actions) {
        this.activity = activity;
        this.actions = actions;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A failure while dismissing is ignored, so the assignment still happens.
        try {
            dialog.dismiss();
        } catch (Throwable e) {
            // 無視する。
        }
        // The eight names must keep the caller's actions order, since one index reads both; for
        // example, which 4 pairs actions[4] with SETTINGS_FUNCTION_CALL.
        String[] functions = new String[] {
                activity.operationNames.SETTINGS_MENU,
                activity.operationNames.SETTINGS_BASIC,
                activity.operationNames.SETTINGS_VIEW,
                activity.operationNames.SETTINGS_SHORTCUT_KEY,
                activity.operationNames.SETTINGS_FUNCTION_CALL,
                activity.operationNames.SETTINGS_TEXT_SIZE,
                activity.operationNames.SETTINGS_BRIGHTNESS,
                activity.operationNames.SETTINGS_INSERT_TEXT
        };
        activity.setGestureFunction(actions[which], functions[which]);
    }

    private final String[] actions;
    final TextEditorFunctionCallSettingsActivity activity;
}

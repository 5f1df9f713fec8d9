/*
 * Applies a choice from the main submenu: after dismissing the dialog, the tapped position picks
 * an entry from actions and the matching operation name, and both go to setGestureFunction.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class MainMenuListener implements DialogInterface.OnClickListener {
    
    MainMenuListener(TextEditorFunctionCallSettingsActivity activity, String[] actions) {
        this.activity = activity;
        this.actions = actions;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
        } catch (Throwable e) {
            // 無視する。
        }
        // Positions line up with the caller's actions, e.g. which 1 pairs actions[1] with HELP.
        String[] functions = new String[] {
                activity.operationNames.MENU,
                activity.operationNames.HELP,
                activity.operationNames.EXIT
        };
        activity.setGestureFunction(actions[which], functions[which]);
    }

    private final String[] actions;
    final TextEditorFunctionCallSettingsActivity activity;
}

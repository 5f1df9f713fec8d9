/*
 * Applies a choice from the search submenu. The dialog is dismissed, and the tapped position picks
 * an entry from actions and the operation name at that same position, which are passed together to
 * setGestureFunction.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class SearchMenuListener implements DialogInterface.OnClickListener {
    
    SearchMenuListener(TextEditorFunctionCallSettingsActivity activity, String[] actions) {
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
        // These seven names must follow the caller's actions order, because one index reads both;
        // for example, which 3 pairs actions[3] with SEARCH_NEXT.
        String[] functions = new String[] {
                activity.operationNames.SEARCH_MENU,
                activity.operationNames.SEARCH_SEARCH,
                activity.operationNames.SEARCH_PREV,
                activity.operationNames.SEARCH_NEXT,
                activity.operationNames.SEARCH_REPLACE_PREV,
                activity.operationNames.SEARCH_REPLACE_NEXT, 
                activity.operationNames.SEARCH_REPLACE_ALL
        };
        activity.setGestureFunction(actions[which], functions[which]);
    }

    private final String[] actions;
    final TextEditorFunctionCallSettingsActivity activity;
}

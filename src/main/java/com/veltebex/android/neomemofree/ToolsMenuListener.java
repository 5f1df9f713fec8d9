/*
 * Applies a choice from the tools submenu. The dialog is dismissed, and the tapped position picks
 * both an entry from actions and the operation name at the same position. The pair goes to
 * setGestureFunction on the shared function call settings activity.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class ToolsMenuListener implements DialogInterface.OnClickListener {
    
    ToolsMenuListener(TextEditorFunctionCallSettingsActivity activity, String[] actions) {
        this.activity = activity;
        this.actions = actions;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A failure while dismissing is swallowed, so the chosen tool is still assigned.
        try {
            dialog.dismiss();
        } catch (Throwable e) {
            // 無視する。
        }
        // The 15 names must stay in the caller's actions order, because both arrays are read with
        // one index. For example, which 10 pairs actions[10] with TOOLS_JAPANESE_TEXT_CONVERSION,
        // and which 2 pairs actions[2] with TOOLS_INSERT_TAB.
        String[] functions = new String[] {
                activity.operationNames.TOOLS_MENU,
                activity.operationNames.TOOLS_CURSOR_BUTTONS,
                activity.operationNames.TOOLS_INSERT_TAB,
                activity.operationNames.TOOLS_INSERT_TEXT,
                activity.operationNames.TOOLS_INSERT_DATE,
                activity.operationNames.TOOLS_INSERT_TIME,
                activity.operationNames.TOOLS_TO_LOWERCASE,
                activity.operationNames.TOOLS_TO_UPPERCASE,
                activity.operationNames.TOOLS_TO_HALF_WIDTH,
                activity.operationNames.TOOLS_TO_FULL_WIDTH,
                activity.operationNames.TOOLS_JAPANESE_TEXT_CONVERSION,
                activity.operationNames.TOOLS_JAPANESE_TEXT_CONVERSION_HALF_KANA_TO_FULL_KANA,
                activity.operationNames.TOOLS_JAPANESE_TEXT_CONVERSION_FULL_KANA_TO_HALF_KANA,
                activity.operationNames.TOOLS_JAPANESE_TEXT_CONVERSION_FULL_KANA_TO_FULL_HIRA,
                activity.operationNames.TOOLS_JAPANESE_TEXT_CONVERSION_FULL_HIRA_TO_FULL_KANA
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

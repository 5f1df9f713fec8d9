/*
 * Handles a choice in the font dialog of the editor view settings screen. Entries 0 to 4 pick a
 * built-in font by number: each sets the editor's font number, reapplies the typeface, shows the
 * matching fontLabels entry in the path text and relays out the editor. Any other entry starts
 * FileChooserActivity with request code 20, so the picked font file comes back to the settings
 * activity's onActivityResult under that code.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;

import com.veltebex.android.files.FileChooserActivity;

import java.io.File;

class FontChooserClickListener implements DialogInterface.OnClickListener {

    final TextEditorViewSettingsActivity activity;

    FontChooserClickListener(TextEditorViewSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Dismisses first and swallows any failure, so a dialog that is already gone cannot stop
        // the choice from being applied.
        try {
            dialog.dismiss();
        } catch (Throwable t) {
        }
        // The five built-in cases differ only in the index, which must mean the same font for
        // setFontNo and for fontLabels so the label shown agrees with the face applied; relayout
        // runs last so layout uses the new typeface.
        switch (which) {
        case 0:
            this.activity.editorView.setFontNo(0);
            this.activity.editorView.applyTypeface();
            this.activity.fontPathText
                    .setText(this.activity.fontLabels[0]);
            this.activity.editorView.relayout();
            break;
        case 1:
            this.activity.editorView.setFontNo(1);
            this.activity.editorView.applyTypeface();
            this.activity.fontPathText
                    .setText(this.activity.fontLabels[1]);
            this.activity.editorView.relayout();
            break;
        case 2:
            this.activity.editorView.setFontNo(2);
            this.activity.editorView.applyTypeface();
            this.activity.fontPathText
                    .setText(this.activity.fontLabels[2]);
            this.activity.editorView.relayout();
            break;
        case 3:
            this.activity.editorView.setFontNo(3);
            this.activity.editorView.applyTypeface();
            this.activity.fontPathText
                    .setText(this.activity.fontLabels[3]);
            this.activity.editorView.relayout();
            break;
        case 4:
            this.activity.editorView.setFontNo(4);
            this.activity.editorView.applyTypeface();
            this.activity.fontPathText
                    .setText(this.activity.fontLabels[4]);
            this.activity.editorView.relayout();
            break;
        default:
            // Any other entry lets the user pick a font file
            Resources rsrcs = this.activity.getResources();
            // The chooser's title, start directory, left button label and allowed extensions
            // travel as keyed string extras, and the keys must match those FileChooserActivity
            // reads.
            Intent intent = new Intent(this.activity.getApplication(),
                    FileChooserActivity.class);

            intent.putExtra("com.veltebex.android.neomemofree.FileChooserTitle",
                    this.activity.getText(
                            R.string.texteditor_settings_font_chooser_title)
                            .toString());
            // Start directory: the current font file's folder if it still exists, else the
            // external storage root. Example: a font path of /sdcard/fonts/a.ttf opens in
            // /sdcard/fonts; if that folder is gone, or no font path is set, the chooser opens at
            // the storage root.
            String l_path = this.activity.editorView.getFontPath();
            if (l_path != null) {
                File file = new File(l_path).getParentFile();
                if (file.exists())
                    intent.putExtra("com.veltebex.android.neomemofree.FileChooserDirPath", file
                            .getAbsolutePath());
                else
                    intent.putExtra("com.veltebex.android.neomemofree.FileChooserDirPath",
                            Environment.getExternalStorageDirectory()
                                    .getAbsolutePath());
            } else
                intent.putExtra("com.veltebex.android.neomemofree.FileChooserDirPath", Environment
                        .getExternalStorageDirectory().getAbsolutePath());
            intent
                    .putExtra("com.veltebex.android.neomemofree.FileChooserLeftButtonTitle",
                            this.activity
                                    .getText(R.string.dialog_cancel_navibutton)
                                    .toString());
            // The chooser is given the common_supported_font_extension_list array resource as its
            // extension filter.
            intent.putExtra("com.veltebex.android.neomemofree.FileChooserFileExtensionFilters", rsrcs
                    .getStringArray(R.array.common_supported_font_extension_list));
            // Request code 20 tells the settings activity which pick this result belongs to.
            this.activity.startActivityForResult(intent, 20);
        }
    }
}

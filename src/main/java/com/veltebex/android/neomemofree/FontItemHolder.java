/*
 * Caches a font row's label view as the row's tag, so recycled rows skip the lookup.
 */
package com.veltebex.android.neomemofree;

import android.widget.TextView;

class FontItemHolder {

    final TextEditorViewSettingsActivity activity;

    TextView label;

    FontItemHolder(TextEditorViewSettingsActivity activity) {
        this.activity = activity;
    }
}

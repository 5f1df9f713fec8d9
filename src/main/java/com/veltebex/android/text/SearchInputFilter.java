package com.veltebex.android.text;

import com.veltebex.android.files.NewlineInputFilter;

/**
 * Keeps the browser's find text on one line.
 */
public class SearchInputFilter extends NewlineInputFilter {
}

package com.veltebex.android.text;

import com.veltebex.android.files.NewlineInputFilter;

/**
 * Keeps the editor's search and replace keywords on one line.
 */
public class KeywordInputFilter extends NewlineInputFilter {
}

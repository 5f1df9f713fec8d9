/*
 * Serializable holder for decoded editor settings. -1 and false mark unset fields, and
 * SettingsStringCodec.decode never fills lineCount.
 */
package com.veltebex.android.neomemofree;

import java.io.Serializable;

public class EditorSettings implements Serializable {
	protected int value = -1;
	protected boolean enabled = false;
	protected boolean visible = false;
	protected boolean wrap = false;
	protected boolean autoIndent = false;
	protected boolean highlight = false;
	protected int lineCount = -1;
}

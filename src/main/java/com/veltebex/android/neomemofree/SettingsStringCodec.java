/*
 * Packs five boolean flags and an int into one string, and unpacks that string into
 * EditorSettings. Both directions use the flag order enabled, visible, autoIndent, wrap,
 * highlight.
 */
package com.veltebex.android.neomemofree;

public final class SettingsStringCodec {

	// The first five characters are flags ('1' = on), the value starts at index 10.
	protected final EditorSettings decode(String s) {
		EditorSettings settings = null;
		// At least 11 characters are needed, so one digit follows index 10. Null or shorter input
		// yields null.
		if (s != null && s.length() > 10) {
			char enabled = s.charAt(0);
			settings = new EditorSettings();
			settings.enabled = enabled == '1' ? true : false;
			settings.visible = s.charAt(1) == '1' ? true : false;
			settings.autoIndent = s.charAt(2) == '1' ? true : false;
			settings.wrap = s.charAt(3) == '1' ? true : false;
			settings.highlight = s.charAt(4) == '1' ? true : false;
			try {
				settings.value = Integer.parseInt(s.substring(10));
			} catch (Throwable e) {
				// A value that is not an int, such as letters or a number beyond int range, makes
				// the whole decode return null.
				settings = null;
			}
		}

		return settings;
	}

	protected final String encode(int value, boolean enabled, boolean visible, boolean autoIndent, boolean wrap, boolean highlight) {
		StringBuffer buffer = new StringBuffer();
		if (enabled) {
			buffer.append("1");
		} else {
			buffer.append("0");
		}
		if (visible) {
			buffer.append("1");
		} else {
			buffer.append("0");
		}
		if (autoIndent) {
			buffer.append("1");
		} else {
			buffer.append("0");
		}
		if (wrap) {
			buffer.append("1");
		} else {
			buffer.append("0");
		}
		if (highlight) {
			buffer.append("1");
		} else {
			buffer.append("0");
		}

		// five padding characters, then the value
		buffer.append("00000");
		// For example, encode(4, true, false, true, false, false) gives "10100000004", which
		// decode reads back the same. A value of -1 ends in "-1", which also parses.
		buffer.append(String.valueOf(value));
		return buffer.toString();
	}

}

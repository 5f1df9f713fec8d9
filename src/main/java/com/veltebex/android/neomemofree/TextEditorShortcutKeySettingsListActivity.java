package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltebex.android.keyboard.event.KeyCodes;
import com.veltebex.android.ui.NaviBarButton;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Edits the shortcut keys of one category. The category's list and the map of every assigned key
 * come in the Intent, and ListConfirmClickListener hands both back in the same extras.
 */
public class TextEditorShortcutKeySettingsListActivity extends ListActivity {

	/**
	 * Parallel to keyNames and the spinner. Position 0 is no key. Positions 1 to 53 (letters,
	 * digits and symbols) need a modifier; the function keys from 54 on can stand alone.
	 */
	final int[] keyCodes = {
		0,
		KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_E,
		KeyEvent.KEYCODE_F, KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_J,
		KeyEvent.KEYCODE_K, KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_O,
		KeyEvent.KEYCODE_P, KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_T,
		KeyEvent.KEYCODE_U, KeyEvent.KEYCODE_V, KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_Y,
		KeyEvent.KEYCODE_Z,
		KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4,
		KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9,
		KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_TAB, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DEL,
		KeyEvent.KEYCODE_FORWARD_DEL, KeyEvent.KEYCODE_GRAVE, KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_EQUALS,
		KeyEvent.KEYCODE_LEFT_BRACKET, KeyEvent.KEYCODE_RIGHT_BRACKET, KeyEvent.KEYCODE_BACKSLASH,
		KeyEvent.KEYCODE_SEMICOLON, KeyEvent.KEYCODE_APOSTROPHE, KeyEvent.KEYCODE_COMMA, KeyEvent.KEYCODE_PERIOD,
		KeyEvent.KEYCODE_SLASH, KeyEvent.KEYCODE_AT,
		KeyEvent.KEYCODE_F1, KeyEvent.KEYCODE_F2, KeyCodes.SEARCH_REPEAT, KeyEvent.KEYCODE_F4,
		KeyEvent.KEYCODE_F5, KeyEvent.KEYCODE_F6, KeyEvent.KEYCODE_F7, KeyEvent.KEYCODE_F8,
		KeyEvent.KEYCODE_F9, KeyEvent.KEYCODE_F10, KeyEvent.KEYCODE_F11, KeyEvent.KEYCODE_F12
	};

	/** Position 0 gets its label in onCreate. */
	final String[] keyNames = {
		null,
		"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
		"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
		"0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
		"Space", "Tab", "Enter", "Del", "Forward Del", "`", "-", "=",
		"[", "]", "\\",
		";", "'", ",", ".",
		"/", "@",
		"F1", "F2", "F3", "F4",
		"F5", "F6", "F7", "F8",
		"F9", "F10", "F11", "F12"
	};

	/**
	 * Both are the list that came in the Intent; the adapter shows entries and
	 * ListConfirmClickListener returns resultValues.
	 */
	ArrayList <ShortcutKeyEntry> entries, resultValues;

	HashMap <String, ShortcutKeyEntry> keyValueMap;

	final SettingsStringCodec keyHelper = new SettingsStringCodec();

	ListView listView;

	/** The spinner of the assign dialog opened last. */
	private Spinner spinner;

	/**
	 * The modifier part of a key's label, in the order of the stored key string.
	 */
	String buildPrefix(boolean ctrl, boolean alt, boolean shift, boolean meta, boolean extra) {
		StringBuilder prefix = new StringBuilder();
		if (ctrl) {
			prefix.append("Ctrl+");
		}
		if (alt) {
			prefix.append("Alt+");
		}
		if (shift) {
			prefix.append("Shift+");
		}
		if (meta) {
			prefix.append("Meta+");
		}
		if (extra) {
			prefix.append("Fn+");
		}
		return prefix.toString();
	}

	void setSpinnerPosition(int position) {
		spinner.setSelection(position);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.texteditor_shortcutkey_settings_list);
		listView = getListView();

		keyNames[0] = getText(R.string.unspecified).toString();

		entries = resultValues = (ArrayList <ShortcutKeyEntry>) getIntent().getSerializableExtra("com.veltebex.android.neomemofree.ShortcutKeyValues");
		keyValueMap = (HashMap <String, ShortcutKeyEntry>) getIntent().getSerializableExtra("com.veltebex.android.neomemofree.ShortcutKeyValuesHash");

		// Each entry's label and spinner position come from its stored key; a key missing from
		// keyCodes shows as none.
		for (ShortcutKeyEntry entry : entries) {
			entry.spinnerPosition = 0;
			for (int i = 1; entry.parsedKey != null && i < keyCodes.length; i++) {
				if (keyCodes[i] == entry.parsedKey.value) {
					entry.spinnerPosition = i;
					entry.displayText = buildPrefix(entry.parsedKey.enabled, entry.parsedKey.visible,
							entry.parsedKey.autoIndent, entry.parsedKey.wrap, entry.parsedKey.highlight) + keyNames[i];
				}
			}
		}

		((TextView) findViewById(R.id.navibar_text)).setText(getIntent().getStringExtra("com.veltebex.android.neomemofree.ShortcutKeyListTitle"));
		((NaviBarButton) findViewById(R.id.navibar_left_button)).setOnClickListener(new ListCancelClickListener(this));
		((NaviBarButton) findViewById(R.id.navibar_right_button)).setOnClickListener(new ListConfirmClickListener(this));

		setListAdapter(new ShortcutKeyAdapter(this, this));
	}

	/**
	 * Opens the assign dialog for the tapped entry, preset from its current key.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		ShortcutKeyEntry entry = entries.get(position);
		View view = getLayoutInflater().inflate(R.layout.texteditor_shortcutkey_assign_dialog, null);
		spinner = (Spinner) view.findViewById(R.id.shortcutkey_assign_key_spinner);
		ArrayAdapter <String> adapter = new ArrayAdapter <String>(this, android.R.layout.simple_spinner_item, keyNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(entry.spinnerPosition);
		CheckBox ctrl = (CheckBox) view.findViewById(R.id.shortcutkey_assign_ctrl_check);
		CheckBox alt = (CheckBox) view.findViewById(R.id.shortcutkey_assign_alt_check);
		CheckBox shift = (CheckBox) view.findViewById(R.id.shortcutkey_assign_shift_check);
		CheckBox meta = (CheckBox) view.findViewById(R.id.shortcutkey_assign_meta_check);
		CheckBox extra = (CheckBox) view.findViewById(R.id.shortcutkey_assign_extra_check);
		if (entry.parsedKey != null) {
			ctrl.setChecked(entry.parsedKey.enabled);
			alt.setChecked(entry.parsedKey.visible);
			shift.setChecked(entry.parsedKey.autoIndent);
			meta.setChecked(entry.parsedKey.wrap);
			extra.setChecked(entry.parsedKey.highlight);
		}
		new AlertDialog.Builder(this)
		.setTitle(entry.title)
		.setView(view)
		.setPositiveButton(R.string.dialog_ok, new ShortcutAssignClickListener(this, spinner, ctrl, alt, shift, meta, extra, entry))
		.setNegativeButton(R.string.dialog_cancel, new NoOpClickListener2(this))
		.create()
		.show();
	}
}

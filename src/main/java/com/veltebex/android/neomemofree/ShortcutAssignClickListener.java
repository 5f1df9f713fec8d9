/*
 * OK handler of a key assignment dialog: encodes the chosen key and check boxes into a key string
 * and records it on one entry and in the list screen's key-to-entry map. Spinner position 0 clears
 * the entry instead. A key held by another entry, or a position below 54 with no ctrl, alt, shift
 * or meta, shows a non-cancelable error and changes nothing.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.CheckBox;
import android.widget.Spinner;

class ShortcutAssignClickListener implements OnClickListener {
	
 	private final Spinner spinner;
 	private final CheckBox ctrlBox;
 	private final CheckBox altBox;
 	private final CheckBox shiftBox;
 	private final CheckBox metaBox;
 	private final CheckBox extraBox;
 	private final ShortcutKeyEntry entry;
	final TextEditorShortcutKeySettingsListActivity listActivity;

	ShortcutAssignClickListener(TextEditorShortcutKeySettingsListActivity listActivity,
			Spinner spinner, CheckBox ctrlBox, CheckBox altBox,
			CheckBox shiftBox, CheckBox metaBox, CheckBox extraBox,
			ShortcutKeyEntry entry) {
		this.listActivity = listActivity;
		this.spinner = spinner;
		this.ctrlBox = ctrlBox;
		this.altBox = altBox;
		this.shiftBox = shiftBox;
		this.metaBox = metaBox;
		this.extraBox = extraBox;
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissal errors are swallowed so the assignment still runs.
		try {
			dialog.dismiss();
		} catch (Throwable ignore) {
		}
		// pos indexes the list screen's parallel keyCodes and keyNames arrays.
		final int pos = spinner.getSelectedItemPosition();
		
		if (pos > 0) {
			final String newKey = listActivity.keyHelper.encode(listActivity.keyCodes[pos],
					ctrlBox.isChecked(), altBox.isChecked(), shiftBox.isChecked(),
					metaBox.isChecked(), extraBox.isChecked());
			// The map is keyed by encoded key string, so a hit means the combination is taken.
			final ShortcutKeyEntry cur = listActivity.keyValueMap.get(newKey);

			final String newKeyName = new StringBuilder(
					listActivity.buildPrefix(ctrlBox.isChecked(),
							altBox.isChecked(), shiftBox.isChecked(),
							metaBox.isChecked(), extraBox.isChecked()))
					.append(listActivity.keyNames[pos]).toString();
			
			// A hit on the same entry is allowed: entry 3 picking the key it already has passes,
			// while entry 5 picking entry 3's key fails.
			if (cur != null && cur.displayNo != entry.displayNo) {
				// Error: Duplicated Assignment
				final String errMessage = new StringBuilder(
						listActivity.getText(
								R.string.texteditor_settings_shortcutkey_duplication_error).toString())
						.append("\n\n").append(cur.title).append(" (")
						.append(newKeyName).append(")")
						.toString();
				final AlertDialog errAlert = new AlertDialog.Builder(
						listActivity).setTitle(R.string.error_dialog_title)
						.setMessage(errMessage)
						.setPositiveButton(R.string.dialog_ok,
								new DuplicateErrorClickListener(this))
						.setIcon(android.R.drawable.ic_dialog_alert)
						.create();
				errAlert.setCancelable(false);
				errAlert.show();
				return;
			}
			// Positions below 54 need a modifier. The extra box does not count as a modifier.
			if (pos < 54 &&
					!ctrlBox.isChecked() && !altBox.isChecked() && !shiftBox.isChecked() && !metaBox.isChecked()) {
				// Error: Needs a modifier key
				final AlertDialog errAlert = new AlertDialog.Builder(
						listActivity).setTitle(R.string.error_dialog_title)
						.setMessage(R.string.texteditor_settings_shortcutkey_need_modifykey_error)
						.setPositiveButton(R.string.dialog_ok,
								new ModifierErrorClickListener(this))
						.setIcon(android.R.drawable.ic_dialog_alert)
						.create();
				errAlert.setCancelable(false);
				errAlert.show();
				return;
			}

			// Dropping the old key first keeps one map key per entry; otherwise the old
			// combination would still point here and be reported as a duplicate.
			if (entry.value != null) {
				listActivity.keyValueMap.remove(entry.value);
			}

			entry.value = newKey;
			// An existing parsed key is updated in place from the same inputs given to encode:
			// ctrl to enabled, alt to visible, shift to autoIndent, meta to wrap, extra to
			// highlight.
			if (entry.parsedKey == null) {
				entry.parsedKey = listActivity.keyHelper.decode(entry.value);
			} else {
				entry.parsedKey.value = listActivity.keyCodes[pos];
				entry.parsedKey.enabled = ctrlBox.isChecked();
				entry.parsedKey.visible = altBox.isChecked();
				entry.parsedKey.autoIndent = shiftBox.isChecked();
				entry.parsedKey.wrap = metaBox.isChecked();
				entry.parsedKey.highlight = extraBox.isChecked();
			}
			entry.displayText = newKeyName;

			listActivity.keyValueMap.put(newKey, entry);
		} else {
			listActivity.keyValueMap.remove(entry.value);
			entry.value = null;
			entry.parsedKey = null;
			entry.displayText = null;
		}
		// Recorded on assign and on clear, never after an error return.
		entry.spinnerPosition = pos;

		// Redraws the rows so the new displayText shows.
		listActivity.listView.invalidateViews();
	}

 }

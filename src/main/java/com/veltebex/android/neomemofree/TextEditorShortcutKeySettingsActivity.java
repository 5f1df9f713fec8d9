/*
 * Edits the text editor's shortcut-key bindings. On creation it reads each binding string from the
 * private "stores" preferences into five ordered lists (edit, search, tools, settings and main),
 * builds an entry for each with a resource title, a display number and a decoded form, and indexes
 * the non-null strings in a shared lookup map. Each category button starts its own listener. When
 * a child activity returns RESULT_OK, onActivityResult swaps in that category's list and the whole
 * lookup map from the returned Intent. saveShortcutKeys writes the lists back by position, so its
 * indexes must follow the order in which loadShortcutKeys adds entries.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.veltebex.android.ui.NaviBarButton;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the five category lists and the value-to-entry map as mutable activity state, shared by
 * loading, result handling and saving.
 */
public class TextEditorShortcutKeySettingsActivity extends Activity {

	/**
	 * Set in onCreate from the layout; one button per category, each given its own click listener.
	 */
	private NaviBarButton editOperationButton, searchOperationButton, toolsOperationButton,	settingsOperationButton, otherOperationButton;

	/**
	 * Request codes matched in onActivityResult; each picks which category list a returned result
	 * replaces. Any other code leaves all state unchanged.
	 */
	private final int editRequestCode = 101,
	searchRequestCode = 102,
	toolsRequestCode = 103,
	settingsRequestCode = 106,
	mainRequestCode = 109;

	/**
	 * Ordered per category: an entry's index is its position in the addShortcutEntry call
	 * sequence, and saveShortcutKeys relies on that index to choose the preference key to write.
	 */
	ArrayList <ShortcutKeyEntry> editKeys = new ArrayList <ShortcutKeyEntry>(), searchKeys = new ArrayList <ShortcutKeyEntry>(), toolsKeys = new ArrayList <ShortcutKeyEntry>(), settingsKeys = new ArrayList <ShortcutKeyEntry>(), mainKeys = new ArrayList <ShortcutKeyEntry>();

	private PreferenceKeys keyHelper = new PreferenceKeys();

	/**
	 * Maps a stored binding string to its entry, so a binding can be looked up by value. Only
	 * non-null values are added, and if two entries hold the same string the one added later
	 * replaces the earlier one. onActivityResult replaces the whole map, not just the entries of
	 * one category.
	 */
	HashMap <String, ShortcutKeyEntry> keyValueMap = new  HashMap <String, ShortcutKeyEntry> ();

	/**
	 * Turns each stored binding string into the parsed form kept on its entry.
	 */
	private final SettingsStringCodec keyStringParser = new SettingsStringCodec();

	/**
	 * Fills the five lists in a fixed order: 20 edit entries, 7 search, 15 tools, 8 settings and 3
	 * main. Each call appends to the end of its list, so changing the order here, or adding or
	 * removing a call, changes the indexes that saveShortcutKeys writes by.
	 */
	private void loadShortcutKeys () {

		PreferenceKeys keys = new PreferenceKeys();

		// Same preference file and mode that saveShortcutKeys writes to, so a reload sees the
		// values it last saved.
		final SharedPreferences lf = getApplicationContext().getSharedPreferences("stores", MODE_PRIVATE);

		// Edit entries get display numbers 200 through 219, rising by one, and land at indexes 0
		// through 19 in the same order.
		this.addShortcutEntry(lf, this.editKeys,
				this.getText(R.string.texteditor_operation_edit_menu).toString(),
				"setting_key_texteditor_shortcutkey_edit_menu_key_value", 200
		);

		this.addShortcutEntry(lf, this.editKeys,
				this.getText(R.string.texteditor_operation_edit_undo).toString(),
				"setting_key_texteditor_shortcutkey_undo_key_value", 201
		);

		this.addShortcutEntry(lf, this.editKeys,
				this.getText(R.string.texteditor_operation_edit_redo).toString(),
				"setting_key_texteditor_shortcutkey_redo_key_value", 202
		);

		this.addShortcutEntry(lf, this.editKeys,
				this.getText(R.string.texteditor_operation_edit_select_mode).toString(),
				"setting_key_texteditor_shortcutkey_select_mode_key_value", 203
		);

		this.addShortcutEntry(lf, this.editKeys,
				this.getText(R.string.texteditor_operation_edit_cut).toString(),
				"setting_key_texteditor_shortcutkey_cut_key_value", 204
		);

		this.addShortcutEntry(lf, this.editKeys,
				this.getText(R.string.texteditor_operation_edit_copy).toString(),
				"setting_key_texteditor_shortcutkey_copy_key_value", 205
		);

		this.addShortcutEntry(lf, this.editKeys,
				this.getText(R.string.texteditor_operation_edit_paste).toString(),
				"setting_key_texteditor_shortcutkey_paste_key_value", 206
		);

		this.addShortcutEntry(lf, this.editKeys,
				this.getText(R.string.texteditor_operation_edit_delete).toString(),
				"setting_key_texteditor_shortcutkey_delete_key_value", 207
		);

		this.addShortcutEntry(lf, this.editKeys,
				this.getText(R.string.texteditor_operation_edit_select_all).toString(),
				"setting_key_texteditor_shortcutkey_selectall_key_value", 208
		);

		this.addShortcutEntry(lf, this.editKeys,
				this.getText(R.string.texteditor_operation_edit_jump_to_line).toString(),
				"setting_key_texteditor_shortcutkey_jumpline_key_value", 209
		);

		this.addShortcutEntry(lf, this.editKeys,
				this.getText(R.string.texteditor_operation_edit_send_text).toString(),
				"setting_key_texteditor_shortcutkey_send_text_key_value", 210
		);

		this.addShortcutEntry(lf, this.editKeys,
				this.getText(R.string.texteditor_operation_edit_send_all_text).toString(),
				"setting_key_texteditor_shortcutkey_send_all_text_key_value", 211
		);

		this.addShortcutEntry(lf, this.editKeys,
				this.getText(R.string.texteditor_operation_edit_send_selected_text).toString(),
				"setting_key_texteditor_shortcutkey_send_selected_text_key_value", 212
		);

		this.addShortcutEntry(lf, this.editKeys,
				this.getText(R.string.texteditor_operation_edit_register_text).toString(),
				"setting_key_texteditor_shortcutkey_register_text_key_value", 213
		);
		this.addShortcutEntry(lf, this.editKeys,
				this.getText(R.string.texteditor_operation_edit_select).toString(),
				"setting_key_texteditor_shortcutkey_select_key_value", 214
		);

		this.addShortcutEntry(lf, this.editKeys,
				this.getText(R.string.texteditor_operation_edit_select_word).toString(),
				"setting_key_texteditor_shortcutkey_select_word_key_value", 215
		);

		this.addShortcutEntry(lf, this.editKeys,
				this.getText(R.string.texteditor_operation_edit_select_line).toString(),
				"setting_key_texteditor_shortcutkey_select_line_key_value", 216
		);

		this.addShortcutEntry(lf, this.editKeys,
				this.getText(R.string.texteditor_operation_edit_selected_range_info).toString(),
				"setting_key_texteditor_shortcutkey_selected_range_info_key_value", 217
		);

		this.addShortcutEntry(lf, this.editKeys,
				this.getText(R.string.texteditor_operation_edit_ime_lock).toString(),
				"setting_key_texteditor_shortcutkey_ime_lock_key_value", 218
		);

		this.addShortcutEntry(lf, this.editKeys,
				this.getText(R.string.texteditor_operation_edit_input_method).toString(),
				"setting_key_texteditor_shortcutkey_input_method_key_value", 219
		);




		// Search entries use display numbers 300 through 306, at indexes 0 through 6.
		this.addShortcutEntry(lf, this.searchKeys,
				this.getText(R.string.texteditor_operation_search_menu).toString(),
				"setting_key_texteditor_shortcutkey_search_menu_key_value", 300
		);

		this.addShortcutEntry(lf, this.searchKeys,
				this.getText(R.string.texteditor_operation_search).toString(),
				"setting_key_texteditor_shortcutkey_search_key_value", 301
		);

		this.addShortcutEntry(lf, this.searchKeys,
				this.getText(R.string.texteditor_operation_search_prev).toString(),
				"setting_key_texteditor_shortcutkey_search_prev_key_value", 302
		);

		this.addShortcutEntry(lf, this.searchKeys,
				this.getText(R.string.texteditor_operation_search_next).toString(),
				"setting_key_texteditor_shortcutkey_search_next_key_value", 303
		);

		this.addShortcutEntry(lf, this.searchKeys,
				this.getText(R.string.texteditor_operation_search_replace_prev).toString(),
				"setting_key_texteditor_shortcutkey_search_replace_prev_key_value", 304
		);

		this.addShortcutEntry(lf, this.searchKeys,
				this.getText(R.string.texteditor_operation_search_replace_next).toString(),
				"setting_key_texteditor_shortcutkey_search_replace_next_key_value", 305
		);

		this.addShortcutEntry(lf, this.searchKeys,
				this.getText(R.string.texteditor_operation_search_replace_all).toString(),
				"setting_key_texteditor_shortcutkey_search_replace_all_key_value", 306
		);


		// Tools entries use display numbers 400 through 414, at indexes 0 through 14.
		this.addShortcutEntry(lf, this.toolsKeys,
				this.getText(R.string.texteditor_operation_tools_menu).toString(),
				"setting_key_texteditor_shortcutkey_tools_menu_key_value", 400
		);

		this.addShortcutEntry(lf, this.toolsKeys,
				this.getText(R.string.texteditor_operation_tools_cursor_buttons).toString(),
				"setting_key_texteditor_shortcutkey_cursor_buttons_key_value", 401
		);

		this.addShortcutEntry(lf, this.toolsKeys,
				this.getText(R.string.texteditor_operation_tools_insert_tab).toString(),
				"setting_key_texteditor_shortcutkey_insert_tab_key_value", 402
		);

		this.addShortcutEntry(lf, this.toolsKeys,
				this.getText(R.string.texteditor_operation_tools_insert_text).toString(),
				"setting_key_texteditor_shortcutkey_insert_text_key_value", 403
		);

		this.addShortcutEntry(lf, this.toolsKeys,
				this.getText(R.string.texteditor_operation_tools_insert_date).toString(),
				"setting_key_texteditor_shortcutkey_insert_date_key_value", 404
		);

		this.addShortcutEntry(lf, this.toolsKeys,
				this.getText(R.string.texteditor_operation_tools_insert_time).toString(),
				"setting_key_texteditor_shortcutkey_insert_time_key_value", 405
		);
		this.addShortcutEntry(lf, this.toolsKeys,
				this.getText(R.string.texteditor_operation_tools_to_lowercase).toString(),
				"setting_key_texteditor_shortcutkey_to_lowercase_key_value", 406
		);

		this.addShortcutEntry(lf, this.toolsKeys,
				this.getText(R.string.texteditor_operation_tools_to_uppercase).toString(),
				"setting_key_texteditor_shortcutkey_to_uppercase_key_value", 407
		);

		this.addShortcutEntry(lf, this.toolsKeys,
				this.getText(R.string.texteditor_operation_tools_to_half_width).toString(),
				"setting_key_texteditor_shortcutkey_to_halfwidth_key_value", 408
		);

		this.addShortcutEntry(lf, this.toolsKeys,
				this.getText(R.string.texteditor_operation_tools_to_full_width).toString(),
				"setting_key_texteditor_shortcutkey_to_fullwidth_key_value", 409
		);

		this.addShortcutEntry(lf, this.toolsKeys,
				this.getText(R.string.texteditor_operation_tools_japanese_text_conversion).toString(),
				"setting_key_texteditor_shortcutkey_japanese_text_conversion_key_value", 410
		);

		this.addShortcutEntry(lf, this.toolsKeys,
				this.getText(R.string.texteditor_operation_tools_japanese_text_conversion_half_kana_to_full_kana).toString(),
				"setting_key_texteditor_shortcutkey_japanese_text_conversion_half_kana_to_full_kana_key_value", 411
		);

		this.addShortcutEntry(lf, this.toolsKeys,
				this.getText(R.string.texteditor_operation_tools_japanese_text_conversion_full_kana_to_half_kana).toString(),
				"setting_key_texteditor_shortcutkey_japanese_text_conversion_full_kana_to_half_kana_key_value", 412
		);
		this.addShortcutEntry(lf, this.toolsKeys,
				this.getText(R.string.texteditor_operation_tools_japanese_text_conversion_full_kana_to_full_hira).toString(),
				"setting_key_texteditor_shortcutkey_japanese_text_conversion_full_kana_to_full_hira_key_value", 413
		);

		this.addShortcutEntry(lf, this.toolsKeys,
				this.getText(R.string.texteditor_operation_tools_japanese_text_conversion_full_hira_to_full_kana).toString(),
				"setting_key_texteditor_shortcutkey_japanese_text_conversion_full_hira_to_full_kana_key_value", 414
		);




		// Settings display numbers are not consecutive: 700, 701, 702, 704, 706, 707, 708 and 710,
		// while their indexes still run 0 through 7 without gaps.
		this.addShortcutEntry(lf, this.settingsKeys,
				this.getText(R.string.texteditor_operation_settings_menu).toString(),
				"setting_key_texteditor_shortcutkey_settings_menu_key_value", 700
		);

		this.addShortcutEntry(lf, this.settingsKeys,
				this.getText(R.string.texteditor_operation_settings_basic).toString(),
				"setting_key_texteditor_shortcutkey_settings_basic_key_value", 701
		);

		this.addShortcutEntry(lf, this.settingsKeys,
				this.getText(R.string.texteditor_operation_settings_view).toString(),
				"setting_key_texteditor_shortcutkey_settings_view_key_value", 702
		);

		this.addShortcutEntry(lf, this.settingsKeys,
				this.getText(R.string.texteditor_operation_settings_shortcut_key).toString(),
				"setting_key_texteditor_shortcutkey_settings_shortcut_key_key_value", 704
		);

		this.addShortcutEntry(lf, this.settingsKeys,
				this.getText(R.string.texteditor_operation_settings_function_call).toString(),
				"setting_key_texteditor_shortcutkey_settings_function_call_key_value", 706
		);

		this.addShortcutEntry(lf, this.settingsKeys,
				this.getText(R.string.texteditor_operation_settings_text_size).toString(),
				"setting_key_texteditor_shortcutkey_settings_text_size_key_value", 707
		);

		this.addShortcutEntry(lf, this.settingsKeys,
				this.getText(R.string.texteditor_operation_settings_brightness).toString(),
				"setting_key_texteditor_shortcutkey_settings_brightness_key_value", 708
		);

		this.addShortcutEntry(lf, this.settingsKeys,
				this.getText(R.string.texteditor_operation_settings_insert_text).toString(),
				"setting_key_texteditor_shortcutkey_settings_insert_text_key_value", 710
		);


		// Main entries use 9000, 9001 and 9999, at indexes 0 through 2.
		this.addShortcutEntry(lf, this.mainKeys,
				this.getText(R.string.texteditor_operation_menu).toString(),
				"setting_key_texteditor_shortcutkey_main_menu_key_value", 9000
		);

		this.addShortcutEntry(lf, this.mainKeys,
				this.getText(R.string.texteditor_operation_help).toString(),
				"setting_key_texteditor_shortcutkey_help_menu_key_value", 9001
		);

		this.addShortcutEntry(lf, this.mainKeys,
				this.getText(R.string.texteditor_operation_exit).toString(),
				"setting_key_texteditor_shortcutkey_exit_key_value", 9999
		);

	}

	/**
	 * Builds one entry from a stored preference and appends it to the given category list. A key
	 * with no stored value leaves value as null; such an entry is still listed but is left out of
	 * keyValueMap.
	 */
	private final void addShortcutEntry (
			final SharedPreferences lf,
			final ArrayList <ShortcutKeyEntry> category, final String title, final String key, final int displayNo
	) {

		ShortcutKeyEntry entry = new ShortcutKeyEntry();

		// Appending before the fields are set is harmless, because the list holds a reference to
		// the same object that the following lines fill in.
		category.add(entry);

		entry.title = title;

		// A null default lets a missing binding be told apart from any stored string.
		entry.value = lf.getString(key, null);

		entry.displayNo = displayNo;

		// decode receives the raw stored value, which is null when the key was never saved.
		entry.parsedKey = this.keyStringParser.decode(entry.value);

		// Only bound values are indexed, so keyValueMap never has a null key from this path.
		if (
			entry.value != null
		) {

			this.keyValueMap.put(entry.value, entry);

		}

	}

	/**
	 * Writes every entry's value back under its preference key, choosing the entry by list index.
	 * Example: editKeys.get(9) is the tenth edit entry added, jump to line with display number
	 * 209, and it is written under the jumpline key. If a call were inserted above it in
	 * loadShortcutKeys, the index would then point to a different entry and a binding would be
	 * saved under the wrong key. It is package-visible, so other classes in this package can call
	 * it.
	 */
	final void saveShortcutKeys () {

		final SharedPreferences lf = getApplicationContext().getSharedPreferences("stores", MODE_PRIVATE);

		final SharedPreferences.Editor editor = lf.edit();

		// With SharedPreferences, putting a null string removes the key, so an unbound entry
		// clears any earlier stored binding.
		editor.putString("setting_key_texteditor_shortcutkey_edit_menu_key_value", this.editKeys.get(0).value);

		editor.putString("setting_key_texteditor_shortcutkey_undo_key_value", this.editKeys.get(1).value);

		editor.putString("setting_key_texteditor_shortcutkey_redo_key_value", this.editKeys.get(2).value);

		editor.putString("setting_key_texteditor_shortcutkey_select_mode_key_value", this.editKeys.get(3).value);

		editor.putString("setting_key_texteditor_shortcutkey_cut_key_value", this.editKeys.get(4).value);

		editor.putString("setting_key_texteditor_shortcutkey_copy_key_value", this.editKeys.get(5).value);

		editor.putString("setting_key_texteditor_shortcutkey_paste_key_value", this.editKeys.get(6).value);

		editor.putString("setting_key_texteditor_shortcutkey_delete_key_value", this.editKeys.get(7).value);

		editor.putString("setting_key_texteditor_shortcutkey_selectall_key_value", this.editKeys.get(8).value);

		editor.putString("setting_key_texteditor_shortcutkey_jumpline_key_value", this.editKeys.get(9).value);

		editor.putString("setting_key_texteditor_shortcutkey_send_text_key_value", this.editKeys.get(10).value);

		editor.putString("setting_key_texteditor_shortcutkey_send_all_text_key_value", this.editKeys.get(11).value);

		editor.putString("setting_key_texteditor_shortcutkey_send_selected_text_key_value", this.editKeys.get(12).value);

		editor.putString("setting_key_texteditor_shortcutkey_register_text_key_value", this.editKeys.get(13).value);

		editor.putString("setting_key_texteditor_shortcutkey_select_key_value", this.editKeys.get(14).value);

		editor.putString("setting_key_texteditor_shortcutkey_select_word_key_value", this.editKeys.get(15).value);

		editor.putString("setting_key_texteditor_shortcutkey_select_line_key_value", this.editKeys.get(16).value);

		editor.putString("setting_key_texteditor_shortcutkey_selected_range_info_key_value", this.editKeys.get(17).value);

		editor.putString("setting_key_texteditor_shortcutkey_ime_lock_key_value", this.editKeys.get(18).value);

		editor.putString("setting_key_texteditor_shortcutkey_input_method_key_value", this.editKeys.get(19).value);


		// Indexes 0 through 6 match the seven search entries in load order.
		editor.putString("setting_key_texteditor_shortcutkey_search_menu_key_value", this.searchKeys.get(0).value);

		editor.putString("setting_key_texteditor_shortcutkey_search_key_value", this.searchKeys.get(1).value);

		editor.putString("setting_key_texteditor_shortcutkey_search_prev_key_value", this.searchKeys.get(2).value);

		editor.putString("setting_key_texteditor_shortcutkey_search_next_key_value", this.searchKeys.get(3).value);

		editor.putString("setting_key_texteditor_shortcutkey_search_replace_prev_key_value", this.searchKeys.get(4).value);

		editor.putString("setting_key_texteditor_shortcutkey_search_replace_next_key_value", this.searchKeys.get(5).value);

		editor.putString("setting_key_texteditor_shortcutkey_search_replace_all_key_value", this.searchKeys.get(6).value);

		// Indexes 0 through 14 match the fifteen tools entries in load order.
		editor.putString("setting_key_texteditor_shortcutkey_tools_menu_key_value", this.toolsKeys.get(0).value);

		editor.putString("setting_key_texteditor_shortcutkey_cursor_buttons_key_value", this.toolsKeys.get(1).value);

		editor.putString("setting_key_texteditor_shortcutkey_insert_tab_key_value", this.toolsKeys.get(2).value);

		editor.putString("setting_key_texteditor_shortcutkey_insert_text_key_value", this.toolsKeys.get(3).value);

		editor.putString("setting_key_texteditor_shortcutkey_insert_date_key_value", this.toolsKeys.get(4).value);

		editor.putString("setting_key_texteditor_shortcutkey_insert_time_key_value", this.toolsKeys.get(5).value);

		editor.putString("setting_key_texteditor_shortcutkey_to_lowercase_key_value", this.toolsKeys.get(6).value);

		editor.putString("setting_key_texteditor_shortcutkey_to_uppercase_key_value", this.toolsKeys.get(7).value);

		editor.putString("setting_key_texteditor_shortcutkey_to_halfwidth_key_value", this.toolsKeys.get(8).value);

		editor.putString("setting_key_texteditor_shortcutkey_to_fullwidth_key_value", this.toolsKeys.get(9).value);

		editor.putString("setting_key_texteditor_shortcutkey_japanese_text_conversion_key_value", this.toolsKeys.get(10).value);

		editor.putString("setting_key_texteditor_shortcutkey_japanese_text_conversion_half_kana_to_full_kana_key_value", this.toolsKeys.get(11).value);

		editor.putString("setting_key_texteditor_shortcutkey_japanese_text_conversion_full_kana_to_half_kana_key_value", this.toolsKeys.get(12).value);

		editor.putString("setting_key_texteditor_shortcutkey_japanese_text_conversion_full_kana_to_full_hira_key_value", this.toolsKeys.get(13).value);

		editor.putString("setting_key_texteditor_shortcutkey_japanese_text_conversion_full_hira_to_full_kana_key_value", this.toolsKeys.get(14).value);


		// Indexes 0 through 7 match the eight settings entries, whatever their display numbers
		// are.
		editor.putString("setting_key_texteditor_shortcutkey_settings_menu_key_value", this.settingsKeys.get(0).value);

		editor.putString("setting_key_texteditor_shortcutkey_settings_basic_key_value", this.settingsKeys.get(1).value);

		editor.putString("setting_key_texteditor_shortcutkey_settings_view_key_value", this.settingsKeys.get(2).value);

		editor.putString("setting_key_texteditor_shortcutkey_settings_shortcut_key_key_value", this.settingsKeys.get(3).value);

		editor.putString("setting_key_texteditor_shortcutkey_settings_function_call_key_value", this.settingsKeys.get(4).value);

		editor.putString("setting_key_texteditor_shortcutkey_settings_text_size_key_value", this.settingsKeys.get(5).value);

		editor.putString("setting_key_texteditor_shortcutkey_settings_brightness_key_value", this.settingsKeys.get(6).value);

		editor.putString("setting_key_texteditor_shortcutkey_settings_insert_text_key_value", this.settingsKeys.get(7).value);


		// Indexes 0 through 2 match the three main entries.
		editor.putString("setting_key_texteditor_shortcutkey_main_menu_key_value", this.mainKeys.get(0).value);

		editor.putString("setting_key_texteditor_shortcutkey_help_menu_key_value", this.mainKeys.get(1).value);

		editor.putString("setting_key_texteditor_shortcutkey_exit_key_value", this.mainKeys.get(2).value);

		// commit writes to storage synchronously, so the values are saved by the time this method
		// returns.
		editor.commit();

	}

	/**
	 * Takes back one category's edited list and the full lookup map from a child activity, but
	 * only on RESULT_OK. A cancelled result keeps the current state unchanged.
	 */
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {

		// Each case returns right away, so at most one category is replaced per result.
		switch (requestCode) {

			// Example: a result for request code 101 with RESULT_OK replaces editKeys and
			// keyValueMap, and the other four lists stay as they were.
			case editRequestCode:
				if (resultCode == RESULT_OK) {
					// The whole list is replaced by the deserialized one, so its length and order
					// decide which keys saveShortcutKeys later writes by index.
					this.editKeys = (ArrayList) data.getSerializableExtra("com.veltebex.android.neomemofree.ShortcutKeyValues");
					// The map is replaced as a whole. It must already cover the bindings of every
					// category, not only the one that was edited.
					this.keyValueMap = (HashMap) data.getSerializableExtra("com.veltebex.android.neomemofree.ShortcutKeyValuesHash");
				}
				return;

			case searchRequestCode:
				if (resultCode == RESULT_OK) {
					this.searchKeys = (ArrayList) data.getSerializableExtra("com.veltebex.android.neomemofree.ShortcutKeyValues");
					this.keyValueMap = (HashMap) data.getSerializableExtra("com.veltebex.android.neomemofree.ShortcutKeyValuesHash");
				}
				return;

			case toolsRequestCode:
				if (resultCode == RESULT_OK) {
					this.toolsKeys = (ArrayList) data.getSerializableExtra("com.veltebex.android.neomemofree.ShortcutKeyValues");
					this.keyValueMap = (HashMap) data.getSerializableExtra("com.veltebex.android.neomemofree.ShortcutKeyValuesHash");
				}
				return;

			case settingsRequestCode:
				if (resultCode == RESULT_OK) {
					this.settingsKeys = (ArrayList) data.getSerializableExtra("com.veltebex.android.neomemofree.ShortcutKeyValues");
					this.keyValueMap = (HashMap) data.getSerializableExtra("com.veltebex.android.neomemofree.ShortcutKeyValuesHash");
				}
				return;

			case mainRequestCode:
				if (resultCode == RESULT_OK) {
					this.mainKeys = (ArrayList) data.getSerializableExtra("com.veltebex.android.neomemofree.ShortcutKeyValues");
					this.keyValueMap = (HashMap) data.getSerializableExtra("com.veltebex.android.neomemofree.ShortcutKeyValuesHash");
				}
				return;

		}

	}

	/**
	 * Sets up the screen: binds the layout's buttons, loads the stored bindings and then attaches
	 * the click listeners.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.texteditor_shortcutkey_settings);

		this.editOperationButton = (NaviBarButton)this.findViewById(R.id.operation_edit_edit_button);

		this.searchOperationButton = (NaviBarButton)this.findViewById(R.id.operation_search_edit_button);

		this.toolsOperationButton = (NaviBarButton)this.findViewById(R.id.operation_tool_edit_button);

		this.settingsOperationButton = (NaviBarButton)this.findViewById(R.id.operation_settings_edit_button);

		this.otherOperationButton = (NaviBarButton)this.findViewById(R.id.operation_other_edit_button);

		// Loading runs before any listener is attached, so the lists and map are filled before a
		// click can reach them.
		this.loadShortcutKeys();

		final NaviBarButton cb = (NaviBarButton)this.findViewById(R.id.navibar_left_button);

		// The left and right navigation-bar buttons each get a listener built with this activity.
		cb.setOnClickListener(new CancelActivityClickListener(this));

		final NaviBarButton cf = (NaviBarButton)this.findViewById(R.id.navibar_right_button);

		cf.setOnClickListener(new ConfirmActivityClickListener(this));

		// Each category button gets its own listener class, built with this activity so it can
		// reach the lists and map held here.
		this.editOperationButton.setOnClickListener(new EditListClickListener(this));

		this.searchOperationButton.setOnClickListener(new SearchListClickListener(this));

		this.toolsOperationButton.setOnClickListener(new ToolsListClickListener(this));

		this.settingsOperationButton.setOnClickListener(new SettingsListClickListener(this));

		this.otherOperationButton.setOnClickListener(new OtherListClickListener(this));

	}

}

/*
 * Holds the string names under which the text editor's settings are stored and read: first one
 * name per shortcut key operation, grouped as edit, search, tools, settings and other, then names
 * for font, colors, sizes, display and input options and cursor gesture actions. Every field is a
 * final instance field, so code reads them through a PreferenceKeys object; the class has no
 * methods and no behavior beyond these constant values.
 */
package com.veltebex.android.neomemofree;

public class PreferenceKeys {
	
	/**
	 * Edit group names follow the pattern
	 * setting_key_texteditor_shortcutkey_<operation>_key_value; for undo the operation part is
	 * undo. Each string must stay unique and unchanged, because a renamed string no longer finds a
	 * value stored under the old one.
	 */
	protected final String editMenuKey = "setting_key_texteditor_shortcutkey_edit_menu_key_value";
	protected final String undoKey = "setting_key_texteditor_shortcutkey_undo_key_value";
	protected final String redoKey = "setting_key_texteditor_shortcutkey_redo_key_value";
	protected final String selectModeKey = "setting_key_texteditor_shortcutkey_select_mode_key_value";
	protected final String cutKey = "setting_key_texteditor_shortcutkey_cut_key_value";
	protected final String copyKey = "setting_key_texteditor_shortcutkey_copy_key_value";
	protected final String pasteKey = "setting_key_texteditor_shortcutkey_paste_key_value";
	protected final String deleteKey = "setting_key_texteditor_shortcutkey_delete_key_value";
	protected final String selectAllKey = "setting_key_texteditor_shortcutkey_selectall_key_value";
	protected final String jumpLineKey = "setting_key_texteditor_shortcutkey_jumpline_key_value";
	protected final String sendTextKey = "setting_key_texteditor_shortcutkey_send_text_key_value";
	protected final String sendAllTextKey = "setting_key_texteditor_shortcutkey_send_all_text_key_value";
	protected final String sendSelectedTextKey = "setting_key_texteditor_shortcutkey_send_selected_text_key_value";
	protected final String registerTextKey = "setting_key_texteditor_shortcutkey_register_text_key_value";
	protected final String selectKey = "setting_key_texteditor_shortcutkey_select_key_value";
	protected final String selectWordKey = "setting_key_texteditor_shortcutkey_select_word_key_value";
	protected final String selectLineKey = "setting_key_texteditor_shortcutkey_select_line_key_value";
	protected final String selectedRangeInfoKey = "setting_key_texteditor_shortcutkey_selected_range_info_key_value";
	protected final String imeLockKey = "setting_key_texteditor_shortcutkey_ime_lock_key_value";
	protected final String inputMethodKey = "setting_key_texteditor_shortcutkey_input_method_key_value";
	
	/**
	 * Search group, same pattern; the three replace names share the search_replace_ segment, so a
	 * lookup must use the full string, not a shared part.
	 */
	protected final String searchMenuKey = "setting_key_texteditor_shortcutkey_search_menu_key_value";
	protected final String searchKey = "setting_key_texteditor_shortcutkey_search_key_value";
	protected final String searchPrevKey = "setting_key_texteditor_shortcutkey_search_prev_key_value";
	protected final String searchNextKey = "setting_key_texteditor_shortcutkey_search_next_key_value";
	protected final String searchReplacePrevKey = "setting_key_texteditor_shortcutkey_search_replace_prev_key_value";
	protected final String searchReplaceNextKey = "setting_key_texteditor_shortcutkey_search_replace_next_key_value";
	protected final String searchReplaceAllKey = "setting_key_texteditor_shortcutkey_search_replace_all_key_value";
	
	/**
	 * Tools group, same pattern. The four Japanese conversion names extend the
	 * japanese_text_conversion segment of the group entry with a from_to pair, such as
	 * half_kana_to_full_kana.
	 */
	protected final String toolsMenuKey = "setting_key_texteditor_shortcutkey_tools_menu_key_value";
	protected final String cursorButtonsKey = "setting_key_texteditor_shortcutkey_cursor_buttons_key_value";
	protected final String insertTabKey = "setting_key_texteditor_shortcutkey_insert_tab_key_value";
	protected final String insertTextKey = "setting_key_texteditor_shortcutkey_insert_text_key_value";
	protected final String insertDateKey = "setting_key_texteditor_shortcutkey_insert_date_key_value";
	protected final String insertTimeKey = "setting_key_texteditor_shortcutkey_insert_time_key_value";
	protected final String toLowercaseKey = "setting_key_texteditor_shortcutkey_to_lowercase_key_value";
	protected final String toUppercaseKey = "setting_key_texteditor_shortcutkey_to_uppercase_key_value";
	protected final String toHalfWidthKey = "setting_key_texteditor_shortcutkey_to_halfwidth_key_value";
	protected final String toFullWidthKey = "setting_key_texteditor_shortcutkey_to_fullwidth_key_value";
	protected final String japaneseTextConversionKey = "setting_key_texteditor_shortcutkey_japanese_text_conversion_key_value";
	protected final String japaneseHalfKanaToFullKanaKey = "setting_key_texteditor_shortcutkey_japanese_text_conversion_half_kana_to_full_kana_key_value";
	protected final String japaneseFullKanaToHalfKanaKey = "setting_key_texteditor_shortcutkey_japanese_text_conversion_full_kana_to_half_kana_key_value";
	protected final String japaneseFullKanaToFullHiraKey = "setting_key_texteditor_shortcutkey_japanese_text_conversion_full_kana_to_full_hira_key_value";
	protected final String japaneseFullHiraToFullKanaKey = "setting_key_texteditor_shortcutkey_japanese_text_conversion_full_hira_to_full_kana_key_value";
	
	/**
	 * Settings group, same pattern; each name carries settings_ after the shortcutkey segment,
	 * which keeps settingsInsertTextKey distinct from insertTextKey in the tools group.
	 */
	protected final String settingsMenuKey = "setting_key_texteditor_shortcutkey_settings_menu_key_value";
	protected final String settingsBasicKey = "setting_key_texteditor_shortcutkey_settings_basic_key_value";
	protected final String settingsViewKey = "setting_key_texteditor_shortcutkey_settings_view_key_value";
	protected final String settingsShortcutKeyKey = "setting_key_texteditor_shortcutkey_settings_shortcut_key_key_value";
	protected final String settingsFunctionCallKey = "setting_key_texteditor_shortcutkey_settings_function_call_key_value";
	protected final String settingsTextSizeKey = "setting_key_texteditor_shortcutkey_settings_text_size_key_value";
	protected final String settingsBrightnessKey = "setting_key_texteditor_shortcutkey_settings_brightness_key_value";
	protected final String settingsInsertTextKey = "setting_key_texteditor_shortcutkey_settings_insert_text_key_value";
	
	/**
	 * Operations outside the menu groups: main menu, help menu and exit, still using the
	 * shortcutkey pattern.
	 */
	protected final String mainMenuKey = "setting_key_texteditor_shortcutkey_main_menu_key_value";
	protected final String helpMenuKey = "setting_key_texteditor_shortcutkey_help_menu_key_value";
	protected final String exitKey = "setting_key_texteditor_shortcutkey_exit_key_value";
	
	/**
	 * From here on the names drop the shortcutkey segment and the _key_value suffix, so none of
	 * them can collide with a shortcut key name above.
	 */
	protected final String fontStyleNoKey = "setting_key_texteditor_font_style_no";
	/**
	 * Unlike the other fields, fontPathKey is public, so it is readable from outside this package
	 * and its subclasses.
	 */
	public final String fontPathKey = "setting_key_texteditor_font_path";
	/**
	 * Each color has its own name, so text, background, tab, selection, cursor, cursor line and
	 * line break colors are stored and read apart.
	 */
	protected final String textColorKey = "setting_key_texteditor_text_color";
	protected final String backgroundColorKey = "setting_key_texteditor_background_color";
	protected final String tabColorKey = "setting_key_texteditor_tab_color";
	protected final String selectedTextColorKey = "setting_key_texteditor_selected_text_color";
	protected final String selectedBackgroundColorKey = "setting_key_texteditor_selected_background_color";
	protected final String cursorColorKey = "setting_key_texteditor_cursor_color";
	protected final String cursorLineBackgroundColorKey = "setting_key_texteditor_cursor_line_background_color";
	protected final String linebreakColorKey = "setting_key_texteditor_linebreak_color";
	
	/**
	 * Size names: tab indent, then one margin per side in top, bottom, left, right order.
	 */
	protected final String tabIndentSizeKey = "setting_key_texteditor_tab_indent_size";
	protected final String marginTopSizeKey = "setting_key_texteditor_margin_top_size";
	protected final String marginBottomSizeKey = "setting_key_texteditor_margin_bottom_size";
	protected final String marginLeftSizeKey = "setting_key_texteditor_margin_left_size";
	protected final String marginRightSizeKey = "setting_key_texteditor_margin_right_size";

	/**
	 * Display and input option names; displayToolbarInUpperKey is a name of its own next to
	 * displayToolbarKey, so each is stored and read separately.
	 */
	protected final String openedLaunchImeKey = "setting_key_texteditor_opened_launch_ime";
	protected final String displayToolbarKey = "setting_key_texteditor_display_toolbar";
	protected final String displayToolbarInUpperKey = "setting_key_texteditor_display_toolbar_in_upper";
	protected final String displayStatusbarKey = "setting_key_texteditor_display_statusbar";
	protected final String enabledSearchKey = "setting_key_texteditor_enabled_searchkey";
	protected final String assignedSearchKeyToSearchFunctionKey = "setting_key_texteditor_assigned_searchkey_to_searchfunction";
	protected final String enabledSelectCursorPointerKey = "setting_key_texteditor_enabled_select_cursorpointer";
	protected final String enabledShortcutKey = "setting_key_texteditor_enabled_shortcutkey";

	/**
	 * Cursor position names, one per gesture: four flick directions, click and long press, each
	 * read and stored under its own string.
	 */
	protected final String cursorPositionFlickUpKey = "setting_key_texteditor_cursor_position_flick_up";
	protected final String cursorPositionFlickDownKey = "setting_key_texteditor_cursor_position_flick_down";
	protected final String cursorPositionFlickRightKey = "setting_key_texteditor_cursor_position_flick_right";
	protected final String cursorPositionFlickLeftKey = "setting_key_texteditor_cursor_position_flick_left";
	protected final String cursorPositionClickKey = "setting_key_texteditor_cursor_position_click";
	protected final String cursorPositionLongpressKey = "setting_key_texteditor_cursor_position_longpress";

}

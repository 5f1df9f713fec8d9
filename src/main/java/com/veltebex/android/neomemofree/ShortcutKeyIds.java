/*
 * Defines string IDs for editor operations in six groups: input, edit, search, tools, settings and
 * other. In the first five groups each ID is the group prefix joined to an operation name, so an
 * ID's group can be read from its prefix; the other group has no prefix. All are final instance
 * fields, so callers read them through a ShortcutKeyIds object.
 */
package com.veltebex.android.neomemofree;

public class ShortcutKeyIds {
	// operation categories
	protected final String inputPrefix = "INPUT_";
	/**
	 * Each prefix ends in an underscore, so joining gives IDs like EDIT_UNDO rather than EDITUNDO.
	 */
	protected final String editPrefix = "EDIT_";
	protected final String searchPrefix = "SEARCH_";
	protected final String toolsPrefix = "TOOLS_";
	protected final String settingsPrefix = "SETTINGS_";
	
	// 1. input
	// 1.1 input editor
	protected final String INPUT_DELETE = inputPrefix + "DELETE";
	/**
	 * For example, inputPrefix + "FORWARD_DELETE" gives "INPUT_FORWARD_DELETE". The prefix fields
	 * must stay declared above every ID that uses them, since an initializer that reads a
	 * later-declared field by simple name does not compile.
	 */
	protected final String INPUT_FORWARD_DELETE = inputPrefix + "FORWARD_DELETE";
	protected final String INPUT_ENTER = inputPrefix + "ENTER";
	protected final String INPUT_SHIFT = inputPrefix + "SHIFT";
	protected final String INPUT_ALT = inputPrefix + "ALT";
	protected final String INPUT_CTRL = inputPrefix + "CTRL";
	protected final String INPUT_TAB = inputPrefix + "TAB";
	protected final String INPUT_SHIFT_TAB = inputPrefix + "SHIFT_TAB";
	// 1.2 cursor
	protected final String INPUT_MOVE_UP = inputPrefix + "MOVE_UP";
	/**
	 * Cursor movement IDs also take the INPUT_ prefix, so by prefix they belong to the input
	 * group; the CTRL and ALT variants are separate IDs, not modifiers applied to the plain moves.
	 */
	protected final String INPUT_MOVE_DOWN = inputPrefix + "MOVE_DOWN";
	protected final String INPUT_MOVE_LEFT = inputPrefix + "MOVE_LEFT";
	protected final String INPUT_MOVE_RIGHT = inputPrefix + "MOVE_RIGHT";
	protected final String INPUT_MOVE_PAGE_UP = inputPrefix + "MOVE_PAGE_UP";
	protected final String INPUT_MOVE_PAGE_DOWN = inputPrefix + "MOVE_PAGE_DOWN";
	protected final String INPUT_MOVE_HOME = inputPrefix + "MOVE_HOME";
	protected final String INPUT_MOVE_END = inputPrefix + "MOVE_END";
	protected final String INPUT_MOVE_CTRL_LEFT = inputPrefix + "MOVE_CTRL_LEFT";
	protected final String INPUT_MOVE_CTRL_RIGHT = inputPrefix + "MOVE_CTRL_RIGHT";
	protected final String INPUT_MOVE_ALT_LEFT = inputPrefix + "MOVE_ALT_LEFT";
	protected final String INPUT_MOVE_ALT_RIGHT = inputPrefix + "MOVE_ALT_RIGHT";
	protected final String INPUT_MOVE_ALT_UP = inputPrefix + "MOVE_ALT_UP";
	protected final String INPUT_MOVE_ALT_DOWN = inputPrefix + "MOVE_ALT_DOWN";
	
	// 2. edit
	protected final String EDIT_MENU = editPrefix + "MENU";
	/**
	 * EDIT_DELETE and INPUT_DELETE share the suffix DELETE and differ only by prefix, so an
	 * operation is identified by the full string.
	 */
	protected final String EDIT_UNDO = editPrefix + "UNDO";
	protected final String EDIT_REDO = editPrefix + "REDO";
	protected final String EDIT_SELECT_MODE = editPrefix + "SELECT_MODE";
	protected final String EDIT_CUT = editPrefix + "CUT";
	protected final String EDIT_COPY = editPrefix + "COPY";
	protected final String EDIT_PASTE = editPrefix + "PASTE";
	protected final String EDIT_DELETE = editPrefix + "DELETE";
	protected final String EDIT_SELECT_ALL = editPrefix + "SELECT_ALL";
	protected final String EDIT_JUMP_TO_LINE = editPrefix + "JUMP_TO_LINE";
	protected final String EDIT_SEND_TEXT = editPrefix + "SEND_TEXT";
	protected final String EDIT_SEND_ALL_TEXT = editPrefix + "SEND_ALL_TEXT";
	protected final String EDIT_SEND_SELECTED_TEXT = editPrefix + "SEND_SELECTED_TEXT";
	protected final String EDIT_REGISTER_TEXT = editPrefix + "REGISTER_TEXT";
	protected final String EDIT_SELECT = editPrefix + "SELECT";
	protected final String EDIT_SELECT_WORD = editPrefix + "SELECT_WORD";
	protected final String EDIT_SELECT_LINE = editPrefix + "SELECT_LINE";
	protected final String EDIT_SELECTED_RANGE_INFO = editPrefix + "SELECTED_RANGE_INFO";
	protected final String EDIT_INPUT_METHOD = editPrefix + "INPUT_METHOD";
	protected final String EDIT_IME_LOCK = editPrefix + "IME_LOCK";
	
	// 3. search
	protected final String SEARCH_SEARCH = searchPrefix + "SEARCH";
	/**
	 * SEARCH_SEARCH repeats the group word because the prefix is prepended to every search ID,
	 * including the plain search operation.
	 */
	protected final String SEARCH_MENU = searchPrefix + "MENU";
	protected final String SEARCH_PREV = searchPrefix + "PREV";
	protected final String SEARCH_NEXT = searchPrefix + "NEXT";
	protected final String SEARCH_REPLACE_PREV = searchPrefix + "REPLACE_PREV";
	protected final String SEARCH_REPLACE_NEXT = searchPrefix + "REPLACE_NEXT";
	protected final String SEARCH_REPLACE_ALL = searchPrefix + "REPLACE_ALL";
	
	// 4. tools
	protected final String TOOLS_MENU = toolsPrefix + "MENU";
	/**
	 * The four Japanese conversion IDs extend TOOLS_JAPANESE_TEXT_CONVERSION with a from_TO_ pair,
	 * so that ID is also a prefix of theirs and a startsWith test on it matches all five.
	 */
	protected final String TOOLS_CURSOR_BUTTONS = toolsPrefix + "CURSOR_BUTTONS";
	protected final String TOOLS_INSERT_TAB = toolsPrefix + "INSERT_TAB";
	protected final String TOOLS_INSERT_TEXT = toolsPrefix + "INSERT_TEXT";
	protected final String TOOLS_INSERT_DATE = toolsPrefix + "INSERT_DATE";
	protected final String TOOLS_INSERT_TIME = toolsPrefix + "INSERT_TIME";
	protected final String TOOLS_TO_LOWERCASE = toolsPrefix + "TO_LOWERCASE";
	protected final String TOOLS_TO_UPPERCASE = toolsPrefix + "TO_UPPERCASE";
	protected final String TOOLS_TO_HALF_WIDTH = toolsPrefix + "TO_HALF_WIDTH";
	protected final String TOOLS_TO_FULL_WIDTH = toolsPrefix + "TO_FULL_WIDTH";
	protected final String TOOLS_JAPANESE_TEXT_CONVERSION = toolsPrefix + "JAPANESE_TEXT_CONVERSION";
	protected final String TOOLS_JAPANESE_TEXT_CONVERSION_HALF_KANA_TO_FULL_KANA = toolsPrefix + "JAPANESE_TEXT_CONVERSION_HALF_KANA_TO_FULL_KANA";
	protected final String TOOLS_JAPANESE_TEXT_CONVERSION_FULL_KANA_TO_HALF_KANA = toolsPrefix + "JAPANESE_TEXT_CONVERSION_FULL_KANA_TO_HALF_KANA";
	protected final String TOOLS_JAPANESE_TEXT_CONVERSION_FULL_KANA_TO_FULL_HIRA = toolsPrefix + "JAPANESE_TEXT_CONVERSION_FULL_KANA_TO_FULL_HIRA";
	protected final String TOOLS_JAPANESE_TEXT_CONVERSION_FULL_HIRA_TO_FULL_KANA = toolsPrefix + "JAPANESE_TEXT_CONVERSION_FULL_HIRA_TO_FULL_KANA";
	
	// 5. settings
	protected final String SETTINGS_MENU = settingsPrefix + "MENU";
	/**
	 * SETTINGS_INSERT_TEXT and TOOLS_INSERT_TEXT share INSERT_TEXT and are told apart only by
	 * prefix.
	 */
	protected final String SETTINGS_BASIC = settingsPrefix + "BASIC";
	protected final String SETTINGS_VIEW = settingsPrefix + "VIEW";
	protected final String SETTINGS_SHORTCUT_KEY = settingsPrefix + "SHORTCUT_KEY";
	protected final String SETTINGS_GESTURE = settingsPrefix + "GESTURE";
	protected final String SETTINGS_FUNCTION_CALL = settingsPrefix + "FUNCTION_CALL";
	protected final String SETTINGS_TEXT_SIZE = settingsPrefix + "TEXT_SIZE";
	protected final String SETTINGS_BRIGHTNESS = settingsPrefix + "BRIGHTNESS";
	protected final String SETTINGS_INSERT_TEXT = settingsPrefix + "INSERT_TEXT";
	
	// 6. other
	protected final String MENU = "MENU";
	/**
	 * MENU, HELP and EXIT carry no prefix, so a startsWith test for any of the five prefixes never
	 * matches them; EDIT_MENU and SEARCH_MENU contain MENU but are not equal to it.
	 */
	protected final String HELP = "HELP";
	protected final String EXIT = "EXIT";
}

package com.veltebex.android.neomemofree;

/**
 * Ids are a category prefix plus an operation name, e.g. inputPrefix + "DELETE" gives
 * "INPUT_DELETE". The prefix keeps ids with the same name in different groups apart, so
 * "INPUT_DELETE" and "EDIT_DELETE" differ, and so do "TOOLS_INSERT_TEXT" and
 * "SETTINGS_INSERT_TEXT". These are instance fields, so the prefixes must stay declared above
 * every field that uses them. Java rejects a forward reference by simple name in an instance
 * initializer.
 */
public class ShortcutKeyIds {
	// operation categories
	protected final String inputPrefix = "INPUT_";
	protected final String editPrefix = "EDIT_";
	protected final String searchPrefix = "SEARCH_";
	protected final String toolsPrefix = "TOOLS_";
	protected final String settingsPrefix = "SETTINGS_";
	
	// 1. input
	// 1.1 input editor
	protected final String inputDelete = inputPrefix + "DELETE";
	protected final String inputForwardDelete = inputPrefix + "FORWARD_DELETE";
	protected final String inputEnter = inputPrefix + "ENTER";
	protected final String inputShift = inputPrefix + "SHIFT";
	protected final String inputAlt = inputPrefix + "ALT";
	protected final String inputCtrl = inputPrefix + "CTRL";
	protected final String inputTab = inputPrefix + "TAB";
	protected final String inputShiftTab = inputPrefix + "SHIFT_TAB";
	// 1.2 cursor
	protected final String inputMoveUp = inputPrefix + "MOVE_UP";
	protected final String inputMoveDown = inputPrefix + "MOVE_DOWN";
	protected final String inputMoveLeft = inputPrefix + "MOVE_LEFT";
	protected final String inputMoveRight = inputPrefix + "MOVE_RIGHT";
	protected final String inputMovePageUp = inputPrefix + "MOVE_PAGE_UP";
	protected final String inputMovePageDown = inputPrefix + "MOVE_PAGE_DOWN";
	protected final String inputMoveHome = inputPrefix + "MOVE_HOME";
	protected final String inputMoveEnd = inputPrefix + "MOVE_END";
	protected final String inputMoveCtrlLeft = inputPrefix + "MOVE_CTRL_LEFT";
	protected final String inputMoveCtrlRight = inputPrefix + "MOVE_CTRL_RIGHT";
	protected final String inputMoveAltLeft = inputPrefix + "MOVE_ALT_LEFT";
	protected final String inputMoveAltRight = inputPrefix + "MOVE_ALT_RIGHT";
	protected final String inputMoveAltUp = inputPrefix + "MOVE_ALT_UP";
	protected final String inputMoveAltDown = inputPrefix + "MOVE_ALT_DOWN";
	
	// 2. edit
	protected final String editMenu = editPrefix + "MENU";
	protected final String editUndo = editPrefix + "UNDO";
	protected final String editRedo = editPrefix + "REDO";
	protected final String editSelectMode = editPrefix + "SELECT_MODE";
	protected final String editCut = editPrefix + "CUT";
	protected final String editCopy = editPrefix + "COPY";
	protected final String editPaste = editPrefix + "PASTE";
	protected final String editDelete = editPrefix + "DELETE";
	protected final String editSelectAll = editPrefix + "SELECT_ALL";
	protected final String editJumpToLine = editPrefix + "JUMP_TO_LINE";
	protected final String editSendText = editPrefix + "SEND_TEXT";
	protected final String editSendAllText = editPrefix + "SEND_ALL_TEXT";
	protected final String editSendSelectedText = editPrefix + "SEND_SELECTED_TEXT";
	protected final String editRegisterText = editPrefix + "REGISTER_TEXT";
	protected final String editSelect = editPrefix + "SELECT";
	protected final String editSelectWord = editPrefix + "SELECT_WORD";
	protected final String editSelectLine = editPrefix + "SELECT_LINE";
	protected final String editSelectedRangeInfo = editPrefix + "SELECTED_RANGE_INFO";
	protected final String editInputMethod = editPrefix + "INPUT_METHOD";
	protected final String editImeLock = editPrefix + "IME_LOCK";
	
	// 3. search
	protected final String searchSearch = searchPrefix + "SEARCH";
	protected final String searchMenu = searchPrefix + "MENU";
	protected final String searchPrev = searchPrefix + "PREV";
	protected final String searchNext = searchPrefix + "NEXT";
	protected final String searchReplacePrev = searchPrefix + "REPLACE_PREV";
	protected final String searchReplaceNext = searchPrefix + "REPLACE_NEXT";
	protected final String searchReplaceAll = searchPrefix + "REPLACE_ALL";
	
	// 4. tools
	protected final String toolsMenu = toolsPrefix + "MENU";
	protected final String toolsCursorButtons = toolsPrefix + "CURSOR_BUTTONS";
	protected final String toolsInsertTab = toolsPrefix + "INSERT_TAB";
	protected final String toolsInsertText = toolsPrefix + "INSERT_TEXT";
	protected final String toolsInsertDate = toolsPrefix + "INSERT_DATE";
	protected final String toolsInsertTime = toolsPrefix + "INSERT_TIME";
	protected final String toolsToLowercase = toolsPrefix + "TO_LOWERCASE";
	protected final String toolsToUppercase = toolsPrefix + "TO_UPPERCASE";
	protected final String toolsToHalfWidth = toolsPrefix + "TO_HALF_WIDTH";
	protected final String toolsToFullWidth = toolsPrefix + "TO_FULL_WIDTH";
	/**
	 * The four conversion ids below all start with this id's text. A prefix test on this id
	 * matches them as well.
	 */
	protected final String toolsJapaneseTextConversion = toolsPrefix + "JAPANESE_TEXT_CONVERSION";
	protected final String toolsJapaneseHalfKanaToFullKana = toolsPrefix + "JAPANESE_TEXT_CONVERSION_HALF_KANA_TO_FULL_KANA";
	protected final String toolsJapaneseFullKanaToHalfKana = toolsPrefix + "JAPANESE_TEXT_CONVERSION_FULL_KANA_TO_HALF_KANA";
	protected final String toolsJapaneseFullKanaToFullHira = toolsPrefix + "JAPANESE_TEXT_CONVERSION_FULL_KANA_TO_FULL_HIRA";
	protected final String toolsJapaneseFullHiraToFullKana = toolsPrefix + "JAPANESE_TEXT_CONVERSION_FULL_HIRA_TO_FULL_KANA";
	
	// 5. settings
	protected final String settingsMenu = settingsPrefix + "MENU";
	protected final String settingsBasic = settingsPrefix + "BASIC";
	protected final String settingsView = settingsPrefix + "VIEW";
	protected final String settingsShortcutKey = settingsPrefix + "SHORTCUT_KEY";
	protected final String settingsGesture = settingsPrefix + "GESTURE";
	protected final String settingsFunctionCall = settingsPrefix + "FUNCTION_CALL";
	protected final String settingsTextSize = settingsPrefix + "TEXT_SIZE";
	protected final String settingsBrightness = settingsPrefix + "BRIGHTNESS";
	protected final String settingsInsertText = settingsPrefix + "INSERT_TEXT";
	
	// 6. other
	protected final String menuLabel = "MENU";
	protected final String helpLabel = "HELP";
	protected final String exitLabel = "EXIT";
}

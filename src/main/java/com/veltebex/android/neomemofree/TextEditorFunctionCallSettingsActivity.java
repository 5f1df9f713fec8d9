/*
 * Lets the user assign an editor function to each of six cursor-position gestures (click, long
 * press and four flicks), shows each assignment as a readable label, and stores the assignments in
 * the private "stores" preferences file. onCreate finds the six label views and then calls
 * loadSettings, which reads each stored key and turns it into a label through setFunctionText.
 * showOperationMenu builds list dialogs of function groups and functions, each tied to its own
 * item and cancel listeners. setGestureFunction writes a chosen label and key into the pair picked
 * by gestureIndex, and saveSettings writes all six keys back in one commit.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.veltebex.android.ui.NaviBarButton;

public class TextEditorFunctionCallSettingsActivity extends Activity {

	/**
	 * Label views, one per gesture, assigned in onCreate from the layout. loadSettings and
	 * setGestureFunction call setText on them directly, so they must be assigned before either
	 * method runs, or the call fails on a null reference.
	 */
	TextView flickRightText;
	TextView flickLeftText;
	TextView clickText;
	TextView longPressText;
	TextView flickUpText;
	TextView flickDownText;

	/**
	 * Group ids switched on in showOperationMenu: 1, 2, 4, 5, 6, 9 and 90. They are final with
	 * constant initializers, which is what lets them serve as case labels. An id not in this set
	 * matches no case, and no dialog is shown.
	 */
	final private int inputMenuId = 1;
	final private int inputKeysMenuId = 2;
	final private int editMenuId = 4;
	final private int searchMenuId = 5;
	final private int toolsMenuId = 6;
	final private int settingsMenuId = 9;
	final private int otherMenuId = 90;
	
	/**
	 * Pending function key for each gesture, held in memory until saveSettings writes them out. A
	 * null key means no function is assigned; it is shown with the unspecified label and is
	 * written back as null.
	 */
	String flickUpSetting = null;
	String flickDownSetting = null;
	String flickRightSetting = null;
	String flickLeftSetting = null;
	String clickSetting = null;
	String longPressSetting = null;

	private PreferenceKeys preferenceKeys = new PreferenceKeys();

	/**
	 * Gesture indexes 0 to 5 that setGestureFunction matches against gestureIndex to pick which
	 * label view and key field to change.
	 */
	final private int clickGesture = 0;
	final private int longPressGesture = 1;
	final private int flickUpGesture = 2;
	final private int flickDownGesture = 3;
	final private int flickRightGesture = 4;
	final private int flickLeftGesture = 5;

	/**
	 * Package-visible selector read by setGestureFunction at the moment of the call, so it must
	 * already name the target gesture when a function is chosen. It starts at 0, which is the
	 * click gesture. Any value outside 0 to 5 makes setGestureFunction change nothing.
	 */
	int gestureIndex = 0;

	ShortcutKeyIds operationNames = new ShortcutKeyIds();

	/**
	 * Reads all six keys from the private "stores" preferences file, with null as the default for
	 * a missing key, and passes each one to setFunctionText to refresh its label. The boolean
	 * result is ignored, so an unrecognized stored key leaves that view showing its current text.
	 */
	private void loadSettings() {
		SharedPreferences pref = getApplicationContext().getSharedPreferences("stores", Context.MODE_PRIVATE);

		flickUpSetting = pref.getString("setting_key_texteditor_cursor_position_flick_up", null);
		setFunctionText(flickUpSetting, flickUpText);

		flickDownSetting = pref.getString("setting_key_texteditor_cursor_position_flick_down", null);
		setFunctionText(flickDownSetting, flickDownText);

		flickRightSetting = pref.getString("setting_key_texteditor_cursor_position_flick_right", null);
		setFunctionText(flickRightSetting, flickRightText);

		flickLeftSetting = pref.getString("setting_key_texteditor_cursor_position_flick_left", null);
		setFunctionText(flickLeftSetting, flickLeftText);

		clickSetting = pref.getString("setting_key_texteditor_cursor_position_click", null);
		setFunctionText(clickSetting, clickText);

		longPressSetting = pref.getString("setting_key_texteditor_cursor_position_longpress", null);
		setFunctionText(longPressSetting, longPressText);
	}

	/**
	 * Builds the label array for the requested group and shows it as a cancelable list dialog.
	 * Each group has its own item listener and its own cancel listener, and every group except the
	 * top-level one hands its item listener the same array the dialog displays. Labels are
	 * resolved through getText at call time, so they follow the current locale.
	 */
	final void showOperationMenu(int shortcutId) {
		String[] items;
		switch (shortcutId) {
		// Top-level list of the six function groups. Unlike the other groups, its item listener
		// receives only the activity and not the label array.
		case inputMenuId:
			items = new String[] {
					getText(R.string.texteditor_operation_input).toString(),
					getText(R.string.texteditor_operation_edit).toString(),
					getText(R.string.texteditor_operation_search).toString(),
					getText(R.string.texteditor_operation_tools).toString(),
					getText(R.string.texteditor_operation_settings).toString(),
					getText(R.string.texteditor_operation_other).toString()
					};
			new AlertDialog.Builder(this)
			.setTitle(R.string.texteditor_operation_by_function)
			.setItems(items, new FunctionChoiceDialogListener(this))
			.setCancelable(true)
			.setOnCancelListener(new FunctionCancelListener(this))
			.create()
			.show();
			break;
		case inputKeysMenuId:
			// The trailing numbers count positions from 1, while the dialog reports indexes from
			// 0. For example, the enter key is marked 3 but is chosen as index 2.
			items = new String[] {
					getText(R.string.texteditor_operation_input_delete).toString(), //1
					getText(R.string.texteditor_operation_input_forward_delete).toString(), //2
					getText(R.string.texteditor_operation_input_enter).toString(), //3
					getText(R.string.texteditor_operation_input_shift).toString(), //4
					getText(R.string.texteditor_operation_input_alt).toString(), //5
					getText(R.string.texteditor_operation_input_ctrl).toString(), //6
					getText(R.string.texteditor_operation_input_tab).toString(), //7
					getText(R.string.texteditor_operation_input_shift_tab).toString(), //8
					getText(R.string.texteditor_operation_input_move_up).toString(), //9
					getText(R.string.texteditor_operation_input_move_down).toString(), //10
					getText(R.string.texteditor_operation_input_move_left).toString(), //11
					getText(R.string.texteditor_operation_input_move_right).toString(), //12
					getText(R.string.texteditor_operation_input_move_page_up).toString(), //13
					getText(R.string.texteditor_operation_input_move_page_down).toString(), //14
					getText(R.string.texteditor_operation_input_move_home).toString(), //15
					getText(R.string.texteditor_operation_input_move_end).toString(), //16
					getText(R.string.texteditor_operation_input_move_ctrl_Left).toString(), //17
					getText(R.string.texteditor_operation_input_move_ctrl_right).toString(),//18
					getText(R.string.texteditor_operation_input_move_alt_up).toString(), //19
					getText(R.string.texteditor_operation_input_move_alt_down).toString(), //20
					getText(R.string.texteditor_operation_input_move_alt_Left).toString(), //21
					getText(R.string.texteditor_operation_input_move_alt_right).toString() //22
					};
			new AlertDialog.Builder(this)
			.setTitle(R.string.texteditor_operation_input)
			.setItems(items, new InputKeyMenuListener(this, items))
			.setCancelable(true)
			.setOnCancelListener(new InputKeyMenuCancelListener(this))
			.create()
			.show();
			break;
		case editMenuId:
			// Edit group, twenty entries. The first entry uses the edit menu label, matching the
			// "EDIT_MENU" key that setFunctionText recognizes.
			items = new String[] {
					getText(R.string.texteditor_operation_edit_menu).toString(),
					getText(R.string.texteditor_operation_edit_undo).toString(),
					getText(R.string.texteditor_operation_edit_redo).toString(),
					getText(R.string.texteditor_operation_edit_select_mode).toString(),
					getText(R.string.texteditor_operation_edit_cut).toString(),
					getText(R.string.texteditor_operation_edit_copy).toString(),
					getText(R.string.texteditor_operation_edit_paste).toString(),
					getText(R.string.texteditor_operation_edit_delete).toString(),
					getText(R.string.texteditor_operation_edit_select_all).toString(),
					getText(R.string.texteditor_operation_edit_jump_to_line).toString(),
					getText(R.string.texteditor_operation_edit_send_text).toString(),
					getText(R.string.texteditor_operation_edit_send_all_text).toString(),
					getText(R.string.texteditor_operation_edit_send_selected_text).toString(),
					getText(R.string.texteditor_operation_edit_register_text).toString(),
					getText(R.string.texteditor_operation_edit_select).toString(),
					getText(R.string.texteditor_operation_edit_select_word).toString(),
					getText(R.string.texteditor_operation_edit_select_line).toString(),
					getText(R.string.texteditor_operation_edit_selected_range_info).toString(),
					getText(R.string.texteditor_operation_edit_ime_lock).toString(),
					getText(R.string.texteditor_operation_edit_input_method).toString()
					};
			new AlertDialog.Builder(this)
			.setTitle(R.string.texteditor_operation_edit)
			.setItems(items, new EditMenuListener(this, items))
			.setCancelable(true)
			.setOnCancelListener(new EditMenuCancelListener(this))
			.create()
			.show();
			break;
		case searchMenuId:
			// Search group. Its entries line up with the SEARCH_ keys that setFunctionText
			// handles, from SEARCH_MENU through SEARCH_REPLACE_ALL.
			items = new String[] {
					getText(R.string.texteditor_operation_search_menu).toString(),
					getText(R.string.texteditor_operation_search).toString(),
					getText(R.string.texteditor_operation_search_prev).toString(),
					getText(R.string.texteditor_operation_search_next).toString(),
					getText(R.string.texteditor_operation_search_replace_prev).toString(),
					getText(R.string.texteditor_operation_search_replace_next).toString(),
					getText(R.string.texteditor_operation_search_replace_all).toString()
					};
			new AlertDialog.Builder(this)
			.setTitle(R.string.texteditor_operation_search)
			.setItems(items, new SearchMenuListener(this, items))
			.setCancelable(true)
			.setOnCancelListener(new SearchMenuCancelListener(this))
			.create()
			.show();
			break;
		case toolsMenuId:
			// Tools group, fifteen entries. The last five are the Japanese conversion entries,
			// which setFunctionText groups under the 'J' subgroup.
			items = new String[] {
					getText(R.string.texteditor_operation_tools_menu).toString(),
					getText(R.string.texteditor_operation_tools_cursor_buttons).toString(),
					getText(R.string.texteditor_operation_tools_insert_tab).toString(),
					getText(R.string.texteditor_operation_tools_insert_text).toString(),
					getText(R.string.texteditor_operation_tools_insert_date).toString(),
					getText(R.string.texteditor_operation_tools_insert_time).toString(),
					getText(R.string.texteditor_operation_tools_to_lowercase).toString(),
					getText(R.string.texteditor_operation_tools_to_uppercase).toString(),
					getText(R.string.texteditor_operation_tools_to_half_width).toString(),
					getText(R.string.texteditor_operation_tools_to_full_width).toString(),
					getText(R.string.texteditor_operation_tools_japanese_text_conversion).toString(),
					getText(R.string.texteditor_operation_tools_japanese_text_conversion_half_kana_to_full_kana).toString(),
					getText(R.string.texteditor_operation_tools_japanese_text_conversion_full_kana_to_half_kana).toString(),
					getText(R.string.texteditor_operation_tools_japanese_text_conversion_full_kana_to_full_hira).toString(),
					getText(R.string.texteditor_operation_tools_japanese_text_conversion_full_hira_to_full_kana).toString()
					};
			new AlertDialog.Builder(this)
			.setTitle(R.string.texteditor_operation_tools)
			.setItems(items, new ToolsMenuListener(this, items))
			.setCancelable(true)
			.setOnCancelListener(new ToolsMenuCancelListener(this))
			.create()
			.show();
			break;
		case settingsMenuId:
			// Settings group, eight entries, all using labels that setFunctionText also uses for
			// SETTINGS_ keys.
			items = new String[] {
					getText(R.string.texteditor_operation_settings_menu).toString(),
					getText(R.string.texteditor_operation_settings_basic).toString(),
					getText(R.string.texteditor_operation_settings_view).toString(),
					getText(R.string.texteditor_operation_settings_shortcut_key).toString(),
					getText(R.string.texteditor_operation_settings_function_call).toString(),
					getText(R.string.texteditor_operation_settings_text_size).toString(),
					getText(R.string.texteditor_operation_settings_brightness).toString(),
					getText(R.string.texteditor_operation_settings_insert_text).toString()
					};
			new AlertDialog.Builder(this)
			.setTitle(R.string.texteditor_operation_settings)
			.setItems(items, new SettingsMenuListener(this, items))
			.setCancelable(true)
			.setOnCancelListener(new SettingsMenuCancelListener(this))
			.create()
			.show();
			break;
		// Last case, so it needs no break. Its three labels are the same resources that
		// setFunctionText shows for the unprefixed keys "MENU", "HELP" and "EXIT".
		case otherMenuId:
			items = new String[] {
					getText(R.string.texteditor_operation_menu).toString(),
					getText(R.string.texteditor_operation_help).toString(),
					getText(R.string.texteditor_operation_exit).toString()
					};
			new AlertDialog.Builder(this)
			.setTitle(R.string.texteditor_operation_other)
			.setItems(items, new MainMenuListener(this, items))
			.setCancelable(true)
			.setOnCancelListener(new MainMenuCancelListener(this))
			.create()
			.show();
		}
	}

	/**
	 * Stores a chosen function for the gesture named by gestureIndex. It updates both the visible
	 * label and the pending key, but nothing is persisted until saveSettings runs. The caller
	 * passes the label and the key separately, so this method does not check that they match.
	 */
	void setGestureFunction(String text, String functionName) {
		switch (gestureIndex) {
		case(clickGesture):
			clickText.setText(text);
			clickSetting = functionName;
			break;
		case(longPressGesture):
			longPressText.setText(text);
			longPressSetting = functionName;
			break;
		case(flickUpGesture):
			flickUpText.setText(text);
			flickUpSetting = functionName;
			break;
		case(flickDownGesture):
			flickDownText.setText(text);
			flickDownSetting = functionName;
			break;
		case(flickRightGesture):
			flickRightText.setText(text);
			flickRightSetting = functionName;
			break;
		case(flickLeftGesture):
			flickLeftText.setText(text);
			flickLeftSetting = functionName;
			break;
		}
	}

	/**
	 * Writes all six pending keys in a single editor. On Android, putString with a null value
	 * removes the key, so a cleared gesture reads back as null and later shows the unspecified
	 * label. commit writes synchronously, and its boolean result is not checked.
	 */
	final void saveSettings() {
		SharedPreferences.Editor ed = getApplicationContext().getSharedPreferences("stores", Context.MODE_PRIVATE).edit();

		ed.putString("setting_key_texteditor_cursor_position_flick_up", flickUpSetting);
		ed.putString("setting_key_texteditor_cursor_position_flick_down", flickDownSetting);
		ed.putString("setting_key_texteditor_cursor_position_flick_right", flickRightSetting);
		ed.putString("setting_key_texteditor_cursor_position_flick_left", flickLeftSetting);
		ed.putString("setting_key_texteditor_cursor_position_click", clickSetting);
		ed.putString("setting_key_texteditor_cursor_position_longpress", longPressSetting);

		ed.commit();
	}

	/**
	 * Maps a stored function key to a string resource and sets it on the given view. It returns
	 * true when a label was set. A null key shows the unspecified label. Any non-null key that is
	 * not recognized returns false and leaves the view unchanged.
	 */
	protected boolean setFunctionText(String operationSetting, TextView text) {
		if (operationSetting == null) {
			text.setText(R.string.unspecified);
			return true;
		}

		// The three unprefixed keys are checked before the prefix dispatch below. "EXIT" starts
		// with 'E', so the edit branch would call charAt(5) on a four-character string and throw
		// StringIndexOutOfBoundsException. "MENU" and "HELP" start with letters that have no case
		// below, so without these checks they would return false.
		if (operationSetting.equals("MENU")) {
			text.setText(R.string.texteditor_operation_menu);
			return true;
		}
		if (operationSetting.equals("HELP")) {
			text.setText(R.string.texteditor_operation_help);
			return true;
		}
		if (operationSetting.equals("EXIT")) {
			text.setText(R.string.texteditor_operation_exit);
			return true;
		}
		// Two-level dispatch. The first character picks the group, the character just after that
		// group's prefix picks a subgroup, and an exact equals then confirms the key. For example,
		// "EDIT_SELECT_WORD" gives 'E', then charAt(5) gives 'S', and the equals chain reaches
		// EDIT_SELECT_WORD. In the 'I', 'T' and 'E' branches the prefix itself is never compared,
		// so a non-null key must be long enough for that charAt: "TOOL" would throw at charAt(6),
		// and an empty key throws at charAt(0).
		switch (operationSetting.charAt(0)) {
		case 'I':
			// "INPUT_".length() is 6, so for "INPUT_MOVE_UP" the subgroup character is 'M'.
			switch (operationSetting.charAt("INPUT_".length())) {
			// INPUT_SHIFT and INPUT_SHIFT_TAB share this subgroup. Because the comparison is an
			// exact equals, the shorter key never captures the longer one.
			case 'S':
				if (operationSetting.equals("INPUT_SHIFT")) {
					text.setText(R.string.texteditor_operation_input_shift);
					return true;
				}
				if (operationSetting.equals("INPUT_SHIFT_TAB")) {
					text.setText(R.string.texteditor_operation_input_shift_tab);
					return true;
				}
				break;
			case 'A':
				if (operationSetting.equals("INPUT_ALT")) {
					text.setText(R.string.texteditor_operation_input_alt);
					return true;
				}
				break;
			case 'C':
				if (operationSetting.equals("INPUT_CTRL")) {
					text.setText(R.string.texteditor_operation_input_ctrl);
					return true;
				}
				break;
			case 'T':
				if (operationSetting.equals("INPUT_TAB")) {
					text.setText(R.string.texteditor_operation_input_tab);
					return true;
				}
				break;
			case 'D':
				if (operationSetting.equals("INPUT_DELETE")) {
					text.setText(R.string.texteditor_operation_input_delete);
					return true;
				}
				break;
			case 'F':
				if (operationSetting.equals("INPUT_FORWARD_DELETE")) {
					text.setText(R.string.texteditor_operation_input_forward_delete);
					return true;
				}
				break;
			case 'E':
				if (operationSetting.equals("INPUT_ENTER")) {
					text.setText(R.string.texteditor_operation_input_enter);
					return true;
				}
				break;
			// All fourteen movement keys share the 'M' subgroup. They are tested one by one with
			// exact equals, so the order of the tests does not change the result.
			case 'M':
				if (operationSetting.equals("INPUT_MOVE_UP")) {
					text.setText(R.string.texteditor_operation_input_move_up);
					return true;
				} else if (operationSetting.equals("INPUT_MOVE_DOWN")) {
					text.setText(R.string.texteditor_operation_input_move_down);
					return true;
				} else if (operationSetting.equals("INPUT_MOVE_LEFT")) {
					text.setText(R.string.texteditor_operation_input_move_left);
					return true;
				} else if(operationSetting.equals("INPUT_MOVE_RIGHT")) {
					text.setText(R.string.texteditor_operation_input_move_right);
					return true;
				} else if(operationSetting.equals("INPUT_MOVE_PAGE_UP")) {
					text.setText(R.string.texteditor_operation_input_move_page_up);
					return true;
				} else if(operationSetting.equals("INPUT_MOVE_PAGE_DOWN")) {
					text.setText(R.string.texteditor_operation_input_move_page_down);
					return true;
				} else if(operationSetting.equals("INPUT_MOVE_HOME")) {
					text.setText(R.string.texteditor_operation_input_move_home);
					return true;
				} else if(operationSetting.equals("INPUT_MOVE_END")) {
					text.setText(R.string.texteditor_operation_input_move_end);
					return true;
				} else if(operationSetting.equals("INPUT_MOVE_CTRL_LEFT")) {
					text.setText(R.string.texteditor_operation_input_move_ctrl_Left);
					return true;
				} else if(operationSetting.equals("INPUT_MOVE_CTRL_RIGHT")) {
					text.setText(R.string.texteditor_operation_input_move_ctrl_right);
					return true;
				} else if (operationSetting.equals("INPUT_MOVE_ALT_LEFT")) {
					text.setText(R.string.texteditor_operation_input_move_alt_Left);
					return true;
				} else if(operationSetting.equals("INPUT_MOVE_ALT_RIGHT")) {
					text.setText(R.string.texteditor_operation_input_move_alt_right);
					return true;
				} else if(operationSetting.equals("INPUT_MOVE_ALT_UP")) {
					text.setText(R.string.texteditor_operation_input_move_alt_up);
					return true;
				} else if(operationSetting.equals("INPUT_MOVE_ALT_DOWN")) {
					text.setText(R.string.texteditor_operation_input_move_alt_down);
					return true;
				}
				break;
			}
			break;
		case 'T':
			// "TOOLS_".length() is 6. Subgroup 'T' holds the case and width conversions, and
			// subgroup 'J' holds the whole Japanese conversion family.
			switch (operationSetting.charAt("TOOLS_".length())) {
			case 'M':
				if (operationSetting.equals("TOOLS_MENU")) {
					text.setText(R.string.texteditor_operation_tools_menu);
					return true;
				}
				break;
			case 'T':
				if (operationSetting.equals("TOOLS_TO_LOWERCASE")) {
					text.setText(R.string.texteditor_operation_tools_to_lowercase);
					return true;
				} else if (operationSetting.equals("TOOLS_TO_UPPERCASE")) {
					text.setText(R.string.texteditor_operation_tools_to_uppercase);
					return true;
				} else if (operationSetting.equals("TOOLS_TO_HALF_WIDTH")) {
					text.setText(R.string.texteditor_operation_tools_to_half_width);
					return true;
				} else if (operationSetting.equals("TOOLS_TO_FULL_WIDTH")) {
					text.setText(R.string.texteditor_operation_tools_to_full_width);
					return true;
				}
				break;
			case 'I':
				if (operationSetting.equals("TOOLS_INSERT_TAB")) {
					text.setText(R.string.texteditor_operation_tools_insert_tab);
					return true;
				} else if (operationSetting.equals("TOOLS_INSERT_TEXT")) {
					text.setText(R.string.texteditor_operation_tools_insert_text);
					return true;
				} else if (operationSetting.equals("TOOLS_INSERT_DATE")) {
					text.setText(R.string.texteditor_operation_tools_insert_date);
					return true;
				} else if (operationSetting.equals("TOOLS_INSERT_TIME")) {
					text.setText(R.string.texteditor_operation_tools_insert_time);
					return true;
				}
				break;
			case 'C':
				if (operationSetting.equals("TOOLS_CURSOR_BUTTONS")) {
					text.setText(R.string.texteditor_operation_tools_cursor_buttons);
					return true;
				}
				break;
			case 'J':
				if (operationSetting.equals("TOOLS_JAPANESE_TEXT_CONVERSION")) {
					text.setText(R.string.texteditor_operation_tools_japanese_text_conversion);
					return true;
				} else if (operationSetting.equals("TOOLS_JAPANESE_TEXT_CONVERSION_HALF_KANA_TO_FULL_KANA")) {
					text.setText(R.string.texteditor_operation_tools_japanese_text_conversion_half_kana_to_full_kana);
					return true;
				} else if (operationSetting.equals("TOOLS_JAPANESE_TEXT_CONVERSION_FULL_KANA_TO_HALF_KANA")) {
					text.setText(R.string.texteditor_operation_tools_japanese_text_conversion_full_kana_to_half_kana);
					return true;
				} else if (operationSetting.equals("TOOLS_JAPANESE_TEXT_CONVERSION_FULL_KANA_TO_FULL_HIRA")) {
					text.setText(R.string.texteditor_operation_tools_japanese_text_conversion_full_kana_to_full_hira);
					return true;
				} else if (operationSetting.equals("TOOLS_JAPANESE_TEXT_CONVERSION_FULL_HIRA_TO_FULL_KANA")) {
					text.setText(R.string.texteditor_operation_tools_japanese_text_conversion_full_hira_to_full_kana);
					return true;
				}
				break;
			}
			break;
		case 'E':
			// "EDIT_".length() is 5, so "EDIT_CUT" and "EDIT_COPY" both reach subgroup 'C' and are
			// told apart by equals.
			switch (operationSetting.charAt("EDIT_".length())) {
			case 'M':
				if (operationSetting.equals("EDIT_MENU")) {
					text.setText(R.string.texteditor_operation_edit_menu);
					return true;
				}
				break;
			case 'U':
				if (operationSetting.equals("EDIT_UNDO")) {
					text.setText(R.string.texteditor_operation_edit_undo);
					return true;
				}
				break;
			// Both EDIT_REDO and EDIT_REGISTER_TEXT have 'R' right after the prefix, so they share
			// this chain.
			case 'R':
				if (operationSetting.equals("EDIT_REDO")) {
					text.setText(R.string.texteditor_operation_edit_redo);
					return true;
				} else if (operationSetting.equals("EDIT_REGISTER_TEXT")) {
					text.setText(R.string.texteditor_operation_edit_register_text);
					return true;
				}
				break;
			// Both the select keys and the send keys have 'S' after the prefix. EDIT_SELECT,
			// EDIT_SELECT_WORD and EDIT_SELECT_MODE are told apart only by the exact equals tests.
			case 'S':
				if (operationSetting.equals("EDIT_SELECT_MODE")) {
					text.setText(R.string.texteditor_operation_edit_select_mode);
					return true;
				} else if (operationSetting.equals("EDIT_SELECT_ALL")) {
					text.setText(R.string.texteditor_operation_edit_select_all);
					return true;
				} else if (operationSetting.equals("EDIT_SEND_TEXT")) {
					text.setText(R.string.texteditor_operation_edit_send_text);
					return true;
				} else if (operationSetting.equals("EDIT_SEND_ALL_TEXT")) {
					text.setText(R.string.texteditor_operation_edit_send_all_text);
					return true;
				} else if (operationSetting.equals("EDIT_SEND_SELECTED_TEXT")) {
					text.setText(R.string.texteditor_operation_edit_send_selected_text);
					return true;
				} else if (operationSetting.equals("EDIT_SELECT")) {
					text.setText(R.string.texteditor_operation_edit_select);
					return true;
				} else if (operationSetting.equals("EDIT_SELECT_WORD")) {
					text.setText(R.string.texteditor_operation_edit_select_word);
					return true;
				} else if (operationSetting.equals("EDIT_SELECT_LINE")) {
					text.setText(R.string.texteditor_operation_edit_select_line);
					return true;
				} else if (operationSetting.equals("EDIT_SELECTED_RANGE_INFO")) {
					text.setText(R.string.texteditor_operation_edit_selected_range_info);
					return true;
				}
				break;
			case 'J':
				if (operationSetting.equals("EDIT_JUMP_TO_LINE")) {
					text.setText(R.string.texteditor_operation_edit_jump_to_line);
					return true;
				}
				break;
			case 'C':
				if (operationSetting.equals("EDIT_CUT")) {
					text.setText(R.string.texteditor_operation_edit_cut);
					return true;
				} else if (operationSetting.equals("EDIT_COPY")) {
					text.setText(R.string.texteditor_operation_edit_copy);
					return true;
				}
				break;
			case 'P':
				if (operationSetting.equals("EDIT_PASTE")) {
					text.setText(R.string.texteditor_operation_edit_paste);
					return true;
				}
				break;
			case 'D':
				if (operationSetting.equals("EDIT_DELETE")) {
					text.setText(R.string.texteditor_operation_edit_delete);
					return true;
				}
				break;
			case 'I':
				if (operationSetting.equals("EDIT_IME_LOCK")) {
					text.setText(R.string.texteditor_operation_edit_ime_lock);
					return true;
				} else if (operationSetting.equals("EDIT_INPUT_METHOD")) {
					text.setText(R.string.texteditor_operation_edit_input_method);
					return true;
				}
				break;
			}
			break;
		// SEARCH_ and SETTINGS_ both start with 'S', so here the prefix is tested with indexOf
		// equal to 0 before any subgroup character is read. For example, with "SETTINGS_VIEW",
		// indexOf("SEARCH_") is -1, indexOf("SETTINGS_") is 0, and charAt(9) is 'V'. This check
		// also keeps a short key such as "SAVE" away from charAt.
		case 'S':
			if (operationSetting.indexOf("SEARCH_") == 0) {
				switch (operationSetting.charAt("SEARCH_".length())) {
				case 'M':
					if (operationSetting.equals("SEARCH_MENU")) {
						text.setText(R.string.texteditor_operation_search_menu);
						return true;
					}
					break;
				case 'P':
				// SEARCH_PREV, SEARCH_NEXT and SEARCH_SEARCH each have one of 'P', 'N' or 'S'
				// after the prefix, so one equals chain serves all three letters.
				case 'N':
				case 'S':
					if (operationSetting.equals("SEARCH_SEARCH")) {
						text.setText(R.string.texteditor_operation_search);
						return true;
					} else if (operationSetting.equals("SEARCH_PREV")) {
						text.setText(R.string.texteditor_operation_search_prev);
						return true;
					} else if (operationSetting.equals("SEARCH_NEXT")) {
						text.setText(R.string.texteditor_operation_search_next);
						return true;
					}
					break;
				case 'R':
					if (operationSetting.equals("SEARCH_REPLACE_PREV")) {
						text.setText(R.string.texteditor_operation_search_replace_prev);
						return true;
					} else if (operationSetting.equals("SEARCH_REPLACE_NEXT")) {
						text.setText(R.string.texteditor_operation_search_replace_next);
						return true;
					} else if (operationSetting.equals("SEARCH_REPLACE_ALL")) {
						text.setText(R.string.texteditor_operation_search_replace_all);
						return true;
					}
					break;
				}
			}
			// "SETTINGS_".length() is 9. A SEARCH_ key that matched no case above breaks only out
			// of the inner switch, reaches this test, fails it, and ends at return false.
			if (operationSetting.indexOf("SETTINGS_") == 0) {
				switch (operationSetting.charAt("SETTINGS_".length())) {
				case 'M':
					if (operationSetting.equals("SETTINGS_MENU")) {
						text.setText(R.string.texteditor_operation_settings_menu);
						return true;
					}
					break;
				// SETTINGS_BASIC and SETTINGS_BRIGHTNESS share 'B' after the prefix and are told
				// apart by equals.
				case 'B':
					if (operationSetting.equals("SETTINGS_BASIC")) {
						text.setText(R.string.texteditor_operation_settings_basic);
						return true;
					} else if (operationSetting.equals("SETTINGS_BRIGHTNESS")) {
						text.setText(R.string.texteditor_operation_settings_brightness);
						return true;
					}
					break;
				case 'V':
					if (operationSetting.equals("SETTINGS_VIEW")) {
						text.setText(R.string.texteditor_operation_settings_view);
						return true;
					}
					break;
				case 'S':
					if (operationSetting.equals("SETTINGS_SHORTCUT_KEY")) {
						text.setText(R.string.texteditor_operation_settings_shortcut_key);
						return true;
					}
					break;
				case 'F':
					if (operationSetting.equals("SETTINGS_FUNCTION_CALL")) {
						text.setText(R.string.texteditor_operation_settings_function_call);
						return true;
					}
					break;
				case 'G':
					if (operationSetting.equals("SETTINGS_GESTURE")) {
						text.setText(R.string.texteditor_operation_settings_gesture);
						return true;
					}
					break;
				case 'I':
					if (operationSetting.equals("SETTINGS_INSERT_TEXT")) {
						text.setText(R.string.texteditor_operation_settings_insert_text);
						return true;
					}
					break;
				case 'T':
					if (operationSetting.equals("SETTINGS_TEXT_SIZE")) {
						text.setText(R.string.texteditor_operation_settings_text_size);
						return true;
					}
					break;
				}
			}
			break;
		}

		// Reached for any non-null key that matches no case. Nothing is written to the view, so it
		// keeps its earlier text.
		return false;
	}

	/**
	 * The steps run in a set order: set the layout, wire the two navigation bar buttons, find the
	 * six label views, then load the stored keys. loadSettings writes into those views, so calling
	 * it before the findViewById calls would fail on null references.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.texteditor_function_call_settings);

		((NaviBarButton)findViewById(R.id.navibar_left_button)).setOnClickListener(new CancelClickListener4(this));
		((NaviBarButton)findViewById(R.id.navibar_right_button)).setOnClickListener(new SaveResultClickListener(this));

		clickText = (TextView)findViewById(R.id.function_call_cursor_position_click_function_text);
		longPressText = (TextView)findViewById(R.id.function_call_cursor_position_long_press_function_text);
		flickUpText = (TextView)findViewById(R.id.function_call_cursor_position_flick_up_function_text);
		flickDownText = (TextView)findViewById(R.id.function_call_cursor_position_flick_down_function_text);
		flickRightText = (TextView)findViewById(R.id.function_call_cursor_position_flick_right_function_text);
		flickLeftText = (TextView)findViewById(R.id.function_call_cursor_position_flick_left_function_text);

		loadSettings();

		// Each gesture row has a change button and a clear button, and each listener is given this
		// activity. The rows are wired in the order click, long press, flick up, flick down, flick
		// right and flick left, which matches gesture indexes 0 to 5.
		NaviBarButton clickChangeButton = (NaviBarButton)findViewById(R.id.function_call_cursor_position_click_change_button);
		NaviBarButton clickClearButton = (NaviBarButton)findViewById(R.id.function_call_cursor_position_click_clear_button);
		clickChangeButton.setOnClickListener(new SetModeZeroClickListener(this));
		clickClearButton.setOnClickListener(new ClearFirstFieldListener(this));
		NaviBarButton longPressChangeButton = (NaviBarButton)findViewById(R.id.function_call_cursor_position_long_press_change_button);
		NaviBarButton longPressClearButton = (NaviBarButton)findViewById(R.id.function_call_cursor_position_long_press_clear_button);
		longPressChangeButton.setOnClickListener(new SetModeOneClickListener(this));
		longPressClearButton.setOnClickListener(new ClearSecondFieldListener(this));
		NaviBarButton flickUpChangeButton = (NaviBarButton)findViewById(R.id.function_call_cursor_position_flick_up_change_button);
		NaviBarButton flickUpClearButton = (NaviBarButton)findViewById(R.id.function_call_cursor_position_flick_up_clear_button);
		flickUpChangeButton.setOnClickListener(new SetModeTwoClickListener(this));
		flickUpClearButton.setOnClickListener(new ClearThirdFieldListener(this));
		NaviBarButton flickDownChangeButton = (NaviBarButton)findViewById(R.id.function_call_cursor_position_flick_down_change_button);
		NaviBarButton flickDownClearButton = (NaviBarButton)findViewById(R.id.function_call_cursor_position_flick_down_clear_button);
		flickDownChangeButton.setOnClickListener(new SetModeThreeClickListener(this));
		flickDownClearButton.setOnClickListener(new ClearFirstFieldClickListener(this));
		NaviBarButton flickRightChangeButton = (NaviBarButton)findViewById(R.id.function_call_cursor_position_flick_right_change_button);
		NaviBarButton flickRightClearButton = (NaviBarButton)findViewById(R.id.function_call_cursor_position_flick_right_clear_button);
		flickRightChangeButton.setOnClickListener(new SelectFirstFieldClickListener(this));
		flickRightClearButton.setOnClickListener(new ClearSecondFieldClickListener(this));
		NaviBarButton flickLeftChangeButton = (NaviBarButton)findViewById(R.id.function_call_cursor_position_flick_left_change_button);
		NaviBarButton flickLeftClearButton = (NaviBarButton)findViewById(R.id.function_call_cursor_position_flick_left_clear_button);
		flickLeftChangeButton.setOnClickListener(new SelectSecondFieldClickListener(this));
		flickLeftClearButton.setOnClickListener(new ClearFlickLeftClickListener(this));
	}
}

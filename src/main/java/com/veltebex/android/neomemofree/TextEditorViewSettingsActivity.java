/*
 * Loads the text editor's display settings from the "stores" preferences into a live preview, lets
 * the user change them through dialogs, chooser screens and reset buttons, and writes them back on
 * save. onCreate finds the views and loads fontLabels before calling loadSettings, which fills
 * both the preview and the value labels. The preview text is set only after that. saveSettings
 * reads the values back from editorView and, for the top and bottom margins, from the two size
 * fields. Colours and font files come back from separate chooser activities through
 * onActivityResult, keyed by request code. The activity is also the preview's event listener, and
 * of those callbacks it acts only on errors.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.veltebex.android.ui.NaviBarButton;

/**
 *  表示設定
 */
public class TextEditorViewSettingsActivity extends Activity implements TextEditViewEventListener {

	/**
	 * The preview; the rows change it directly and saveSettings reads it back.
	 */
	TextEditForSettingsView editorView;

	/**
	 * Labels that show each current value. loadSettings fills them, and dialogs 3 and 5 pre-fill
	 * their input box from the label's text rather than from the preview.
	 */
	TextView fontPathText;
	TextView tabIndentText;
	TextView marginTopText;
	TextView marginBottomText;
	TextView marginLeftText;
	TextView marginRightText;

	/**
	 * Entries 0-4 are the built-in fonts by number; any later entry opens the font-file chooser.
	 */
	String[] fontLabels;

	/**
	 * Side that dialog 5 sets: 0 top, 1 bottom, 2 left, 3 right.
	 */
	int marginTarget;
	/**
	 * Top and bottom margins are saved from these fields; left and right are read back from the
	 * preview.
	 */
	int marginTopSize;
	int marginBottomSize;

	/**
	 * Created in onCreate as an ErrorHandler. sendErrorMessage only sends it an empty message 0.
	 */
	private Handler errorHandler;

	/**
	 * Same keys, defaults and order as TextEditorActivity.loadEditorSettings, so the preview shows
	 * what the editor will show. The typeface is applied before setFontSize measures the paints.
	 */
	private void loadSettings() {
		// Private store opened through the application context. saveSettings writes to the same
		// store, so each key and default here must match the ones written there.
		SharedPreferences settings = this.getApplicationContext().getSharedPreferences("stores", Context.MODE_PRIVATE);
		// When nothing is stored, font 2 is used, which is one of the built-in entries in
		// fontLabels.
		editorView.setFontNo(settings.getInt("setting_key_texteditor_font_style_no", 2));
		editorView.setFontPath(settings.getString("setting_key_texteditor_font_path", null));
		editorView.applyTypeface();
		// Colours are stored as long values, and each is read with a default, so a first run still
		// gets a full colour set.
		editorView.setLineBreakColor(settings.getLong("setting_key_texteditor_linebreak_color", -16776961L));
		editorView.setTabColor(settings.getLong("setting_key_texteditor_tab_color", -5592406L));
		editorView.setFontSize(settings.getInt("setting_key_texteditor_text_size", 18));
		editorView.setTextColor(settings.getLong("setting_key_texteditor_text_color", -16777216L));
		editorView.setBackColor(settings.getLong("setting_key_texteditor_background_color", -1L));
		editorView.setSelectedTextColor(settings.getLong("setting_key_texteditor_selected_text_color", -1L));
		editorView.setSelectedBackColor(settings.getLong("setting_key_texteditor_selected_background_color", -13474561L));
		editorView.setCursorColor(settings.getLong("setting_key_texteditor_cursor_color", -65536L));
		editorView.setCursorLineBackColor(settings.getLong("setting_key_texteditor_cursor_line_background_color", -1510658L));
		editorView.setTabIndentSize(settings.getInt("setting_key_texteditor_tab_indent_size", 4));
		// Top and bottom are kept in the fields as well as set on the preview, because
		// saveSettings saves those two from the fields.
		marginTopSize = settings.getInt("setting_key_texteditor_margin_top_size", 0);
		marginBottomSize = settings.getInt("setting_key_texteditor_margin_bottom_size", 20);
		editorView.setTopMarginSize(marginTopSize);
		editorView.setBottomMarginSize(marginBottomSize);
		editorView.setLeftMarginSize(settings.getInt("setting_key_texteditor_margin_left_size", 20));
		editorView.setRightMarginSize(settings.getInt("setting_key_texteditor_margin_right_size", 8));

		// A font file (9999) shows its path, a built-in font its label.
		if (editorView.getFontNo() == 9999) {
			fontPathText.setText(editorView.getFontPath());
		} else {
			// Indexes fontLabels directly by the stored number, so this branch expects a font
			// number from 0 to 4. Any other value that is not 9999 falls outside the five built-in
			// entries.
			fontPathText.setText(fontLabels[editorView.getFontNo()]);
		}
		// These labels are filled from the preview's getters after the setters have run, so they
		// show what the preview holds. The top and bottom labels are the exception and show the
		// two fields.
		tabIndentText.setText(String.valueOf(editorView.getTabIndentSize()));
		marginTopText.setText(String.valueOf(marginTopSize));
		marginBottomText.setText(String.valueOf(marginBottomSize));
		marginLeftText.setText(String.valueOf(editorView.getLeftMarginSize()));
		marginRightText.setText(String.valueOf(editorView.getRightMarginSize()));
	}

	/**
	 * Writes the keys that TextEditorActivity.loadEditorSettings reads. commit writes synchronously
	 * before returning.
	 */
	final void saveSettings() {
		// Same store and keys as loadSettings. One editor gathers every put, so the single commit
		// at the end writes them all together.
		SharedPreferences settings = this.getApplicationContext().getSharedPreferences("stores", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = settings.edit();
		// Font number and path are saved as a pair. With number 9999 the path names the font file.
		// Otherwise the path is saved as whatever the preview holds, which may be null after a
		// load with no stored path.
		prefsEditor.putInt("setting_key_texteditor_font_style_no", editorView.getFontNo());
		prefsEditor.putString("setting_key_texteditor_font_path", editorView.getFontPath());
		prefsEditor.putLong("setting_key_texteditor_text_color", editorView.getTextColor());
		prefsEditor.putLong("setting_key_texteditor_background_color", editorView.getBackColor());
		prefsEditor.putLong("setting_key_texteditor_selected_text_color", editorView.getSelectedTextColor());
		prefsEditor.putLong("setting_key_texteditor_selected_background_color", editorView.getSelectedBackColor());
		prefsEditor.putLong("setting_key_texteditor_cursor_color", editorView.getCursorColor());
		prefsEditor.putLong("setting_key_texteditor_cursor_line_background_color", editorView.getCursorLineBackColor());
		prefsEditor.putLong("setting_key_texteditor_tab_color", editorView.getTabColor());
		prefsEditor.putLong("setting_key_texteditor_linebreak_color", editorView.getLineBreakColor());
		prefsEditor.putInt("setting_key_texteditor_tab_indent_size", editorView.getTabIndentSize());
		prefsEditor.putInt("setting_key_texteditor_margin_top_size", marginTopSize);
		prefsEditor.putInt("setting_key_texteditor_margin_bottom_size", marginBottomSize);
		prefsEditor.putInt("setting_key_texteditor_margin_left_size", editorView.getLeftMarginSize());
		prefsEditor.putInt("setting_key_texteditor_margin_right_size", editorView.getRightMarginSize());
		prefsEditor.commit();
	}

	/**
	 * @param id 3 = tab width, 5 = the margin that marginTarget names, 10 = font list
	 */
	void openDialog(int id) {
		// Any id other than 3, 5 or 10 opens nothing.
		switch (id) {
			case 3: {
				// The input starts with the label's current text. TabIndentSizeListener is given
				// this EditText so it can read the typed value when OK is pressed.
				EditText et = new EditText(this);
				et.setText(tabIndentText.getText());
				new AlertDialog.Builder(this).setTitle(R.string.texteditor_settings_tab_indent_size).setView(et)
						.setPositiveButton(R.string.dialog_ok, new TabIndentSizeListener(this, et))
						.setNegativeButton(R.string.dialog_cancel, new SettingsDialogDismissListener(this)).create().show();
				break;
			}
			case 5: {
				// Title and current value of the side, in marginTarget's order.
				int[] titles = new int[] { R.string.texteditor_settings_margin_top_size, R.string.texteditor_settings_margin_bottom_size,
						R.string.texteditor_settings_margin_left_size, R.string.texteditor_settings_margin_right_size };
				// Both arrays are indexed by marginTarget, so it must be 0 to 3 before dialog 5
				// opens. For example, marginTarget 2 gives the left-margin title and pre-fills the
				// box with marginLeftText's value.
				TextView[] sizeTexts = new TextView[] { marginTopText, marginBottomText, marginLeftText, marginRightText };
				EditText et = new EditText(this);
				et.setText(sizeTexts[marginTarget].getText());
				new AlertDialog.Builder(this).setTitle(titles[marginTarget]).setView(et)
						.setPositiveButton(R.string.dialog_ok, new MarginSizeOkListener(this, et))
						.setNegativeButton(R.string.dialog_cancel, new SettingsDismissListener(this)).create().show();
				break;
			}
			case 10:
				// The font list comes from FontListAdapter, and FontChooserClickListener handles
				// the picked row.
				new AlertDialog.Builder(this).setTitle(R.string.texteditor_settings_font)
						.setAdapter(new FontListAdapter(this, this), new FontChooserClickListener(this)).create().show();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or those lookups find
		// nothing.
		this.setContentView(R.layout.texteditor_view_settings);

		// fontLabels must be loaded before loadSettings, which indexes it to label a built-in
		// font.
		this.fontLabels = this.getResources().getStringArray(R.array.texteditor_settings_font_labels);
		// Created before the preview is wired up, so an error the preview reports through
		// sendErrorMessage has a handler to post to.
		this.errorHandler = new ErrorHandler(this);

		// The preview and its scroll view are linked both ways before anything triggers layout, as
		// in the editor.
		this.editorView = (TextEditForSettingsView) findViewById(R.id.settings_text_edit);
		TextEditScrollView scrollView = (TextEditScrollView) findViewById(R.id.settings_scroll_v);
		this.editorView.setScrollV(scrollView);
		scrollView.setEditView(this.editorView);
		// With the activity registered as the listener, the preview's calls land on the empty
		// callbacks below and on sendErrorMessage.
		this.editorView.setTextEditViewEventListener(this);

		this.fontPathText = (TextView) findViewById(R.id.font_path_text);
		this.tabIndentText = (TextView) findViewById(R.id.tab_indent_text);
		this.marginTopText = (TextView) findViewById(R.id.margin_top_text);
		this.marginBottomText = (TextView) findViewById(R.id.margin_bottom_text);
		this.marginLeftText = (TextView) findViewById(R.id.margin_left_text);
		this.marginRightText = (TextView) findViewById(R.id.margin_right_text);

		// Runs only after every label view has been found, since loadSettings writes all of them.
		this.loadSettings();
		// The sample text is set after the settings, so it is shown with the loaded font, colours
		// and margins.
		this.editorView.setText(this.getText(R.string.texteditor_settings_preview_text).toString());

		// Every setting row has an open button and a reset button, each paired with its own
		// listener by view id.
		findViewById(R.id.font_button).setOnClickListener(new PresetTenListener(this));
		findViewById(R.id.font_reset_button).setOnClickListener(new FontResetListener(this));
		findViewById(R.id.text_color_button).setOnClickListener(new TextColorPickerListener(this));
		findViewById(R.id.text_color_reset_button).setOnClickListener(new TextColorResetListener(this));
		findViewById(R.id.background_color_button).setOnClickListener(new BackgroundColorPickerListener(this));
		findViewById(R.id.background_color_reset_button).setOnClickListener(new BackgroundColorResetListener(this));
		findViewById(R.id.cursor_color_button).setOnClickListener(new CursorColorPickerListener(this));
		findViewById(R.id.cursor_color_reset_button).setOnClickListener(new CursorColorResetListener(this));
		findViewById(R.id.cursor_line_background_color_button).setOnClickListener(new CursorLineBackgroundColorPickerListener(this));
		findViewById(R.id.cursor_line_background_color_reset_button).setOnClickListener(new CursorLineBackgroundColorResetListener(this));
		findViewById(R.id.selected_text_color_button).setOnClickListener(new SelectedTextColorPickerListener(this));
		findViewById(R.id.selected_text_color_reset_button).setOnClickListener(new SelectedTextColorResetListener(this));
		findViewById(R.id.selected_text_background_color_button).setOnClickListener(new SelectedTextBackgroundColorPickerListener(this));
		findViewById(R.id.selected_text_background_color_reset_button).setOnClickListener(new SelectedTextBackgroundColorResetListener(this));
		findViewById(R.id.tab_color_button).setOnClickListener(new TabColorPickerListener(this));
		findViewById(R.id.tab_color_reset_button).setOnClickListener(new TabColorResetListener(this));
		findViewById(R.id.linebreak_color_button).setOnClickListener(new LineBreakColorPickerListener(this));
		findViewById(R.id.linebreak_color_reset_button).setOnClickListener(new LineBreakColorResetListener(this));
		findViewById(R.id.tab_indent_button).setOnClickListener(new PresetThreeListener(this));
		findViewById(R.id.tab_indent_reset_button).setOnClickListener(new TabIndentResetListener(this));
		findViewById(R.id.margin_top_button).setOnClickListener(new TopMarginSelectListener(this));
		findViewById(R.id.margin_top_reset_button).setOnClickListener(new ResetTopMarginListener(this));
		findViewById(R.id.margin_bottom_button).setOnClickListener(new BottomMarginSelectListener(this));
		findViewById(R.id.margin_bottom_reset_button).setOnClickListener(new ResetBottomMarginListener(this));
		findViewById(R.id.margin_left_button).setOnClickListener(new LeftMarginSelectListener(this));
		findViewById(R.id.margin_left_reset_button).setOnClickListener(new ResetLeftMarginListener(this));
		findViewById(R.id.margin_right_button).setOnClickListener(new PresetFiveListener(this));
		findViewById(R.id.margin_right_reset_button).setOnClickListener(new RightMarginResetListener(this));

		// The left navigation button cancels and the right one runs SaveSettingsListener.
		NaviBarButton cancelButton = (NaviBarButton) this.findViewById(R.id.navibar_left_button);
		cancelButton.setOnClickListener(new CancelListener(this));
		NaviBarButton saveButton = (NaviBarButton) this.findViewById(R.id.navibar_right_button);
		saveButton.setOnClickListener(new SaveSettingsListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from a chooser. Android delivers
		// onActivityResult before onResume, so a newly chosen colour or font is already on the
		// preview when initialize runs.
		this.editorView.initialize(this);
	}

	/**
	 * Colours come back from ColorChooserActivity (requests 10-17), a font file from
	 * FileChooserActivity (request 20). A cancelled chooser changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any code other than RESULT_OK returns before data is read, so the data intent is never
		// touched when the chooser was cancelled.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// The font case returns early and skips the shared redrawView below, because it needs a
		// fuller update.
		if (requestCode == 20) {
			// Font number 9999 is the file at the font path.
			String path = data.getStringExtra("com.veltebex.android.neomemofree.DirChooserChoosedFilePath");
			editorView.setFontPath(path);
			editorView.setFontNo(9999);
			editorView.applyTypeface();
			fontPathText.setText(path);
			// A new typeface changes the character widths, so the preview is laid out again rather
			// than only redrawn.
			editorView.relayout();
			return;
		}
		// If the extra is missing, the colour falls back to 0L.
		long color = data.getLongExtra("com.veltebex.android.neomemofree.Color", 0L);
		switch (requestCode) {
			case 10:
				editorView.setTextColor(color);
				break;
			case 11:
				editorView.setBackColor(color);
				break;
			case 12:
				editorView.setCursorColor(color);
				break;
			case 13:
				editorView.setCursorLineBackColor(color);
				break;
			case 14:
				editorView.setSelectedTextColor(color);
				break;
			case 15:
				editorView.setSelectedBackColor(color);
				break;
			case 16:
				// The full-width space mark is a bitmap drawn in the tab colour.
				editorView.setTabColor(color);
				editorView.makeWideSpaceBitmap();
				break;
			case 17:
				// So is the line-break mark, in the line-break colour.
				editorView.setLineBreakColor(color);
				editorView.makeLineBreakBitmap();
				break;
			// An unknown request code returns without redrawing.
			default:
				return;
		}
		// One redraw serves all the colour cases from 10 to 17.
		editorView.redrawView();
	}

	/**
	 * The preview's errors: ErrorHandler shows the internal error and closes the screen.
	 */
	public void sendErrorMessage(Throwable e) {
		// The Throwable is not passed on, because the handler gets only message 0.
		errorHandler.sendEmptyMessage(0);
	}

	// The preview takes no input, so the editor's other callbacks do nothing here.
	public void onToHalfWidthRequested() {}
	public void onToFullWidthRequested() {}
	public void onJapaneseConversionMenuRequested() {}
	public void onHalfKanaToFullKanaRequested() {}
	public void onFullKanaToHalfKanaRequested() {}
	public void onFullKanaToFullHiraRequested() {}
	public void onFullHiraToFullKanaRequested() {}
	public void onSettingsMenuRequested() {}
	public void onBasicSettingsRequested() {}
	public void onViewSettingsRequested() {}
	public void onShortcutSettingsRequested() {}
	public void onFunctionCallSettingsRequested() {}
	public void onTextSizeRequested() {}
	public void onBrightnessRequested() {}
	public void onTextSettingsRequested() {}
	public void onMenuRequested() {}
	public void onHelpRequested() {}
	public void onExitRequested() {}
	public void onDismissLoading() {}
	public void onNoAction() {}
	public void clearStatusInfo() {}
	public void updateLineInfo(int lineNo, int charIndex) {}
	public void updateUndoRedoState(int commandCount, int commandNo, boolean repeatedRequest) {}
	public void onSelectModeChanged(boolean enabled) {}
	public void updateCursorKeyInfo(boolean altOn, boolean altSticky, boolean shiftOn, boolean shiftSticky, boolean shiftScroll, boolean ctrlOn, boolean ctrlSticky) {}
	public void onClipboardChanged() {}
	public void onSelectionChanged(boolean hasSelection) {}
	public void onEditMenuRequested() {}
	public void onBusyStateChanged(boolean busy) {}
	public void onJumpToLineRequested() {}
	public void onSendTextRequested() {}
	public void onSendAllTextRequested() {}
	public void onSendSelectedTextRequested() {}
	public void onRegisterTextRequested() {}
	public void onSelectMenuRequested() {}
	public void onSelectedRangeInfoRequested() {}
	public void onImeLockToggled() {}
	public void showInputMethodPicker2() {}
	public void onSearchMenuRequested() {}
	public void onSearchToggleRequested() {}
	public void onSearchPreviousRequested() {}
	public void onSearchNextRequested() {}
	public void onReplacePreviousRequested() {}
	public void onReplaceNextRequested() {}
	public void onReplaceAllRequested() {}
	public void onToolsMenuRequested() {}
	public void onCursorButtonsToggled() {}
	public void onInsertTextMenuRequested() {}
	public void onInsertDateRequested() {}
	public void onInsertTimeRequested() {}
	public void onToLowerCaseRequested() {}
	public void onToUpperCaseRequested() {}
}

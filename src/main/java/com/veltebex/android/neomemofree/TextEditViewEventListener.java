/*
 * Declares the callbacks of the text editor view, and gives none of them a default body, so any
 * implementer must define them all. Most take no argument and only ask for a menu, a settings
 * screen or a text command. The few with parameters pass state such as the cursor position, the
 * undo history, errors, modifier keys, the selection and the busy status.
 */
package com.veltebex.android.neomemofree;

/**
 * Receives TextEditView's events: errors, cursor and selection changes, undo/redo state, the
 * modifier key state, and the shortcut key commands (TextEditView.handleShortcutKey) that the
 * editor carries out.
 */
public interface TextEditViewEventListener {
	/**
	 * The width and kana requests carry no text or range, so the handler must take both from the
	 * editor's current state.
	 */
	void onToHalfWidthRequested();
	void onToFullWidthRequested();
	void onJapaneseConversionMenuRequested();
	void onHalfKanaToFullKanaRequested();
	void onFullKanaToHalfKanaRequested();
	void onFullKanaToFullHiraRequested();
	void onFullHiraToFullKanaRequested();
	void onSettingsMenuRequested();
	void onBasicSettingsRequested();
	void onViewSettingsRequested();
	void onShortcutSettingsRequested();
	void onFunctionCallSettingsRequested();
	void onTextSizeRequested();
	void onBrightnessRequested();
	void onTextSettingsRequested();
	void onMenuRequested();
	void onHelpRequested();
	void onExitRequested();
	void onDismissLoading();
	void onNoAction();
	void clearStatusInfo();
	void updateLineInfo(int lineNo, int charIndex);
	void updateUndoRedoState(int commandCount, int commandNo, boolean repeatedRequest);
	/**
	 * Passes the Throwable itself, leaving the handler to decide how to report it.
	 */
	void sendErrorMessage(Throwable e);
	void onSelectModeChanged(boolean enabled);
	/**
	 * All seven flags are booleans, so the compiler cannot catch a swapped argument; callers must
	 * keep the alt, shift, ctrl order as declared.
	 */
	void updateCursorKeyInfo(boolean altOn, boolean altSticky, boolean shiftOn, boolean shiftSticky, boolean shiftScroll, boolean ctrlOn, boolean ctrlSticky);
	void onClipboardChanged();
	void onSelectionChanged(boolean hasSelection);
	void onEditMenuRequested();
	void onBusyStateChanged(boolean busy);
	void onJumpToLineRequested();
	void onSendTextRequested();
	void onSendAllTextRequested();
	void onSendSelectedTextRequested();
	void onRegisterTextRequested();
	void onSelectMenuRequested();
	void onSelectedRangeInfoRequested();
	void onImeLockToggled();
	void showInputMethodPicker2();
	void onSearchMenuRequested();
	void onSearchToggleRequested();
	void onSearchPreviousRequested();
	void onSearchNextRequested();
	void onReplacePreviousRequested();
	void onReplaceNextRequested();
	void onReplaceAllRequested();
	void onToolsMenuRequested();
	void onCursorButtonsToggled();
	void onInsertTextMenuRequested();
	void onInsertDateRequested();
	void onInsertTimeRequested();
	void onToLowerCaseRequested();
	void onToUpperCaseRequested();
}

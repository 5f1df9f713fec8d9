package com.veltebex.android.neomemofree;

/**
 * One edit in the undo history of EditCommandsDbHelper (table EDIT_COMMANDS). kind is 0 insert,
 * 1 delete, 2 replace, 3 move; baseText is the text the edit removed or inserted, replaceText the
 * text put in its place. The positions are the start, the original end (cursorLine…), the start
 * after the edit (resultStart…) and the cursor after it (resultCursor…).
 */
public class EditCommand {
	protected int kind;
	protected String baseText = "";
	protected String replaceText = "";
	protected boolean textSelected;
	protected int startLineNo;
	protected int startLineCharIndex;
	protected int cursorLineNo;
	protected int cursorLineCharIndex;
	protected int resultStartLineNo;
	protected int resultStartLineCharIndex;
	protected int resultCursorLineNo;
	protected int resultCursorLineCharIndex;
}

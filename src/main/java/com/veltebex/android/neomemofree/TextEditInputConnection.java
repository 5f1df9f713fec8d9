/*
 * Connects a soft keyboard to TextEditView by turning input method calls into the view's own edit
 * and key methods. Committed and composing text, deletions around the cursor, caps mode and
 * surrounding text go straight to the view, and key events are routed by action to onKeyDown,
 * onKeyUp or onKeyMultiple. Editor actions become a synthesized Enter press. Batch edits,
 * extracted and selected text, selection and composing-region requests get fixed answers and
 * change nothing.
 */
package com.veltebex.android.neomemofree;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

public class TextEditInputConnection extends BaseInputConnection {

    final InputMethodManager inputMethodManager;
    private TextEditView editView;

    public TextEditInputConnection(TextEditView editView) {
        // The second argument false declares this connection is not a full editor.
        super(editView, false);
        this.editView = editView;
        inputMethodManager = (InputMethodManager)editView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Returns false and tracks no batch, so the begin and end calls in setComposingText have no
     * effect.
     */
    @Override
    public boolean beginBatchEdit() {
        return false;
    }

    @Override
    public boolean clearMetaKeyStates(int states) {
        return true;
    }

    @Override
    public boolean commitCompletion(CompletionInfo completion) {
        return true;
    }

    @Override
    public boolean commitCorrection (CorrectionInfo info) {
        return false;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        // Reports true whatever the view does with the text.
        editView.insertText(text, newCursorPosition);
        return true;
    }

    @Override
    public boolean deleteSurroundingText(int arg0, int arg1) {
        // In the input method contract arg0 and arg1 are the lengths before and after the cursor;
        // the view's result is passed back.
        return editView.deleteAroundCursor(arg0, arg1);
    }

    @Override
    public boolean endBatchEdit() {
        return false;
    }

    @Override
    public boolean finishComposingText() {
        return editView.finishComposing();
    }

    @Override
    public int getCursorCapsMode(int reqModes) {
        return editView.getCapsMode(reqModes);

    }

    /**
     * null tells the input method that extracted text is not available.
     */
    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        return null;
    }

    @Override
    public CharSequence getSelectedText(int flags) {
        return null;
    }

    @Override
    public CharSequence getTextAfterCursor(int m, int flags) {
        return editView.getTextAfter(m, flags);
    }

    @Override
    public CharSequence getTextBeforeCursor(int n, int flags) {
        return editView.getTextBefore(n, flags);
    }

    @Override
    public boolean performContextMenuAction(int id) {
        return true;
    }

    /**
     * Any editor action, whatever its code, becomes an Enter key down and up sent through
     * sendKeyEvent. Both share eventTime as down time, and the flags mark them as soft keyboard
     * editor actions that keep touch mode.
     */
    @Override
    public boolean performEditorAction(int editorAction) {

        long eventTime = SystemClock.uptimeMillis();

        sendKeyEvent(
           new KeyEvent(eventTime, eventTime,
           KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0, 0,
           0, 0,
           KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE | KeyEvent.FLAG_EDITOR_ACTION));

        // The up event gets a fresh event time but keeps the down time of the press.
        sendKeyEvent(
           new KeyEvent(SystemClock.uptimeMillis(), eventTime,
           KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0, 0,
           0, 0,
           KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE | KeyEvent.FLAG_EDITOR_ACTION));

        return true;
    }

    @Override
    public boolean performPrivateCommand(String action, Bundle data) {
        return true;
    }

    @Override
    public boolean reportFullscreenMode(boolean enabled) {
        return false;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
        case KeyEvent.ACTION_DOWN: {
            editView.onKeyDown(event.getKeyCode(), event);
            break;
        }
        case KeyEvent.ACTION_UP: {
            editView.onKeyUp(event.getKeyCode(), event);
            break;
        }
        case KeyEvent.ACTION_MULTIPLE: { // スペースを連続入力する等...
            // For a multiple event the repeat count is passed as the number of repetitions.
            final int count = event.getRepeatCount();
            editView.onKeyMultiple(event.getKeyCode(), count, event);
            break;
        }
        }
        return false;
    }

    @Override
    public boolean setComposingRegion(int start, int end) {
        return false;
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {

        // Bracketed by the batch calls, which return false here and do nothing.
        beginBatchEdit();
        editView.replaceComposing(text, newCursorPosition);
        endBatchEdit();
        return true;
    }

    @Override
    public boolean setSelection(int start, int end) {
        return true;
    }

}

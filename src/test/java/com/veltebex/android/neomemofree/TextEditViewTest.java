/*
 * Tests TextEditView inside its TextEditScrollView on a bare Activity, with native graphics so
 * that drawing produces real pixels. show wires the two views to each other, records the name of
 * each listener callback through a dynamic proxy, keys undo storage to the file id memo1, sets the
 * text and runs the main looper. Keys are sent as down and up pairs carrying meta state. The tests
 * check layout fields, the cursor as line:char, the text rebuilt from its lines, and the commands
 * counted through EditCommandsDbHelper.
 */
package com.veltebex.android.neomemofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextEditViewTest {

	/**
	 * Names of the listener methods called, in call order, filled in by the proxy built in show.
	 */
	private final List<String> events = new ArrayList<>();
	private Activity activity;
	private TextEditScrollView scroll;

	/** The view as the editor wires it: inside its scroll view, with a listener and the undo store. */
	private TextEditView show(String text) {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		scroll = new TextEditScrollView(activity, Robolectric.buildAttributeSet().build());
		TextEditView view = new TextEditView(activity, Robolectric.buildAttributeSet().build());
		scroll.addView(view);
		activity.setContentView(scroll);
		view.setScrollV(scroll);
		scroll.setEditView(view);
		view.setTextEditViewEventListener((TextEditViewEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {TextEditViewEventListener.class}, (proxy, method, args) -> {
					events.add(method.getName());
					return null;
				}));
		// memo1 is the key under which the undo test counts the stored commands.
		view.setFileId("memo1");
		view.initialize(activity);
		view.setText(text);
		// Runs whatever setText queued on the main looper before the view is handed back.
		idle();
		return view;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void key(TextEditView view, int keyCode, int meta) {
		// The same meta state goes on both events, so shift counts as held for the whole press.
		view.onKeyDown(keyCode, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, meta));
		view.onKeyUp(keyCode, new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, meta));
	}

	private static String text(TextEditView view) {
		// Rebuilds the full text by joining the lines with newlines, so an empty last line shows
		// up as a trailing newline.
		StringBuilder b = new StringBuilder(view.getLineText(0));
		for (int i = 1; i < view.getLineCount(); i++) {
			b.append('\n').append(view.getLineText(i));
		}
		return b.toString();
	}

	private static String cursor(TextEditView view) {
		return view.getCursorLineNo() + ":" + view.getCursorCharIndex();
	}

	@Test
	public void drawsItsLinesWithTheCaret() throws Exception {
		TextEditView view = show("First line\n\tTabbed line\nLast");
		Bitmap bitmap = Bitmap.createBitmap(scroll.getWidth(), scroll.getHeight(), Bitmap.Config.ARGB_8888);
		scroll.draw(new Canvas(bitmap));
		int dark = 0;
		// Counts dark pixels (red and blue both under 100) over the first three lines, from the
		// left padding to mid-width; more than 100 means glyphs were drawn.
		for (int y = 0; y < view.lineHeight * 3; y++) {
			for (int x = view.defaultPadding; x < bitmap.getWidth() / 2; x++) {
				dark += Color.red(bitmap.getPixel(x, y)) < 100 && Color.blue(bitmap.getPixel(x, y)) < 100 ? 1 : 0;
			}
		}
		assertTrue("text pixels " + dark, dark > 100);
		// The caret (red) stands at the left margin of the first line.
		boolean caret = false;
		// A five-pixel window around defaultPadding, halfway down the first line, must hold a
		// strong red pixel.
		for (int x = view.defaultPadding - 2; x <= view.defaultPadding + 2; x++) {
			int pixel = bitmap.getPixel(x, view.lineHeight / 2);
			caret |= Color.red(pixel) > 200 && Color.green(pixel) < 100 && Color.blue(pixel) < 100;
		}
		assertTrue(caret);
		// The listener also received onDismissLoading.
		assertTrue(events.contains("onDismissLoading"));
	}

	@Test
	public void wrapsAtTheMarginsAndTabStops() {
		TextEditView view = show("");
		view.setLeftMarginSize(20);
		view.setRightMarginSize(30);
		int width = scroll.getWidth() - 20 - 30;
		// perRow is how many M glyphs fit between the margins; for example, a 1000-pixel width
		// with M measuring 30 gives 33.
		int perRow = (int) (width / view.textPaint.measureText("M"));
		// With 2*perRow+1 Ms, two rows fill and one glyph is left over, so the line has three rows
		// starting at 0, perRow and 2*perRow.
		view.setText(repeat("M", perRow * 2 + 1) + "\nab\tc");
		idle();
		TextLine line = (TextLine) view.lines.get(0);
		assertEquals(3, line.rowStarts.length);
		assertEquals(perRow, line.rowStarts[1]);
		assertTrue(line.rowWidths[0] <= width);
		// A tab after two characters fills the two cells up to the tab stop at column 4.
		TextLine tabbed = (TextLine) view.lines.get(1);
		// The extent of the first three characters is the pixel width plus the column reached: a
		// and b add their glyph widths, and the tab adds two cells to land on column 4.
		int[] extent = view.getRowExtent(tabbed, 0, 3);
		float[] widths = new float[2];
		view.textPaint.getTextWidths("ab", widths);
		assertEquals(Math.round(widths[0] + widths[1] + 2 * view.cellWidth), extent[0]);
		assertEquals(4, extent[1]);
	}

	private static String repeat(String s, int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) {
			b.append(s);
		}
		return b.toString();
	}

	@Test
	public void keysAndTouchMoveTheCursorAcrossLineEnds() {
		TextEditView view = show("ab\ncd");
		key(view, KeyEvent.KEYCODE_DPAD_RIGHT, 0);
		key(view, KeyEvent.KEYCODE_DPAD_RIGHT, 0);
		assertEquals("0:2", cursor(view));
		key(view, KeyEvent.KEYCODE_DPAD_RIGHT, 0);
		// Right at a line end moves to the start of the next line, and left at a line start goes
		// back to the end of the line before.
		assertEquals("1:0", cursor(view));
		key(view, KeyEvent.KEYCODE_DPAD_LEFT, 0);
		assertEquals("0:2", cursor(view));
		key(view, KeyEvent.KEYCODE_DPAD_DOWN, 0);
		// Down keeps the column, 2.
		assertEquals("1:2", cursor(view));
		key(view, KeyEvent.KEYCODE_MOVE_END, 0);
		key(view, KeyEvent.KEYCODE_DPAD_RIGHT, 0);
		// Right at the end of the last line leaves the cursor where it is.
		assertEquals("1:2", cursor(view));
		key(view, KeyEvent.KEYCODE_DPAD_UP, 0);
		key(view, KeyEvent.KEYCODE_MOVE_HOME, 0);
		assertEquals("0:0", cursor(view));
		long t = SystemClock.uptimeMillis();
		int y = view.lineHeight + view.lineHeight / 2;
		// A touch at x 300, halfway down the second line, falls past cd and puts the cursor at its
		// end, 1:2.
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, y, 0));
		assertEquals("1:2", cursor(view));
	}

	@Test
	public void selectsInsertsAndDeletesAcrossLines() {
		TextEditView view = show("one\ntwo\nthree");
		key(view, KeyEvent.KEYCODE_DPAD_RIGHT, 0);
		key(view, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.META_SHIFT_ON);
		key(view, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.META_SHIFT_ON);
		// The selection runs from 0:1 to 1:2, and its two pieces are joined with a newline.
		assertEquals("ne\ntw", view.getSelectedText(true));
		key(view, KeyEvent.KEYCODE_Z, 0);
		// Typing z replaces the selection and joins what is left of one and two: o, then z, then
		// o.
		assertEquals("ozo\nthree", text(view));
		key(view, KeyEvent.KEYCODE_ENTER, 0);
		assertEquals("oz\no\nthree", text(view));
		// Enter splits the line after z and moves the cursor to the start of the new line; DEL
		// there joins the two lines back.
		assertEquals("1:0", cursor(view));
		key(view, KeyEvent.KEYCODE_DEL, 0);
		assertEquals("ozo\nthree", text(view));
		key(view, KeyEvent.KEYCODE_MOVE_END, 0);
		key(view, KeyEvent.KEYCODE_FORWARD_DEL, 0);
		// Forward delete at a line end pulls the next line onto this one.
		assertEquals("ozothree", text(view));
		view.selectAll();
		assertEquals("ozothree", view.getSelectedText(true));
	}

	@Test
	public void undoAndRedoReplayTheEditsStoredInEditCommandsDb() {
		TextEditView view = show("ab\ncd");
		key(view, KeyEvent.KEYCODE_MOVE_END, 0);
		key(view, KeyEvent.KEYCODE_ENTER, 0);
		key(view, KeyEvent.KEYCODE_X, 0);
		key(view, KeyEvent.KEYCODE_DPAD_DOWN, 0);
		key(view, KeyEvent.KEYCODE_DEL, 0);
		assertEquals("ab\nx\nd", text(view));
		// Enter, x and the DEL after moving down are stored as three commands; the cursor moves
		// add none.
		assertEquals(3, new EditCommandsDbHelper(activity).countCommands("memo1"));
		view.undo();
		view.undo();
		// Two undos remove the deletion and then the x, leaving the empty line that Enter made.
		assertEquals("ab\n\ncd", text(view));
		view.undo();
		assertEquals("ab\ncd", text(view));
		// Undoing Enter also puts the cursor back at 0:2, where Enter was pressed.
		assertEquals("0:2", cursor(view));
		view.redo();
		view.redo();
		// Two redos replay Enter and x but not the deletion, so cd is whole again.
		assertEquals("ab\nx\ncd", text(view));
		// After the redos the view still counts as changed.
		assertTrue(view.isDirty());
	}
}

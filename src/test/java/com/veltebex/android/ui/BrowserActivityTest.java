/*
 * Robolectric tests for the in-app browser, opened with the intent the help list sends for its
 * first row. The test WebView loads nothing, so the tests call its WebViewClient and
 * WebChromeClient by hand and fill its history through the shadow, then check the toolbar buttons,
 * find bar, zoom toggle, properties dialog and link handling. The zoom test also checks that the
 * setting is written to the "stores" preferences and read back by a new instance.
 */
package com.veltebex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltebex.android.neomemofree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

	private static final String PAGE = "file:///android_asset/help/memo_list.html";

	/** Starts the browser with the Intent that a tap on the help list's first row sends. */
	private static ActivityController<BrowserActivity> start() {
		// Reuses the help list test's tap, so the browser gets the same intent, including the
		// asset page address, that the app builds.
		HelpListActivity help = HelpListActivityTest.tap(0);
		return Robolectric.buildActivity(BrowserActivity.class, shadowOf(help).getNextStartedActivity()).setup();
	}

	private static void touch(View v) {
		// A down then an up event at (1,1); these toolbar buttons are pressed with touch events
		// here rather than performClick.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// transferTo copies the whole asset, after which the stream is closed and the bytes are
		// decoded as UTF-8.
		in.transferTo(out);
		in.close();
		return out.toString("UTF-8");
	}

	@Test
	public void showsHelpPageAndNavigates() throws Exception {
		BrowserActivity activity = start().get();
		WebView webView = activity.findViewById(R.id.webview);
		ShadowWebView web = shadowOf(webView);
		// An android_asset page goes to the WebView as it is (URLUtil.isFileUrl excludes it); the
		// page is packed in the app's assets.
		assertEquals(PAGE, web.getLastLoadedUrl());
		assertTrue(read(activity.getAssets().open("help/memo_list.html")).contains("<h1>Memo list</h1>"));

		// The WebView reports the load; progress shows while it runs.
		web.getWebViewClient().onPageStarted(webView, PAGE, null);
		web.getWebChromeClient().onProgressChanged(webView, 40);
		ProgressBar progress = activity.findViewById(R.id.browser_progressbar);
		assertEquals(40, progress.getProgress());
		assertTrue(activity.findViewById(R.id.stop_button).isEnabled());
		web.getWebViewClient().onPageFinished(webView, PAGE);
		// Finishing the load hides the progress bar.
		assertEquals(View.GONE, progress.getVisibility());

		activity.findViewById(R.id.reload_button).performClick();
		assertEquals(1, web.getReloadInvocations());
		activity.findViewById(R.id.stop_button).performClick();
		// Stop ends loading, so reload becomes the enabled button and stop is disabled.
		assertTrue(activity.findViewById(R.id.reload_button).isEnabled());
		assertFalse(activity.findViewById(R.id.stop_button).isEnabled());

		// Two pages in the history: back goes back, forward forward; on the first page Back closes.
		web.pushEntryToHistory(PAGE);
		web.pushEntryToHistory("file:///android_asset/help/editor.html");
		activity.findViewById(R.id.back_button).performClick();
		assertEquals(1, web.getGoBackInvocations());
		// The finished page after going back updates the buttons, enabling forward.
		web.getWebViewClient().onPageFinished(webView, PAGE);
		assertTrue(activity.findViewById(R.id.forward_button).isEnabled());
		activity.findViewById(R.id.forward_button).performClick();
		assertEquals(1, web.getGoForwardInvocations());
		// With no page behind, the Back key finishes the activity instead of moving in history.
		web.setCanGoBack(false);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void findBarSearchesThePage() {
		BrowserActivity activity = start().get();
		View bar = activity.findViewById(R.id.search_layout);
		EditText text = activity.findViewById(R.id.search_text);
		View next = activity.findViewById(R.id.search_next_button);
		View prev = activity.findViewById(R.id.search_prev_button);
		assertEquals(View.GONE, bar.getVisibility());
		touch(activity.findViewById(R.id.search_button));
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The arrows stay disabled until the search text is non-empty.
		assertFalse(next.isEnabled());

		text.setText("memo");
		assertTrue(next.isEnabled() && prev.isEnabled());
		// The first press runs findAll; the test WebView finds nothing.
		next.performClick();
		assertTrue(activity.searchActive);
		assertEquals("No match found.", ShadowToast.getTextOfLatestToast());
		// A changed text starts the search over; an empty one disables the arrows.
		text.setText("");
		assertFalse(activity.searchActive);
		assertFalse(next.isEnabled() || prev.isEnabled());

		// A second touch on the search button hides the bar again.
		touch(activity.findViewById(R.id.search_button));
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void zoomSwitchIsKept() {
		ActivityController<BrowserActivity> controller = start();
		BrowserActivity activity = controller.get();
		WebView webView = activity.findViewById(R.id.webview);
		assertTrue(webView.getSettings().getBuiltInZoomControls());
		touch(activity.findViewById(R.id.scaling_button));
		// Zoom controls start on; one touch turns them off and a toast reports it.
		assertFalse(webView.getSettings().getBuiltInZoomControls());
		assertEquals("Zoom off", ShadowToast.getTextOfLatestToast());
		// The switch is read from preferences after destroy, and the next instance must start with
		// the toggle unchecked and zoom off.
		controller.pause().stop().destroy();
		assertFalse(activity.getSharedPreferences("stores", Context.MODE_PRIVATE).getBoolean("setting_key_browser_scaling_switch", true));

		BrowserActivity again = start().get();
		assertFalse(((NaviBarImageToggleButton) again.findViewById(R.id.scaling_button)).isChecked());
		assertFalse(((WebView) again.findViewById(R.id.webview)).getSettings().getBuiltInZoomControls());
	}

	@Test
	public void propertiesShowTheCurrentPage() {
		BrowserActivity activity = start().get();
		shadowOf((WebView) activity.findViewById(R.id.webview)).pushEntryToHistory(PAGE);
		// The options menu item with id 6 opens the properties dialog, whose path field shows the
		// current history entry.
		shadowOf(activity).clickMenuItem(6);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(PAGE, ((TextView) dialog.findViewById(R.id.prop_path_detail_textview)).getText().toString());
	}

	@Test
	@SuppressWarnings("deprecation")
	public void webLinksOpenOutside() {
		BrowserActivity activity = start().get();
		WebView webView = activity.findViewById(R.id.webview);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// For an http address the client returns true, so the WebView does not load it, and an
		// ACTION_VIEW intent for it is started instead.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://localhost/more"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost/more", intent.getDataString());

		// Other addresses stay in the WebView.
		assertFalse(client.shouldOverrideUrlLoading(webView, PAGE));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}

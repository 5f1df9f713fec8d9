/*
 * Keeps the browser activity's toolbar in step with page loading. onPageStarted clears find state,
 * shows progress, disables the navigation buttons and sets propertyDisabled, and onPageFinished
 * hides the progress and re-enables the buttons. Link taps on web and market URLs are handed to
 * another app through a view intent instead of loading in place.
 */
package com.veltebex.android.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltebex.android.web.util.WebViewConfigurer;

class BrowserWebViewClient extends WebViewClient {

	final BrowserActivity activity;

	BrowserWebViewClient(final BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {

		super.onPageFinished(view, url);

		activity.progressText.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.GONE);

		activity.reloadButton.setEnabled(true);
		activity.stopButton.setEnabled(false);
		activity.backButton.setEnabled(true);
		activity.menuButton.setEnabled(true);
		// Forward is enabled only when the WebView has history ahead, while back is enabled after
		// every finished load.
		activity.forwardButton.setEnabled(activity.webView.canGoForward());

		activity.propertyDisabled = false;

	}

	@Override
	public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {

		super.onPageStarted(view, url, favicon);

		// This runs the same no-match query that the find bar uses when it closes, which drops
		// highlights from the previous page. Clearing searchActive makes the next find press start
		// a new findAll.
		activity.webView.findAll("%%%%%%%%%%%%%%%%%%%%$$$$$$$$$$$$$$");
		activity.searchActive = false;

		activity.propertyDisabled = true;

		activity.progressText.setText("");
		activity.progressBar.setProgress(0);

		activity.progressText.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.VISIBLE);

		activity.reloadButton.setEnabled(false);
		activity.stopButton.setEnabled(true);
		activity.backButton.setEnabled(false);
		activity.forwardButton.setEnabled(false);
		activity.menuButton.setEnabled(false);

		// The configurer is applied again on every page start, after the UI has been reset.
		WebViewConfigurer.configure(activity.webView);

	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

		// http, https and market URLs are opened by an external activity.
		// Other URLs, or URLs no activity could open, fall through to the default behavior.
		if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url) || url.startsWith("market://")) {
			try {
				final Uri uri = Uri.parse(url);
				final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
				return true;
			}
			catch (final Throwable t) {
				//Nop.
			}
		}

		return super.shouldOverrideUrlLoading(view, url);

	}

}

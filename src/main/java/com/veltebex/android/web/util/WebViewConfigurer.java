package com.veltebex.android.web.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings and clean-up of the in-app browser's WebView.
 */
public class WebViewConfigurer {

	/**
	 * Called at every page start: every page is loaded without the cache, as BrowserActivity
	 * sets in onCreate, so Reload always fetches it anew.
	 */
	public static void configure(WebView webView) {
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	/**
	 * Called before destroy(), after the clients are removed: drops the cache, the history and
	 * the child views.
	 */
	public static void clear(WebView webView) {
		webView.clearCache(true);
		webView.clearHistory();
		webView.removeAllViews();
	}

}

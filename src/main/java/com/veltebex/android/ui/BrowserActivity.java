/*
 * Displays the URI from the launching intent in a WebView with a navigation bar, an in-page find
 * bar, a zoom toggle and an options menu. onCreate wires each button to its own listener class and
 * passes this activity to each one; the package-visible fields such as webView, the buttons,
 * searchActive and scalingEnabled hold the shared state. The zoom setting is read from the stores
 * preferences at creation and written back in onDestroy. If the intent has no data, only an error
 * dialog is shown and webView stays null.
 */
package com.veltebex.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veltebex.android.text.SearchInputFilter;
import com.veltebex.android.web.util.WebViewConfigurer;
import com.veltebex.android.neomemofree.R;

/**
 * WebViewを表示するアクティビティ。
 */
public class BrowserActivity extends Activity {
	
	/**
	 * Preference key under which the zoom-control choice is kept in the private stores file.
	 */
	private final String scalingPrefKey = "setting_key_browser_scaling_switch";
	private final int searchMenuId = 1;
	private final int dialogSearchId = 5;
	private final int dialogPropertyId = 9;
	/**
	 * 5 is both the openDialog code for the property dialog and the menu id given to the search
	 * item in onCreateOptionsMenu.
	 */
	private final int propertyMenuId = 5;
	/**
	 * 6 is the menu id given to the property item; onOptionsItemSelected and onPrepareOptionsMenu
	 * both look items up by it.
	 */
	private final int exitMenuId = 6;
	/**
	 * 99 is the menu id of the exit item.
	 */
	private final int exitMenuKey = 99;
	
	WebView webView;
	NaviBarImageButton backButton;
	NaviBarImageButton forwardButton;
	NaviBarImageButton reloadButton;
	NaviBarImageButton stopButton;
	NaviBarImageButton menuButton;
	ProgressBar progressBar;
	TextView progressText;
	/**
	 * When true, onPrepareOptionsMenu disables the property item.
	 */
	boolean propertyDisabled = false;
	/**
	 * Whether WebView built-in zoom controls are on; loaded in onCreate and saved in onDestroy.
	 */
	boolean scalingEnabled = true;
	Toast toast = null;
	StringBuffer buffer = new StringBuffer();
	
	/**
	 * Back-key behaviour: steps back through WebView history while there is any, otherwise closes
	 * the browser.
	 */
	final void goBack(){
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			this.finish();
		}
	}
	
	/**
	 * Reset to false when the find bar is hidden from the options menu.
	 */
	boolean searchActive = false;
	/**
	 * Passed to findAll when the find bar is closed from the menu, in place of the user's search
	 * text.
	 */
	private final String findPattern = "%%%%%%%%%%%%%%%%%%%%$$$$$$$$$$$$$$";
	
	private void loadSettings(){
		// Defaults to true when nothing has been saved yet.
		SharedPreferences prefs = this.getApplicationContext().getSharedPreferences("stores", Context.MODE_PRIVATE);
		scalingEnabled = prefs.getBoolean(scalingPrefKey, true);
	}
	
	private void saveSettings(){
		SharedPreferences prefs = this.getApplicationContext().getSharedPreferences("stores", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(scalingPrefKey, scalingEnabled);
		// commit writes synchronously, so the value is stored before onDestroy returns.
		edit.commit();
	}
	
	/**
	 * 
	 * @param dialog 表示するダイアログの番号
	 */
	protected void openDialog(int dialog){
		// Code 1 builds the list menu dialog and code 5 the page property dialog; any other code
		// shows nothing.
		switch(dialog){
			//----------------------------------------
			//
			//  メニューダイアログ
			//
			//----------------------------------------
			case 1:
			{
				String[] items;
				
				//Android 2.1以上？
				if(Build.VERSION.SDK_INT >= 7){
					items = new String[] {(this.getText(R.string.menu_search)).toString(),
												(this.getText(R.string.menu_property)).toString(),
												(this.getText(R.string.menu_exit)).toString() };
				}else{
					items = new String[] {(this.getText(R.string.menu_search)).toString(),
												(this.getText(R.string.menu_property)).toString(),
												(this.getText(R.string.menu_exit)).toString() };
				}
				
				//レイアウトからViewを形成させる
				View itemview = LayoutInflater.from(this).inflate(R.layout.nochoice_select_dialog, null);
				//ViewからListViewを取得する
				ListView iitemlistview = (ListView)itemview.findViewById(R.id.list_nochoice);
				
				AlertDialog.Builder mainbuilderA = new AlertDialog.Builder(this);
				// The dialog is created before the adapter so it can be handed to
				// MenuItemClickListener together with this activity.
				final AlertDialog dialog1 = mainbuilderA.setTitle(R.string.menu_menu).setView(itemview).setCancelable(true).create();
				
				ArrayAdapter<String> adpter = new ArrayAdapter<String>(this, R.layout.dialog_list_item_inverse, items);
				//itemlistviewにListAdpterを設定
				iitemlistview.setAdapter(adpter);
				//イベントリスナー
				iitemlistview.setOnItemClickListener(new MenuItemClickListener(this, dialog1));
				
				//開始
				dialog1.show();
				
				break;
			}
			//----------------------------------------
			//
			//  プロパティダイアログ
			//
			//----------------------------------------
			case propertyMenuId:
			{
				//レイアウトからViewを形成させる
				View itemview = LayoutInflater.from(this).inflate(R.layout.browser_property_dialog, null);
				
				// The current history entry can be null before any page has loaded, so each field
				// below falls back to a dash.
				WebHistoryItem curItem = webView.copyBackForwardList().getCurrentItem();
				String buf1;
				
				//名前
				TextView details1 = (TextView)itemview.findViewById(R.id.prop_title_detail_textview);
				// The assignment inside the condition fetches the title only after curItem is
				// known to be non-null; a null or empty title shows a dash.
				if(curItem == null ||  (buf1 = curItem.getTitle()) == null || buf1.length() == 0){
					details1.setText("-");
				}else{
					details1.setText(buf1);
				}
				//詳細
				TextView details2 = (TextView)itemview.findViewById(R.id.prop_path_detail_textview);
				if(curItem == null || (buf1 = curItem.getUrl()) == null || buf1.length() == 0){
					details2.setText("-");
				}else{
					// Percent escapes are decoded for display, so %20 shows as a space.
					details2.setText(Uri.decode(buf1));
				}
				
				//ダイアログ生成
				AlertDialog dialog2 = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.menu_property).setView(itemview).setCancelable(true).setPositiveButton(R.string.dialog_ok, new CancelDialogListener(this)).create();
				
				//開始
				dialog2.show();
				
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.browser_view);
		
		// The find bar starts hidden; the search toggle button and the search menu item show it.
		LinearLayout layout1 = (LinearLayout)findViewById(R.id.search_layout);
		layout1.setVisibility(View.GONE);
		
		progressBar = (ProgressBar)findViewById(R.id.browser_progressbar);
		progressBar.setProgress(0);
		progressText = (TextView)findViewById(R.id.browser_progress_text);
		
		//URIを取得
		Intent intent = getIntent();
		// Without data there is nothing to load, so the else branch shows an error dialog instead
		// of setting up the WebView.
		Uri data = intent.getData();
		
		if(data != null){
			webView = (WebView)findViewById(R.id.webview);
			loadSettings();
			
			backButton = (NaviBarImageButton)findViewById(R.id.back_button);
			backButton.setOnClickListener(new PanelClickListener(this));
			forwardButton = (NaviBarImageButton)findViewById(R.id.forward_button);
			// Forward, reload and menu start disabled, and this class never enables them again.
			forwardButton.setEnabled(false);
			forwardButton.setOnClickListener(new ForwardClickListener(this));
			reloadButton = (NaviBarImageButton)findViewById(R.id.reload_button);
			reloadButton.setEnabled(false);
			reloadButton.setOnClickListener(new ReloadClickListener(this));
			stopButton = (NaviBarImageButton)findViewById(R.id.stop_button);
			stopButton.setOnClickListener(new StopClickListener(this));
			
			EditText searchText = (EditText)findViewById(R.id.search_text);
			NaviBarImageToggleButton searchButton = (NaviBarImageToggleButton)findViewById(R.id.search_button);
			searchButton.setOnClickListener(new FindBarToggleListener(this, searchButton, layout1, searchText));
			//フィルター
			searchText.setFilters(new InputFilter[]{ new SearchInputFilter() });
			// Next and previous start disabled; both buttons are also handed to SearchTextWatcher.
			NaviBarImageButton searchButton2 = (NaviBarImageButton)findViewById(R.id.search_next_button);
			searchButton2.setOnClickListener(new FindForwardClickListener(this, searchText));
			NaviBarImageButton searchButton3 = (NaviBarImageButton)findViewById(R.id.search_prev_button);
			searchButton3.setOnClickListener(new FindBackwardClickListener(this, searchText));
			//無効にする
			searchButton2.setEnabled(false);
			searchButton3.setEnabled(false);
			//Enterの場合
			searchText.setOnEditorActionListener(new SearchEditorActionListener(this, searchText));
			//文字列が入力された時のリスナー
			searchText.addTextChangedListener(new SearchTextWatcher(this, searchText, searchButton2, searchButton3));
			
			menuButton = (NaviBarImageButton)findViewById(R.id.menu_button);
			menuButton.setEnabled(false);
			menuButton.setOnClickListener(new MenuClickListener(this));
			
			// API level 8 and above get BrowserChromeClient; older releases get
			// LegacyBrowserChromeClient.
			if(Build.VERSION.SDK_INT >= 8){
				webView.setWebChromeClient(new BrowserChromeClient(this));
			}else{
				webView.setWebChromeClient(new LegacyBrowserChromeClient(this));
			}
			
			webView.setWebViewClient(new BrowserWebViewClient(this));
			WebSettings settings1 = webView.getSettings();
			// Pages are always fetched without the cache, zoom controls follow the saved
			// preference, and passwords and form data are not stored.
			settings1.setCacheMode(WebSettings.LOAD_NO_CACHE);
			settings1.setLightTouchEnabled(true);
			settings1.setBuiltInZoomControls(scalingEnabled);
			settings1.getLoadsImagesAutomatically();
			settings1.setUseWideViewPort(true);
			settings1.setSavePassword(false);
			settings1.setSaveFormData(false);
			
			NaviBarImageToggleButton button3 = (NaviBarImageToggleButton)findViewById(R.id.scaling_button);
			// The toggle starts in the saved zoom state, and ZoomClickListener receives this same
			// WebSettings instance.
			button3.setChecked(scalingEnabled);
			button3.setOnClickListener(new ZoomClickListener(this, button3, settings1));
			
			webView.setClickable(true);
			webView.setFocusable(true);
			
			// When the scheme check below passes, the page is loaded through a content URI;
			// otherwise the intent's URI string is loaded as given.
			String url = null;
			//ローカルファイルの場合
			if(URLUtil.isFileUrl(data.getScheme())){
				//ContentProvider経由のURIを作成する
				Uri newUri = Uri.parse("content://com.veltebex.android.neomemofree.fileproviderfile://" + Uri.encode(intent.getDataString().substring("file://".length())));
				url = newUri.toString();
			}else{
				url = data.toString();
			}
			webView.loadUrl(url);
		}else{
			// The dialog is not cancelable, so the user must press OK, which runs
			// ExitDialogListener.
			AlertDialog dialog1 = new AlertDialog.Builder(this).setTitle(R.string.error_dialog_title).setMessage(R.string.file_path_not_appointed_error).setPositiveButton(R.string.dialog_ok, new ExitDialogListener(this)).setIcon(android.R.drawable.ic_dialog_alert).create();
			dialog1.setCancelable(false);
			dialog1.show();
		}
	}
	
	public boolean onCreateOptionsMenu(Menu menu){
		// Search is added with id 5, property with exitMenuId and exit with exitMenuKey;
		// onOptionsItemSelected switches on these same ids.
		boolean result;
		
		menu.add(0, 5, 1, R.string.menu_search).setIcon(R.drawable.ic_menu_search);
		menu.add(0, exitMenuId, 2, R.string.menu_property).setIcon(android.R.drawable.ic_menu_info_details);
		menu.add(0, exitMenuKey, 4, R.string.menu_exit).setIcon(R.drawable.ic_menu_exit);
		
		result = true;
		
		return(result);
	}
	
	protected void onDestroy(){
		//親クラスのdestroyは一番始めで実行する
		super.onDestroy();
		
		// The zoom choice is saved on every destroy; webView is null when the activity started
		// without data, so the cleanup below is skipped then.
		saveSettings();
		
		//クローズ処理
		if(webView != null){
			// Loading is stopped and both clients are detached before destroy, so no further
			// callbacks from them reach this activity.
			webView.stopLoading();
			
			//不要なリスナーを破棄する
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			
			//WebViewの後始末
			WebViewConfigurer.clear(webView);
			webView.destroy();
			
			// Clearing the field keeps this activity from holding on to the destroyed view.
			webView = null;
			
			System.gc();
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		//整合性よく、trueを返す
		boolean result;
		
		switch(keyCode){
			// Back is always consumed, either going back a page or finishing.
			case KeyEvent.KEYCODE_BACK:
			{
				goBack();
				result = true;
				break;
			}
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return(result);
	}
	
	public boolean onOptionsItemSelected(MenuItem item){
		boolean result;
		
		//オプションメニューによって処理を分ける
		switch(item.getItemId()){
			// The search item toggles the find bar and the search toggle button together, keeping
			// their states in step.
			case 5:
			{
				LinearLayout layout = (LinearLayout)findViewById(R.id.search_layout);
				EditText text = (EditText)findViewById(R.id.search_text);
				NaviBarImageToggleButton button = (NaviBarImageToggleButton)findViewById(R.id.search_button);
				
				if(layout.getVisibility() == View.GONE){
					layout.setVisibility(View.VISIBLE);
					button.setChecked(true);
					
					// Focus moves to the find field so typing can start at once.
					text.requestFocus();
				}else{
					layout.setVisibility(View.GONE);
					button.setChecked(false);
					
					//WebViewの検索結果をクリアする
					this.webView.findAll(findPattern);
					searchActive = false;
				}
				
				result = true;
				break;
			}
			// The property item, id 6, opens the property dialog through openDialog.
			case exitMenuId:
			{
				openDialog(propertyMenuId);
				result = true;
				break;
			}
			// The exit item closes the browser.
			case exitMenuKey:
			{
				this.finish();
				result = true;
				break;
			}
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		
		return(result);
	}
	
	public boolean onPrepareOptionsMenu(Menu menu){
		//プロパティの有効/無効を設定する
		menu.findItem(exitMenuId).setEnabled(!propertyDisabled);
		
		return(super.onPrepareOptionsMenu(menu));
	}
}

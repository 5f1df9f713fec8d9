/*
 * Handles a choice made in a menu list dialog. The dialog is dismissed first, then the action is
 * picked by row position: row 0 toggles the in-page search bar, row 1 opens activity dialog 5, row
 * 2 finishes the activity, and any other row does nothing. Both branches of the SDK version check
 * run identical steps.
 */
package com.veltebex.android.ui;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.veltebex.android.neomemofree.R;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final BrowserActivity activity;
	private final AlertDialog dialog;
	MenuItemClickListener( BrowserActivity activity, AlertDialog dialog ){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick( AdapterView parent, View view, int position, long id ){
		try {
			// A failure to dismiss is swallowed, so the chosen action still runs.
			this.dialog.dismiss();
		} catch ( Throwable e ){} // nothing
		
		// バージョンチェック
		if ( Build.VERSION.SDK_INT >= 7 ){
			
			// 2.1以降の場合
			switch ( position ){
			case 0:		// 画面内検索
				LinearLayout searchLayout = (LinearLayout)activity.findViewById( R.id.search_layout );
				EditText searchText = (EditText)activity.findViewById( R.id.search_text );
				// Showing the bar checks the search toggle button and moves focus to the text
				// field. Hiding it unchecks the button, calls findAll with a fixed string and
				// marks search inactive on the activity.
				if ( searchLayout.getVisibility() == View.GONE ) {
					searchLayout.setVisibility( View.VISIBLE );
					NaviBarImageToggleButton button = (NaviBarImageToggleButton)activity.findViewById( R.id.search_button );
					button.setChecked( true );
					searchText.requestFocus();
				} else {
					searchLayout.setVisibility( View.GONE );
            		NaviBarImageToggleButton button = (NaviBarImageToggleButton)activity.findViewById( R.id.search_button );
            		button.setChecked( false );
            		activity.webView.findAll("%%%%%%%%%%%%%%%%%%%%$$$$$$$$$$$$$$");
            		activity.searchActive = false;
            	}
			break;
			case 1:
				activity.openDialog( 5 );
				break;
			case 2:		// 終了
				activity.finish();
				break;
			default:	// その他
				break;
			}
			
		} else {
			
			// 2.0以前の場合
			switch ( position ){
			// Same steps as the SDK 7 and later branch above.
			case 0:		// 画面内検索
				LinearLayout searchLayout = (LinearLayout)activity.findViewById( R.id.search_layout );
				EditText searchText = (EditText)activity.findViewById( R.id.search_text );
				if ( searchLayout.getVisibility() == View.GONE ) {
					searchLayout.setVisibility( View.VISIBLE );
					NaviBarImageToggleButton button = (NaviBarImageToggleButton)activity.findViewById( R.id.search_button );
					button.setChecked( true );
					searchText.requestFocus();
				} else {
					searchLayout.setVisibility( View.GONE );
            		NaviBarImageToggleButton button = (NaviBarImageToggleButton)activity.findViewById( R.id.search_button );
            		button.setChecked( false );
            		activity.webView.findAll("%%%%%%%%%%%%%%%%%%%%$$$$$$$$$$$$$$");
            		activity.searchActive = false;
            	}
				break;
			case 1:
				activity.openDialog( 5 );
				break;
			case 2:		// 終了
				activity.finish();
				break;
			default:	// その他
				break;
			}
			
		}
	}
}

/*
 * Lists help topics from the help_item_titles array and opens the entry at the same index in
 * help_html_paths when one is tapped. http and https entries go to an external viewer, and other
 * paths open in BrowserActivity from the app's assets.
 */
package com.veltebex.android.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veltebex.android.neomemofree.R;

public class HelpListActivity extends ListActivity {
	private String[] titles;
	private String[] htmlPaths;
	private String basePath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        
		setContentView(R.layout.help_list);
        
		Resources res = getResources();
		titles = res.getStringArray(R.array.help_item_titles);
		htmlPaths = res.getStringArray(R.array.help_html_paths);
		basePath = getText(R.string.help_path_base).toString();
		
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        
        ListView listView = getListView();
        listView.setTextFilterEnabled(true);
        
        NaviBarButton button = (NaviBarButton)findViewById(R.id.navibar_left_button);
        button.setOnClickListener(new HelpListCloseListener(this));
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Map the position in the (possibly filtered) list back to the index in titles
		Object title = l.getItemAtPosition(position);
		// Duplicate titles resolve to the first match, and an unmatched title leaves the position
		// as given.
		for(int i = 0; i < titles.length; i++){
			if(titles[i].equals(title)){
				position = i;
				break;
			}
		}
		
		//リモートコンテンツの場合
		if(htmlPaths[position].startsWith("http://") || htmlPaths[position].startsWith("https://")){
			Intent remoteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(htmlPaths[position]));
			// NEW_TASK is needed because the activity is started through the application context,
			// not this activity.
			remoteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(remoteIntent);
			
			return;
		}
		
		//ブラウザ起動
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///android_asset/" + basePath + htmlPaths[position]), getApplication(), BrowserActivity.class);
		
		// Local entries are built as the asset root, then basePath, then the entry path, and are
		// sent to BrowserActivity by explicit component.
		startActivity(intent);
	}
}

/*
 * Shows the stored bookmarks as a list with one selected row, which the up and down buttons move,
 * and wires the left and right navigation buttons to their listeners. onCreate loads the
 * BookmarkDatabase rows into items. The adapter, the move listeners and onListItemClick all share
 * items and selectedIndex.
 */
package com.veltebex.android.files;

import android.app.ListActivity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.veltebex.android.neomemofree.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders the bookmarks: the selected one moves up or down, Save writes the order shown.
 */
public class BookmarksOrderSettingsActivity extends ListActivity {

	/**
	 * BookmarkOrderItem rows in the order shown.
	 */
	List<BookmarkOrderItem> items = new ArrayList<BookmarkOrderItem>();
	/**
	 * Index into items of the selected row. It starts at 0, which matches the button states set at
	 * the end of onCreate.
	 */
	int selectedIndex = 0;
	BookmarkOrderAdapter adapter;
	ListView listView;
	View upButton;
	View downButton;
	Drawable checkDrawable;
	BookmarkDatabase database;
	Handler errorHandler = new ErrorHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FileBrowserActivity.loadIcons(this);
		setContentView(R.layout.bookmarks_order_settings);
		checkDrawable = getResources().getDrawable(R.drawable.ic_check);

		database = new BookmarkDatabase(this);
		Object[][] data = database.loadAll();
		// loadAll returns columns rather than rows, so data[c][i] is column c of bookmark i and
		// the row count is data[0].length. With no bookmarks nothing is added and both buttons end
		// disabled.
		for (int i = 0; i < data[0].length; i++) {
			BookmarkOrderItem item = new BookmarkOrderItem(this);
			item.bookmarkId = (Long) data[0][i];
			item.name = (String) data[1][i];
			item.path = (String) data[2][i];
			item.iconType = (Long) data[3][i];
			items.add(item);
		}

		adapter = new BookmarkOrderAdapter(this, this);
		setListAdapter(adapter);
		listView = getListView();

		findViewById(R.id.navibar_left_button).setOnClickListener(new CancelClickListener2(this));
		findViewById(R.id.navibar_right_button).setOnClickListener(new SaveOrderClickListener(this));
		upButton = findViewById(R.id.up_button);
		upButton.setOnClickListener(new BookmarkMoveUpListener(this));
		downButton = findViewById(R.id.down_button);
		downButton.setOnClickListener(new BookmarkMoveDownListener(this));
		// The first row starts selected.
		upButton.setEnabled(false);
		downButton.setEnabled(items.size() > 1);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		selectedIndex = position;
		adapter.notifyDataSetChanged();
		// With 3 rows, tapping position 2 enables up (2 > 0) and disables down (2 < 2 is false).
		upButton.setEnabled(position > 0);
		downButton.setEnabled(position < items.size() - 1);
	}
}

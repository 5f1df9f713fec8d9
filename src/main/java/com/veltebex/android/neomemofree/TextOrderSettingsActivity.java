/*
 * Shows the saved texts from TextDatabase in the order they load and lets the user tap a row and
 * move it with the up and down buttons. The list is read once in onCreate into items, and the
 * adapter draws from items and from the activity. onListItemClick records selectedPosition and
 * turns the move buttons on or off to match the row's place. The two navigation buttons hand the
 * result to OrderCancelClickListener and OrderSaveClickListener.
 */
package com.veltebex.android.neomemofree;

import android.app.ListActivity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.veltebex.android.ui.NaviBarButton;
import com.veltebex.android.ui.NaviBarImageButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 定型文の並び替え。OK で保存して RESULT_OK、キャンセルで RESULT_CANCELED を返す。
 */
public class TextOrderSettingsActivity extends ListActivity {
	TextDatabase dataSource;
	List<OrderItem> items = new ArrayList<OrderItem>();
	/**
	 * -1 until a row is tapped.
	 */
	int selectedPosition = -1;
	Drawable checkIcon;
	OrderListAdapter adapter;
	ListView listView;
	NaviBarImageButton upButton;
	NaviBarImageButton downButton;
	Handler errorHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.text_order_settings);

		this.dataSource = new TextDatabase(this);
		this.errorHandler = new OrderErrorHandler(this);
		this.checkIcon = this.getResources().getDrawable(R.drawable.ic_check);

		// OrderSaveClickListener writes the title back as the text, so it is the full text.
		Object[][] texts = this.dataSource.loadTexts();
		for (int i = 0; i < texts[0].length; i++) {
			OrderItem item = new OrderItem(this);
			item.id = (Long) texts[0][i];
			item.title = (String) texts[1][i];
			this.items.add(item);
		}
		// The adapter is created only after items is filled, so the first draw already shows every
		// row.
		this.adapter = new OrderListAdapter(this, this);
		this.setListAdapter(this.adapter);
		this.listView = this.getListView();

		this.upButton = (NaviBarImageButton) this.findViewById(R.id.up_button);
		this.upButton.setOnClickListener(new OrderMoveUpClickListener(this));
		this.downButton = (NaviBarImageButton) this.findViewById(R.id.down_button);
		this.downButton.setOnClickListener(new OrderMoveDownClickListener(this));
		NaviBarButton cancelButton = (NaviBarButton) this.findViewById(R.id.navibar_left_button);
		cancelButton.setOnClickListener(new OrderCancelClickListener(this));
		NaviBarButton saveButton = (NaviBarButton) this.findViewById(R.id.navibar_right_button);
		saveButton.setOnClickListener(new OrderSaveClickListener(this));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		this.selectedPosition = position;
		// Up is allowed except on the first row and down except on the last. For example, with 3
		// rows, tapping position 2 turns up on and down off. With a single row, both stay off.
		this.upButton.setEnabled(position > 0);
		this.downButton.setEnabled(position < this.items.size() - 1);
		// Redraws the rows so the newly selected one is shown as selected.
		this.adapter.notifyDataSetChanged();
	}
}

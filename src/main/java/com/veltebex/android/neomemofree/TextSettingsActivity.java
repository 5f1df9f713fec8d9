/*
 * Keeps the list of saved texts and edits it through dialogs. reloadList loads the table on the UI
 * thread, and tapping a row stores selectedPosition and inputText, then opens the item menu. The
 * choices made there set editMode and open the input or delete dialog, and the input dialog's OK
 * uses editMode to choose between insert and update. If a RegisterText extra is present, the input
 * dialog opens at once in insert mode with that text. The order button opens
 * TextOrderSettingsActivity, and only an OK result from that screen reloads the list.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.veltebex.android.ui.NaviBarButton;

/**
 * 定型文設定
 *
 * 入力
 * ・com.veltebex.android.neomemofree.RegisterText =登録用の文字列 (あれば登録ダイアログを開く)
 */
public class TextSettingsActivity extends ListActivity {
	/**
	 * Matches the order screen's result in onActivityResult to the request that opened it.
	 */
	private final int orderRequestCode = 1;

	TextDatabase textDb;
	/**
	 * As loaded by TextDatabase.loadTexts: [0] Long ids, [1] String texts, [2] Long display numbers.
	 */
	Object[][] textTable;
	TextListAdapter2 adapter;
	ListView listView;
	NaviBarButton confirmButton;
	SettingsErrorHandler handler;
	int selectedPosition = 0;
	/**
	 * 0 = insert, 1 = update the selected row, 2 = insert a copy of the selected row.
	 */
	int editMode = 0;
	/**
	 * Pre-fills dialog 2.
	 */
	String inputText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.text_settings);

		this.textDb = new TextDatabase(this);
		this.handler = new SettingsErrorHandler(this);
		this.adapter = new TextListAdapter2(this, this);
		this.setListAdapter(this.adapter);
		this.listView = this.getListView();

		NaviBarButton closeButton = (NaviBarButton) this.findViewById(R.id.navibar_left_button);
		closeButton.setOnClickListener(new SettingsCloseClickListener(this));
		NaviBarButton addButton = (NaviBarButton) this.findViewById(R.id.navibar_right_button);
		addButton.setOnClickListener(new SettingsSelectTabListener(this));
		this.confirmButton = (NaviBarButton) this.findViewById(R.id.order_button);
		this.confirmButton.setOnClickListener(new SettingsRefreshClickListener(this));

		// The list is loaded before the register dialog opens.
		this.reloadList(0);

		// 選択範囲のテキストを登録する
		String text = this.getIntent().getStringExtra("com.veltebex.android.neomemofree.RegisterText");
		if (text != null) {
			this.inputText = text;
			// A text passed in by the caller is always inserted as a new entry, never used to
			// overwrite the selected row.
			this.editMode = 0;
			this.openDialog(2);
		}
	}

	/**
	 * @param id 1 = item menu, 2 = text input, 5 = delete confirmation
	 */
	void openDialog(int id) {
		// Any id other than 1, 2 or 5 opens nothing.
		switch (id) {
			case 1: {
				// 0 edit, 1 save as new, 2 delete, in TextTypeChoiceListener's order
				String[] items = new String[] { this.getText(R.string.menu_edit).toString(),
						this.getText(R.string.texteditor_settings_text_save_as_new).toString(),
						this.getText(R.string.delete_title).toString() };
				new AlertDialog.Builder(this).setItems(items, new TextTypeChoiceListener(this)).create().show();
				break;
			}
			case 2: {
				EditText et = new EditText(this);
				et.setText(this.inputText);
				// The box is pre-filled from inputText. TextSaveClickListener is given this
				// EditText and reads it when OK is pressed.
				new AlertDialog.Builder(this).setTitle(R.string.menu_insert_text).setView(et)
						.setPositiveButton(R.string.dialog_ok, new TextSaveClickListener(this, et))
						.setNegativeButton(R.string.dialog_cancel, new TextSettingsDismissListener(this)).create().show();
				break;
			}
			case 5: {
				new AlertDialog.Builder(this).setTitle(R.string.delete_dialog_title)
						.setMessage(R.string.texteditor_settings_text_delete_confirm)
						.setPositiveButton(R.string.dialog_yes, new TextDeleteListener(this))
						.setNegativeButton(R.string.dialog_no, new SettingsNoOpClickListener(this))
						.setIcon(android.R.drawable.ic_dialog_alert).create().show();
				break;
			}
		}
	}

	void reloadList(int position) {
		// runOnUiThread runs the task at once when the caller is already on the UI thread, as
		// onCreate is. Otherwise it posts the task to that thread.
		this.runOnUiThread(new TextSettingsLoadTask(this, position));
	}

	/**
	 * Opens the order screen; its OK reloads the list.
	 */
	void reloadData() {
		this.startActivityForResult(new Intent(this.getApplication(), TextOrderSettingsActivity.class), orderRequestCode);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		this.selectedPosition = position;
		// The table must already be loaded, because position indexes the text column directly.
		this.inputText = (String) this.textTable[1][position];
		this.openDialog(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == orderRequestCode && resultCode == Activity.RESULT_OK) {
			// The reload keeps the row that was selected before the order screen opened.
			this.reloadList(this.selectedPosition);
		}
	}
}

/*
 * Lets the user browse directories and pick a target file name for exporting memos, then returns
 * the chosen path to the caller. onCreate reads the start directory and a suggested name from the
 * launching intent, builds the navigation bar and either a list or a grid, and loads the directory
 * through the inherited browser logic. Tapping a file copies its name into candidateName and opens
 * the name dialog. The overwrite dialog builds its path from currentDir, candidateName and
 * withTxtExtension, and returnChosenPath ends the activity with RESULT_OK. onStop raises
 * listingStopped and waits for the listing thread before the screen goes away.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltebex.android.files.EmptyCancelListener;
import com.veltebex.android.files.FileBrowserActivity;
import com.veltebex.android.files.FileListAdapter;
import com.veltebex.android.files.FileNameInputFilter;
import com.veltebex.android.files.NewlineInputFilter;
import com.veltebex.android.ui.NaviBarButton;
import com.veltebex.android.ui.NaviBarImageButton;

import java.io.File;

/**
 * メモデータをExportする際の、ファイル出力先ファイルシステム階層のディレクトリリスト選択画面です。
 */
public class MemoExportDirectoryChooserActivity extends FileBrowserActivity {

    /**
     * Both dialog ids are final fields with constant initializers, so the switch in showAppDialog
     * can use them as case labels; any other id is passed to the superclass.
     */
    private final int newFileDialogId = 210;
    private final int overwriteDialogId = 212;
	/**
	 * ファイル名に.txtを自動付加するかどうかのフラグです。
	 */
	boolean appendTxtExtension = true;

	
	/**
	 * Puts the path under the DirChooserChoosedFilePath extra and finishes with RESULT_OK, so the
	 * caller receives it in its activity-result callback; the path itself is not checked here.
	 */
	void returnChosenPath(String path) {
        Intent responseIntent = new Intent();
        //値設定
        responseIntent.putExtra("com.veltebex.android.neomemofree.DirChooserChoosedFilePath", path);
        //設定された値を呼び出し元に返す。
        setResult(Activity.RESULT_OK, responseIntent);
        finish();
	}

	/**
	 * Adds .txt only when the flag is set and the name does not already end in it, compared
	 * without case: "memo" becomes "memo.txt", while "Memo.TXT" and "memo.txt" come back
	 * unchanged, and with the flag off every name is returned as given. The parameter hides the
	 * field of the same name, so each caller passes the flag it wants.
	 */
	String withTxtExtension(String name, boolean appendTxtExtension) {
		if (appendTxtExtension) {
			if (!name.toLowerCase().endsWith(".txt")) {
				return name + ".txt";
			}
		}
		return name;
	}

	/**
	 * The views are built directly in onCreate, so this hook is left empty.
	 */
	@Override
	protected void setupViews() {
		 /* 不要
		 */
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();

		// The start directory falls back to the external storage root when the caller sends none.
		String dirPath = intent.getStringExtra("com.veltebex.android.neomemofree.DirChooserDirPath");
		if (dirPath == null) {
			dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		currentDir = new File(dirPath);
		// candidateName carries the suggested export name into the name dialog and later into the
		// overwrite path; a missing extra becomes an empty string, so the dialog never receives
		// null.
		candidateName = intent.getStringExtra("com.veltebex.android.neomemofree.DirChooserFileName");
		if (candidateName == null) {
			candidateName = "";
		}
		
        this.setContentView(R.layout.directory_chooser);
        
        NaviBarButton rightButton = (NaviBarButton)findViewById(R.id.navibar_right_button);
        rightButton.setText(R.string.save_folder_choose_ok);
        rightButton.setOnClickListener(new SaveFolderButtonListener(this));
        
        NaviBarButton leftButton = (NaviBarButton)findViewById(R.id.navibar_left_button);
        leftButton.setText(R.string.dialog_cancel_navibutton);
        leftButton.setOnClickListener(new CancelClickListener2(this));
        
        // This local titleText is the navigation bar label. It hides the inherited titleText
        // field, which is bound to the path EditText a few lines below.
        TextView titleText = (TextView) this.findViewById(R.id.navibar_text);
        titleText.setText(R.string.memo_export);

        // The file name row of the shared layout is hidden here, because the name is asked for in
        // a dialog instead.
        this.findViewById(R.id.file_name_area).setVisibility(View.GONE);
        
        NaviBarImageButton addButton = (NaviBarImageButton)findViewById(R.id.add_button);
        addButton.setOnClickListener(new MenuAction19ClickListener(this));
        NaviBarImageButton menuButton = (NaviBarImageButton)findViewById(R.id.menu_button);
        menuButton.setOnClickListener(new MenuAction1ClickListener(this));
        this.titleText = (EditText) this.findViewById(R.id.file_path_text);
        // The path field rejects newlines so that an entered path stays on one line.
        this.titleText.setFilters(new InputFilter[]{new NewlineInputFilter()});
        this.titleText.setOnEditorActionListener(new PathEditorActionListener2(this));
        naviBarButton = (NaviBarImageButton) findViewById(R.id.up_button);

        this.fileAdapter = new FileListAdapter(this, this);

        // displayType 0 shows the list in adapter view mode 1 and hides the grid. Any other value
        // shows the grid in mode 4 and hides the list. After the branch, fileListView holds
        // whichever view stays visible.
        if (displayType == 0) {
        	fileAdapter.setViewMode(1);
            fileListView = (GridView) this.findViewById(R.id.main_grid);
            fileListView.setVisibility(View.GONE);
            fileListView = (ListView) this.findViewById(R.id.main_list);
            ((ListView)fileListView).setAdapter(fileAdapter);
        } else {
        	fileAdapter.setViewMode(4);
            fileListView = (ListView) this.findViewById(R.id.main_list);
            fileListView.setVisibility(View.GONE);
            fileListView = (GridView) this.findViewById(R.id.main_grid);
            ((GridView)fileListView).setAdapter(fileAdapter);
        }
            // The listeners go only on the visible view, because the branch above has already
            // reassigned fileListView.
            fileListView.setOnItemClickListener(this);
            fileListView.setOnItemLongClickListener(this);
            fileListView.setOnScrollListener(this);
            fileListView.setOnKeyListener(this);
        
        // Fills the adapter with the starting directory before the up button is wired.
        this.loadDirectory(this.currentDir, false, null, false, this.fileAdapter, 0, null);
        
        naviBarButton.setOnClickListener(new ParentDirClickListener(this));
	}
	
	/* (非 Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// listingStopped is raised before the join. The loop retries join until it returns without
		// throwing, so onStop blocks until the listing thread has ended. It then clears the
		// reference so that a later stop skips the wait.
		listingStopped = true;
		if (listingThread != null) {
			boolean retry = true;
	        while (retry) {
	            try {
	            	listingThread.join();
	                retry = false;
	            } catch (Throwable e) {}
	        }
	        listingThread = null;
		}
	}

    /* (非 Javadoc)
     * @see com.veltebex.android.files.FileBrowserActivity#openFileAt(java.io.File, int)
     */
	@Override
	protected void openFileAt(File clickedFile, int position) {
		// A tapped file is not opened. Its name becomes the suggestion in the name dialog, so an
		// existing file can be picked as the export target.
		candidateName = clickedFile.getName();
		showAppDialog(newFileDialogId);
	}

    /**
     * メモをExportするファイル名入力するダイアログを生成します。
     */
	@Override
	protected void showAppDialog(int id) {
		// Each call builds a fresh dialog; ids other than the two handled here fall through to the
		// superclass.
		switch (id) {
		  case newFileDialogId:
				LayoutInflater factory2
					= LayoutInflater.from(this);
			    final View textEntryView2 = factory2.inflate(R.layout.name_input_dialog, null);
		        EditText nameEditText = (EditText) textEntryView2.findViewById(R.id.name_name_edittext);
		        // FileNameInputFilter limits what can be typed as a name. The description line is
		        // hidden, and the checkbox is labelled for the default extension.
		        nameEditText.setFilters(new InputFilter[]{new FileNameInputFilter()});
		        TextView descText = (TextView) textEntryView2.findViewById(R.id.name_input_description);
		        descText.setVisibility(View.GONE);
		        final CheckBox useTxtExtension = (CheckBox) textEntryView2.findViewById(R.id.name_input_extension_checkbox);
		        useTxtExtension.setText(R.string.texteditor_using_default_extension);
		        // The field is prefilled with candidateName and fully selected, so typing replaces
		        // the suggestion at once. The OK listener receives both the field and the
		        // checkbox, so it can read the name and the extension choice when pressed.
		        nameEditText.setText(candidateName);
		        nameEditText.requestFocus();
			    nameEditText.selectAll();
		        new AlertDialog.Builder(this)
		                .setIcon(android.R.drawable.ic_dialog_info)
		                .setTitle(R.string.save_new_file_name_input_title)
		                .setView(textEntryView2)
		                .setCancelable(true)
		                .setNegativeButton(R.string.dialog_cancel, new DialogCancelListener(this))
		                .setPositiveButton(R.string.dialog_ok, new CreateNameConfirmListener(this, nameEditText, useTxtExtension))
		                .create().show();
			  break;
		  case overwriteDialogId:
				LayoutInflater factory3
					= LayoutInflater.from(this);
			    final View textEntryView3 = factory3.inflate(R.layout.message_dialog, null);
			    TextView descText3 = (TextView) textEntryView3.findViewById(R.id.message_textview);
			    StringBuffer text3 = new StringBuffer();
			    text3.append(getText(R.string.file_overwrite_confirm));
			    text3.append("\n\n");
			    // The path shown is the one the export would write: currentDir joined with the
			    // name after withTxtExtension. For example, "memo" in /a/b with the flag on gives
			    // /a/b/memo.txt.
			    File overwriteFile = new File(currentDir.getAbsolutePath() +"/"+ withTxtExtension(candidateName, appendTxtExtension));
			    text3.append(overwriteFile.getAbsolutePath());
			    descText3.setText(text3.toString());
		        AlertDialog overwriteDialog = new AlertDialog.Builder(this)
	            .setIcon(android.R.drawable.ic_dialog_alert)
	            .setTitle(R.string.save_new_file_name_input_title)
	            .setView(textEntryView3)
	            .setCancelable(true)
	            .setPositiveButton(R.string.dialog_yes, new ConfirmCreateClickListener(this))
	            .setNegativeButton(R.string.dialog_no, new DialogCancelListener(this))
	            .create();
		        // A back-key cancel goes to EmptyCancelListener, separately from the No button's
		        // DialogCancelListener.
		        overwriteDialog.setOnCancelListener(new EmptyCancelListener(this));
		        overwriteDialog.show();
		  break;
		  default:
			super.showAppDialog(id);
		}
	}

	/* (非 Javadoc)
	 * @see com.veltebex.android.files.FileBrowserActivity#openBookmark(long, java.lang.String, java.lang.String)
	 */
	@Override
	protected void openBookmark(long id, String title, String path) {
    	// A bookmark that is an existing directory other than the current one replaces currentDir,
    	// clears the back history and reloads. A bookmark equal to the current absolute path does
    	// nothing.
    	File dir = new File(path);
    	if (dir.exists()) {
    		if (dir.isDirectory()) {
    			if (!currentDir.getAbsolutePath().equals(path)) {
    		        this.dirHistory.clear();
    		        currentDir = dir;
    		        this.loadDirectory(this.currentDir, false, null, true, fileAdapter, 0, null);
    			}
    		} else {
    	        // An existing path that is not a directory cannot be browsed, and this error
    	        // dialog can be closed only with OK.
    	        final AlertDialog dialog = new AlertDialog.Builder(MemoExportDirectoryChooserActivity.this)
    	        .setTitle(R.string.error_dialog_title)
    	        .setMessage(R.string.path_not_be_moved_error)
    	        .setPositiveButton(R.string.dialog_ok, new NoOpDialogListener(this))
    	        .setIcon(android.R.drawable.ic_dialog_alert)
    	        .create();
    	        dialog.setCancelable(false);
    	        dialog.show();
    		}
    	} else {
    		// A missing path offers to delete the bookmark. Yes passes the bookmark id to
    		// DeleteDataClickListener, No goes to ExportCancelListener, and the back key cannot
    		// close the dialog.
    		final AlertDialog dialog = new AlertDialog.Builder(MemoExportDirectoryChooserActivity.this)
	        .setTitle(R.string.error_dialog_title)
	        .setMessage(R.string.settings_bookmarks_path_not_exist_and_delete_confirm)
	        .setPositiveButton(R.string.dialog_yes, new DeleteDataClickListener(this, id))
	        .setNegativeButton(R.string.dialog_no, new ExportCancelListener(this))
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .create();
	        dialog.setCancelable(false);
	        dialog.show();
    	}
	}
}

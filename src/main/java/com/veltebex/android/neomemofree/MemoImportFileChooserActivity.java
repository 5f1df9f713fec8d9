/*
 * Lets the user browse to a file and hands the tapped file to FileLoadRunnable on a worker thread
 * while a progress dialog is shown. onCreate takes the start directory from the launching intent,
 * builds the navigation bar and a list or grid, and loads the directory through the inherited
 * browser logic. sendFile replaces any progress dialog, clears idle and starts the worker. handler
 * is an ErrorMessageHandler built around this activity. onStop waits for the directory listing
 * thread, and onDestroy empties the adapter.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltebex.android.files.FileBrowserActivity;
import com.veltebex.android.files.FileListAdapter;
import com.veltebex.android.files.NewlineInputFilter;
import com.veltebex.android.ui.NaviBarButton;
import com.veltebex.android.ui.NaviBarImageButton;

import java.io.File;

/**
 * メモデータをImportする際の、ファイル選択画面です。
 */
public class MemoImportFileChooserActivity extends FileBrowserActivity {

	/**
	 * workerThread holds the loading thread started by sendFile. progressDialog2 is the dialog
	 * shown while it runs; it starts as null and is set back to null after each dismiss.
	 */
	private Thread workerThread = null;
	private ProgressDialog progressDialog2;

	/**
	 * Import待機状態を示します。
	 */
	boolean idle = true;
	
	
	/**
	 * Dismisses first so that only one progress dialog is tracked. On the first call
	 * progressDialog2 is still null, and the failure of that dismiss is swallowed. idle goes false
	 * before the thread starts, so it is already false when FileLoadRunnable runs.
	 */
	private void sendFile(File file) {
		dismissProcessDialog();
	    showProcessDialog();
	    this.idle = false;
	    workerThread = new Thread(new FileLoadRunnable(MemoImportFileChooserActivity.this, file));
	    this.idle = false;
		workerThread.start();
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
		String dirPath = intent.getStringExtra("com.veltebex.android.neomemofree.FileChooserDirPath");
		if (dirPath == null) {
			dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		currentDir = new File(dirPath);
		
        // Uses the file_chooser layout. The right navigation button is not wired here, and there
        // is no name to collect.
        this.setContentView(R.layout.file_chooser);
        
        NaviBarButton leftButton = (NaviBarButton)findViewById(R.id.navibar_left_button);
        leftButton.setText(R.string.dialog_back);
        leftButton.setOnClickListener(new CancelClickListener3(this));
        
        NaviBarImageButton addButton = (NaviBarImageButton)findViewById(R.id.add_button);
        addButton.setOnClickListener(new ShowListClickListener(this));
        NaviBarImageButton menuButton = (NaviBarImageButton)findViewById(R.id.menu_button);
        menuButton.setOnClickListener(new ShowGridClickListener(this));
        
        TextView titleText = (TextView) this.findViewById(R.id.navibar_text);
        titleText.setText(R.string.memo_import);
        
        // this.titleText is the inherited path field, not the local navigation bar label of the
        // same name above. It rejects newlines so that the path stays on one line.
        this.titleText = (EditText) this.findViewById(R.id.file_path_text);
        this.titleText.setFilters(new InputFilter[]{new NewlineInputFilter()});
        this.titleText.setOnEditorActionListener(new PathEditorActionListener3(this));
        naviBarButton = (NaviBarImageButton) findViewById(R.id.up_button);

        this.fileAdapter = new FileListAdapter(this, this);

        // displayType 0 shows the list in adapter view mode 1 and hides the grid; any other value
        // shows the grid in mode 4. fileListView keeps the visible view, and only that view gets
        // the listeners.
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
            fileListView.setOnItemClickListener(this);
            fileListView.setOnItemLongClickListener(this);
            fileListView.setOnScrollListener(this);
            fileListView.setOnKeyListener(this);
        
        // Loads the starting directory, passing true as the fourth argument where the export
        // chooser's onCreate passes false.
        this.loadDirectory(this.currentDir, false, null, true, fileAdapter, 0, null);
        
        naviBarButton.setOnClickListener(new ParentDirClickListener2(this));
	}
	
	/* (非 Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// listingStopped is raised before the join. join is retried until it returns without
		// throwing, so onStop waits for the listing thread to end before dropping the reference.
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
		// Any tapped file starts loading at once, with no confirmation step.
		this.sendFile(clickedFile);
	}

	@Override
	protected void openBookmark(long id, String title, String path) {
    	// An existing directory other than the current one clears the back history and reloads,
    	// and the current path does nothing. A non-directory shows an error that closes only with
    	// OK.
    	File dir = new File(path);
    	if (dir.exists()) {
    		if (dir.isDirectory()) {
    			if (!currentDir.getAbsolutePath().equals(path)) {
    		        this.dirHistory.clear();
    		        currentDir = dir;
    		        this.loadDirectory(this.currentDir, false, null, true, fileAdapter, 0, null);
    			}
    		} else {
    	        final AlertDialog dialog = new AlertDialog.Builder(MemoImportFileChooserActivity.this)
    	        .setTitle(R.string.error_dialog_title)
    	        .setMessage(R.string.path_not_be_moved_error)
    	        .setPositiveButton(R.string.dialog_ok, new NoOpDialogListener(this))
    	        .setIcon(android.R.drawable.ic_dialog_alert)
    	        .create();
    	        dialog.setCancelable(false);
    	        dialog.show();
    		}
    	} else {
    		// A missing path offers to delete the bookmark: Yes passes its id to
    		// DeleteDataClickListener2, and No goes to ImportDismissListener. The back key cannot
    		// close this dialog.
    		final AlertDialog dialog = new AlertDialog.Builder(MemoImportFileChooserActivity.this)
	        .setTitle(R.string.error_dialog_title)
	        .setMessage(R.string.settings_bookmarks_path_not_exist_and_delete_confirm)
	        .setPositiveButton(R.string.dialog_yes, new DeleteDataClickListener2(this, id))
	        .setNegativeButton(R.string.dialog_no, new ImportDismissListener(this))
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .create();
	        dialog.setCancelable(false);
	        dialog.show();
    	}
	}

    /**
     * Created during construction with this activity, before onCreate runs.
     */
    protected Handler handler = new ErrorMessageHandler(this);
	
	/* (非 Javadoc)
	 * @see com.veltebex.android.files.FileBrowserActivity#showProcessDialog()
	 */
	@Override
	protected void showProcessDialog() {
        // Each call replaces the field with a new indeterminate, cancelable dialog, and a cancel
        // goes to ImportCancelListener. Any Throwable while building or showing it is swallowed,
        // so sendFile still starts the worker even if no dialog appears.
        try {
	        this.progressDialog2 = new ProgressDialog(MemoImportFileChooserActivity.this);
	        this.progressDialog2.setMessage(this.getString(R.string.now_processing));
	        this.progressDialog2.setIndeterminate(true);
	        this.progressDialog2.setCancelable(true);
	        this.progressDialog2.setOnCancelListener(new ImportCancelListener(this));
	        this.progressDialog2.show();
		} catch (Throwable ex) {
		}
	}

	/* (非 Javadoc)
	 * @see com.veltebex.android.files.FileBrowserActivity#dismissProcessDialog()
	 */
	@Override
	protected void dismissProcessDialog() {
		// The dismiss is wrapped so that a null field or a failing dismiss is ignored. The field
		// is cleared either way, so calling this again after a dismiss does nothing.
		try {
			this.progressDialog2.dismiss();
		} catch (Throwable ex) {
		}
		this.progressDialog2 = null;
	}
	
	@Override
	protected void onDestroy() {
		// Empties the adapter's entries after the base class teardown.
		super.onDestroy();
		this.fileAdapter.clear();
	}

}

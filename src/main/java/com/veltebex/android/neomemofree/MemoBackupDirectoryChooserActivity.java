/*
 * Lets the user pick a destination folder for a memo backup, on top of the generic
 * FileBrowserActivity browser. onCreate takes the start folder from the DirChooserDirPath extra,
 * or from external storage when the extra is missing, builds the navigation bar and either a list
 * or a grid, then loads that folder. Bookmarks switch folders only when they point to an existing
 * directory other than the current one; a bookmark whose path no longer exists offers to delete
 * its row. onStop raises listingStopped and waits for any listing thread to end.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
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

public class MemoBackupDirectoryChooserActivity extends FileBrowserActivity{

	@Override
	protected void setupViews(){
		
	}
	
	/**
	 * Tapping a file opens nothing in this chooser.
	 */
	@Override
	protected void openFileAt(File file, int position){

	}
	
	@Override
	protected void openBookmark(long rowId, String name, String path){
		
		File dir = new File(path);
		
		if(dir.exists()){
			
			if(dir.isDirectory()){
				
				// Reopening the current folder does nothing; a jump elsewhere clears the back
				// history so the up button does not return through older folders.
				if(!(this.currentDir.getAbsolutePath().equals(path))){
					
					this.dirHistory.clear();
					this.currentDir = dir;

					this.loadDirectory(currentDir, false, null, true, this.fileAdapter, 0, null);
					
				}
				
			}else{
				
				// The path exists but is a file, so it cannot become the current folder.
				AlertDialog alertDialog = new AlertDialog.Builder(this)
            								.setTitle(R.string.error_dialog_title)
            								.setMessage(R.string.path_not_be_moved_error)
            								.setPositiveButton(R.string.dialog_ok, new NoOpDialogListener(this))
            								.setIcon(android.R.drawable.ic_dialog_alert)
            								.create();

				alertDialog.setCancelable(false);
            	alertDialog.show();
			}

		}else{

			// Yes deletes the bookmark row rowId via DeleteDataClickListener; No goes to
			// ExportCancelListener.
			AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.error_dialog_title)
				.setMessage(R.string.settings_bookmarks_path_not_exist_and_delete_confirm)
				.setPositiveButton(R.string.dialog_yes, new DeleteDataClickListener(this, rowId))
				.setNegativeButton(R.string.dialog_no, new ExportCancelListener(this))
				.setIcon(android.R.drawable.ic_dialog_alert)
				.create();

			alertDialog.setCancelable(false);
			alertDialog.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
	    
	    Intent intent = this.getIntent();
	    
	    String dirPath = intent.getStringExtra("com.veltebex.android.neomemofree.DirChooserDirPath");
		    
	    if(dirPath == null){
	    	dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	    }
			    
	    this.currentDir = new File(dirPath);
		    	   
	    this.setContentView(R.layout.directory_chooser);

	    NaviBarButton okButton = ((NaviBarButton)this.findViewById(R.id.navibar_right_button));
	    
	    okButton.setText(R.string.save_folder_choose_ok);
	    
	    okButton.setOnClickListener(new SaveFolderClickListener(this));
	    
	    NaviBarButton cancelButton = ((NaviBarButton)this.findViewById(R.id.navibar_left_button));
	    
	    cancelButton.setText(R.string.dialog_cancel_navibutton);
	    
        cancelButton.setOnClickListener(new CancelClickListener2(this));
	    
        ((TextView)this.findViewById(R.id.navibar_text)).setText(R.string.memo_backup);
        
        // The file name field is hidden because only a folder is being chosen.
        this.findViewById(R.id.file_name_area).setVisibility(View.GONE);

	    ((NaviBarImageButton)this.findViewById(R.id.add_button)).setOnClickListener(new MenuAction19ClickListener(this));
	    
	    (((NaviBarImageButton)this.findViewById(R.id.menu_button))).setOnClickListener(new MenuAction1ClickListener(this));

	    this.titleText = (EditText)this.findViewById(R.id.file_path_text);
    	// Blocks newlines so the path field stays one line; PathEditorActionListener2 handles the
    	// editor action.
    	this.titleText.setFilters(new InputFilter[]{new NewlineInputFilter()});
        this.titleText.setOnEditorActionListener(new PathEditorActionListener2(this));

	    this.naviBarButton = (NaviBarImageButton)this.findViewById(R.id.up_button);
		
		this.fileAdapter = new FileListAdapter(this, this);
		
		// displayType 0 uses the list with adapter view mode 1; any other value uses the grid with
		// mode 4. fileListView first holds the view being hidden and is then reassigned to the one
		// that stays.
		if(this.displayType == 0){

			this.fileAdapter.setViewMode(1);

			this.fileListView = ((GridView)this.findViewById(R.id.main_grid));
			this.fileListView.setVisibility(View.GONE);
			
			this.fileListView = ((ListView)this.findViewById(R.id.main_list));
			((ListView)this.fileListView).setAdapter(this.fileAdapter);
			
		}else{
			
			this.fileAdapter.setViewMode(4);

			this.fileListView = ((ListView)this.findViewById(R.id.main_list));
			this.fileListView.setVisibility(View.GONE);
			
			this.fileListView = ((GridView)this.findViewById(R.id.main_grid));
			
			((GridView)this.fileListView).setAdapter(this.fileAdapter);
			
		}
		
		// The activity itself handles item clicks, long clicks, scrolling and keys for whichever
		// view was kept.
		this.fileListView.setOnItemClickListener(this);
		this.fileListView.setOnItemLongClickListener(this);
		this.fileListView.setOnScrollListener(this);
		this.fileListView.setOnKeyListener(this);

		this.loadDirectory(this.currentDir, false, null, false, this.fileAdapter, 0, null);
		
		// The up button gets its listener only after the first folder load has been started.
		this.naviBarButton.setOnClickListener(new ParentDirClickListener(this));

	}
	
	@Override
	protected void onStop(){
		super.onStop();

		// join is retried on any Throwable, so onStop does not return until the listing thread has
		// ended.
		boolean retry = true;

		this.listingStopped = true;

		if(this.listingThread != null){
			
			while(retry){
				
				try{
					this.listingThread.join();
					retry = false;
					
				}catch(Throwable t){
					
				}
				
			}
			
			this.listingThread = null;
			
		}

	}

}

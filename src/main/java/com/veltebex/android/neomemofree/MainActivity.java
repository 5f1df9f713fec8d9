/*
 * Shows the memo list, routes user actions to the editor, the import and backup jobs and the ad
 * and license checks. Each list refresh is posted to the main-thread handler as a
 * MainDataLoadTask, while import, backup and open each run one Runnable on the single worker
 * thread, behind an indeterminate progress dialog. memoTable is indexed column first: row 1 holds
 * file ids and row 2 holds titles, both read at selectedIndex, so a long click or list click must
 * set selectedIndex before the edit dialog or editor uses it. onStop raises stopped and waits for
 * the worker to end, and edit mode is kept in the "stores" preferences across launches.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.veltebex.android.license.LicenseChecker;
import com.veltebex.android.ui.HelpListActivity;
import com.veltebex.android.ui.NaviBarButton;
import com.veltebex.android.ui.NaviBarImageToggleButton;
import com.veltebex.android.ui.a.AView;
import com.veltebex.android.util.ErrorFormatter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends ListActivity implements AdapterView.OnItemLongClickListener, AdListener {

	ListView memoList;
	
	MemoDatabase store;
	
	MemoListAdapter adapter;
	
	Drawable menuIcon;

	/**
	 * Ids passed to showSelectDialog; 4 is unused, and any other value falls to the default
	 * branch, which shows nothing.
	 */
	final private int dialogMenu = 1;
	final private int dialogFile = 2;
	final private int dialogEdit = 3;
	final private int dialogDelete = 5;

	/**
	 * Request codes matched in onActivityResult; only requestEditor is sent from this file.
	 */
	final private int requestEditor = 1;
	final private int requestRefresh = 100;
	final private int requestChooseFile = 101;
	final private int requestChooseDir = 102;

	/**
	 * Ids for the options menu; help and exit use fixed values 90 and 99, clear of the Menu.FIRST
	 * run, and onCreateOptionsMenu gives them order 8 and 9 so they sort last.
	 */
	final private int menuNew = Menu.FIRST;
	final private int menuFile = Menu.FIRST + 1;
	final private int menuEditMode = Menu.FIRST + 2;
	final private int menuSearch = Menu.FIRST + 3;
	final private int menuHelp = 90;
	final private int menuExit = 99;

	/**
	 * Bundle keys used by onSaveInstanceState and read back in onCreate.
	 */
	final private String selectedIndexKey = "STATE_STORE_KEY_SELECTED_INDEX";
	final private String searchButtonKey = "STATE_STORE_KEY_SEARCH_BUTTON_STATUS";
	final private String searchTextKey = "STATE_STORE_KEY_SEARCH_TEXT";

	private ProgressDialog progressDialog;

	EditText searchInput;
	NaviBarImageToggleButton searchToggle;
	LinearLayout searchBar;

	NaviBarImageToggleButton editModeToggle;
	boolean editMode = false;

	/**
	 * Starts empty, so indexing it before the first load task fills it throws.
	 */
	Object[][] memoTable = new Object[0][0];
	
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
	
	private String selectedFileId = null;
	int selectedIndex = 0;
	
	File currentDir;
	
	Handler handler = new Handler();
	private Thread worker = null;
	/**
	 * Starts true; each job launcher clears it before starting the worker, and onStop sets it
	 * again before joining.
	 */
	boolean stopped = true;

	Toast toast = null;

	/**
	 * Height taken from the AView in onCreate, replaced by 90 when the leaderboard size is chosen.
	 */
	private int adHeight;
	AdView adView;
	boolean adReceived = false;
	private Random random = new Random();

	/**
	 * Closes any leftover progress dialog, shows a fresh one, then runs a MemoBackupRunnable on
	 * the chosen directory in a new worker thread.
	 */
	private void loadFile( File loadFile ){
		    // hideProgress comes first so a dialog from an earlier job is not left on screen when
		    // showProgress replaces the field.
		    hideProgress();
		    showProgress();

			stopped = false;
	
	        worker = new Thread(new MemoBackupRunnable(this, loadFile));

			stopped = false;
	        worker.start();
	}
	
	/**
	 * Deletes the row by file id; any Throwable is logged and shown as a dialog that can only be
	 * closed with its OK button.
	 */
	void deleteMemo( String fileID ){

		try{

			store.deleteByFileId(fileID);

		}catch(Throwable t){

        	Log.e("NeoMemo Free", ErrorFormatter.format(t));

        	AlertDialog alertDialog = new AlertDialog.Builder(this)
        								.setTitle(R.string.error_dialog_title)
        								.setMessage(R.string.delete_data_failed_error)
        								.setPositiveButton(R.string.dialog_ok, new MainDialogDismissListener(this))
        								.setIcon(android.R.drawable.ic_dialog_alert)
        								.create();
        	alertDialog.setCancelable(false);
        	alertDialog.show();
        }
		
	}

	/**
	 * Runs the load later on the main thread rather than inline, so it may be called from
	 * listeners and lifecycle methods. setIndex is passed through as given, including 0 after an
	 * edit and -1 from toggleEditMode.
	 */
	void refreshList(String keyWords, int setIndex){

		handler.post(new MainDataLoadTask(this, keyWords, setIndex));
		
	}

	/**
	 * Starts a MemoExportRunnable on the worker thread with the target file id and the chosen
	 * file, after replacing the progress dialog.
	 */
	private void importMemo(String filePathName, File file){
		
		    hideProgress();
		    showProgress();

			stopped = false;

	        worker = new Thread(new MemoExportRunnable(this, filePathName, file));

		  stopped = false;
	      worker.start();
	}

    /**
     * Runs a DeferredPostRunnable for memoId on the worker thread; unlike the other launchers, the
     * previous worker is not joined first, only replaced.
     */
    final void openMemo(String memoId){

	    hideProgress();
	    showProgress();

		stopped = false;

        worker = new Thread(new DeferredPostRunnable(this, memoId));
      	worker.start();
	}

    final void openNewEditor(){
		
		Intent intent = new Intent(this.getApplication(), TextEditorActivity.class);
			
		startActivityForResult(intent, this.requestEditor);
    }

    /**
     * Flips edit mode, syncs the toggle button and reloads the list with the current search text.
     */
    final void toggleEditMode(){

		this.editMode = !this.editMode;

		this.editModeToggle.setChecked(this.editMode);

		MainActivity.this.refreshList(this.searchInput.getText().toString(), -1);
	}

    /**
     * The toggle's checked state decides the direction: closing hides the bar and clears the text,
     * opening shows it and focuses the input.
     */
    final void toggleSearchBar(){

        if(this.searchToggle.isChecked()){
        	
        	this.searchToggle.setChecked(false);
            this.searchBar.setVisibility(View.GONE);
            this.searchInput.setText("");

        }else{
            this.searchToggle.setChecked(true);
            this.searchBar.setVisibility(View.VISIBLE);
            this.searchInput.requestFocus();
        }

    }

    final void openHelp(){
		
		Intent intent = new Intent(getApplication(), HelpListActivity.class);
    	       	
		startActivity(intent);
    }

	/**
	 * Reads the file id for selectedIndex from row 1 of memoTable and opens the editor for it; a
	 * RESULT_OK from the editor refreshes the list.
	 */
	final void openEditor(){

    	this.selectedFileId = (String)this.memoTable[1][this.selectedIndex];

		Intent intent = new Intent(getApplication(), TextEditorActivity.class);
    	
		intent.putExtra("com.veltebex.android.neomemofreeFILE_ID", this.selectedFileId);
			        	
		startActivityForResult(intent, this.requestEditor);
    	
	}
    
    private void loadEditMode(){
    
		// Key and file name must match saveEditMode, or the setting is not read back.
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("stores", Context.MODE_PRIVATE);

        this.editMode = sharedPreferences.getBoolean("setting_key_main_list_edit_mode", false);
	
    }

    private void saveEditMode(){
    	
	    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("stores", Context.MODE_PRIVATE);
    	
	    SharedPreferences.Editor editor = sharedPreferences.edit();

	    editor.putBoolean("setting_key_main_list_edit_mode", this.editMode);
		// commit writes synchronously, so the value is on disk before onDestroy or
		// onSaveInstanceState returns.
		editor.commit();
    	
    }
    
	protected Handler fileHandler = new ErrorMessageHandler2(this);

	/**
	 * Shown without a cancel path; its only button exits through ExitOnClickListener.
	 */
	private void showPermissionError(){

		AlertDialog permissionErrorDialog = new AlertDialog.Builder(MainActivity.this)
												.setTitle(R.string.error_dialog_title)
												.setMessage(R.string.unjust_permission_error)
												.setPositiveButton(R.string.dialog_ok, new ExitOnClickListener(this))
												.setIcon(android.R.drawable.ic_dialog_alert)
												.create();

		permissionErrorDialog.setCancelable(false);
		permissionErrorDialog.show();
	}

	/**
	 * Any failure while building or showing the dialog is swallowed, so progressDialog may be set
	 * to a dialog that never showed.
	 */
	protected void showProgress(){
		
		try{
			this.progressDialog = new ProgressDialog(MainActivity.this);

			this.progressDialog.setMessage(this.getString(R.string.now_processing));
			this.progressDialog.setIndeterminate(true);
			// Back can dismiss the dialog; ProgressCancelListener handles that case.
			this.progressDialog.setCancelable(true);
			this.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
			this.progressDialog.show();

		}catch(Throwable t){
	    	
	    }
	}

	/**
	 * Builds one of four dialogs by id; the three list dialogs share one layout and item style and
	 * differ only in items, title and click listener.
	 */
	protected void showSelectDialog(int id){

		switch(id){
		case dialogMenu:
		{
			// The order here must match the position handling in MainMenuClickListener2.
			String[] items = {
					getText(R.string.menu_new).toString(),
					getText(R.string.menu_file).toString(),
					getText(R.string.menu_edit_mode).toString(),
					getText(R.string.menu_search).toString(),
					getText(R.string.menu_help).toString(),
					getText(R.string.menu_exit).toString()};

			View dialogView = LayoutInflater.from(this).inflate(R.layout.nochoice_select_dialog, null);
			ListView itemList = (ListView)dialogView.findViewById(R.id.list_nochoice);

			AlertDialog alertDialog = new AlertDialog.Builder(this)
											.setTitle(R.string.menu_menu)
											.setView(dialogView)
											.setCancelable(true)
											.create();

			itemList.setAdapter(new ArrayAdapter<String>(this, R.layout.dialog_list_item_inverse, items));
			itemList.setOnItemClickListener(new MainMenuClickListener2(this, alertDialog));
			itemList.setSelection(0);
			itemList.setSelected(true);

			alertDialog.show();

			break;
		}
		case dialogFile:
		{
			String[] items = {
					getText(R.string.memo_import).toString(),
					getText(R.string.memo_backup).toString()};

			View dialogView = LayoutInflater.from(this).inflate(R.layout.nochoice_select_dialog, null);
			ListView itemList = (ListView)dialogView.findViewById(R.id.list_nochoice);

			AlertDialog alertDialog = new AlertDialog.Builder(this)
											.setTitle(R.string.menu_file)
											.setView(dialogView)
											.setCancelable(true)
											.create();

			itemList.setAdapter(new ArrayAdapter<String>(this, R.layout.dialog_list_item_inverse, items));
			itemList.setOnItemClickListener(new ImportExportMenuClickListener(this, alertDialog));
			itemList.setSelection(0);
			itemList.setSelected(true);

			alertDialog.show();

			break;
		}
		case dialogEdit:
		{
			// Title comes from row 2 of memoTable, so selectedIndex must point at a loaded row
			// before this case runs.
			String[] items = {
					getText(R.string.edit_title).toString(),
					getText(R.string.delete_title).toString(),
					getText(R.string.texteditor_operation_edit_send_text).toString(),
					getText(R.string.memo_export).toString()};

			View dialogView = LayoutInflater.from(this).inflate(R.layout.nochoice_select_dialog, null);
			ListView itemList = (ListView)dialogView.findViewById(R.id.list_nochoice);

			AlertDialog alertDialog = new AlertDialog.Builder(this)
											.setTitle((String)this.memoTable[2][this.selectedIndex])
											.setView(dialogView)
											.setCancelable(true)
											.create();

			itemList.setAdapter(new ArrayAdapter<String>(this, R.layout.dialog_list_item_inverse, items));
			itemList.setOnItemClickListener(new MainActivityItemClickListener(this, alertDialog));
			itemList.setSelection(0);
			itemList.setSelected(true);

			alertDialog.show();

			break;
		}
		case dialogDelete:

			// Yes goes to MainConfirmListener and No to MainDismissListener.
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.delete_dialog_title)
					.setMessage(R.string.memo_delete_confirm)
					.setCancelable(true)
					.setPositiveButton(R.string.dialog_yes, new MainConfirmListener(this))
					.setNegativeButton(R.string.dialog_no, new MainDismissListener(this))
					.create()
					.show();

			break;
		default:
			break;
		}
	}

	/**
	 * A null field makes dismiss throw; the catch ignores that, so this may be called with no
	 * dialog showing.
	 */
	protected void hideProgress(){

		try{
			this.progressDialog.dismiss();
		}catch(Throwable t){

		}

		this.progressDialog = null;
	}

	/**
	 * Receives the license failure message built in onCreate.
	 */
	private Handler errorHandler = new ErrorMessageHandler3(this);
	
	final private String capmpid = "YOUR_ADMOB_PUBLISHER_ID";
    /**
     * Receives ad success or failure flags from the AdListener callbacks.
     */
    private Handler adHandler = new AdVisibilityHandler2(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
	
		switch(requestCode){
		
		case requestEditor:

			if(resultCode == Activity.RESULT_OK){
				// Index 0 after a save, so the list is reloaded with the current filter.
				this.refreshList(this.searchInput.getText().toString(), 0);
			}
			
			break;
		case requestRefresh:

			this.refreshList(this.searchInput.getText().toString(), 0);
			
			break;
		case requestChooseFile:
			
			if(resultCode == Activity.RESULT_OK){
			
				String filePathName = intent.getStringExtra("com.veltebex.android.neomemofree.DirChooserChoosedFilePath");
				
				File file = new File(filePathName);

				// Remembers the folder of the picked file so the next chooser can start there.
				this.currentDir = file.getParentFile();

				// The import targets the memo at selectedIndex, set when the edit dialog was
				// opened.
				this.importMemo((String)this.memoTable[1][this.selectedIndex], file);
				
			}

			break;
		case requestChooseDir:
			
			if(resultCode == Activity.RESULT_OK){

				String filePathName = intent.getStringExtra("com.veltebex.android.neomemofree.DirChooserChoosedFilePath");

				// For backup the chooser returns a directory path, which becomes currentDir and
				// the backup target.
				this.currentDir = new File(filePathName);
				
				this.loadFile(currentDir);
			}

			break;
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		this.menuIcon = this.getResources().getDrawable(R.drawable.ic_bt_menu);

		this.store = new MemoDatabase(this);

		this.adapter = new MemoListAdapter(this, this);
		setListAdapter(this.adapter);

		this.memoList = getListView();
		this.memoList.setOnItemLongClickListener(this);

	    this.searchInput = (EditText)this.findViewById(R.id.search_input);
	    this.searchToggle = (NaviBarImageToggleButton)this.findViewById(R.id.text_search_button);
	    this.searchBar = (LinearLayout)this.findViewById(R.id.searchbar);

	    this.editModeToggle = (NaviBarImageToggleButton)this.findViewById(R.id.item_edit_button);

	    // Must run before the toggle is synced further down.
	    this.loadEditMode();

	    this.currentDir = Environment.getExternalStorageDirectory();

        this.searchInput.addTextChangedListener(new SearchTextWatcher(this));

        (this.searchToggle).setOnClickListener(new SearchButtonClickListener(this));
        
        ((NaviBarButton)this.findViewById(R.id.add_button)).setOnClickListener(new AddButtonClickListener(this));
        
        (this.editModeToggle).setOnClickListener(new EditModeButtonClickListener(this));

	    this.editModeToggle.setChecked(this.editMode);
	    
	    ((NaviBarButton)this.findViewById(R.id.menu_button)).setOnClickListener(new MenuButtonClickListener(this));
        
        ((NaviBarButton)this.findViewById(R.id.clear_button)).setOnClickListener(new ClearButtonClickListener(this));

        if(savedInstanceState != null){

            // Falls back to -1 when the key is absent.
            this.selectedIndex = savedInstanceState.getInt(selectedIndexKey, -1);

            this.searchToggle.setChecked(savedInstanceState.getBoolean(searchButtonKey, false));

            if(this.searchToggle.isChecked()){
                this.searchBar.setVisibility(View.VISIBLE);
				// setText fires the SearchTextWatcher registered above, so this branch makes no
				// direct refreshList call.
				this.searchInput.setText(savedInstanceState.getString(searchTextKey));
            }else{
                this.searchBar.setVisibility(View.GONE);
                this.searchInput.setText("");
		        this.refreshList(this.searchInput.getText().toString(), this.selectedIndex);
            }

        }else{

            this.searchBar.setVisibility(View.GONE);

            this.refreshList(this.searchInput.getText().toString(), this.selectedIndex);
        }

		PackageManager packageManager = getApplicationContext().getPackageManager();
		
		// A missing INTERNET or ACCESS_NETWORK_STATE permission shows the exit dialog and returns
		// before the ad and license code runs.
		if(packageManager.checkPermission("android.permission.INTERNET", getPackageName()) != PackageManager.PERMISSION_GRANTED){
			showPermissionError();
			return;
		}
		
		if(packageManager.checkPermission("android.permission.ACCESS_NETWORK_STATE", getPackageName()) != PackageManager.PERMISSION_GRANTED){
			showPermissionError();
			return;
		}

		AView aview = (AView) findViewById(R.id.aview2);
		
		adHeight = aview.getAdImageHeight();
		LinearLayout mainLayout = (LinearLayout)this.findViewById(R.id.a_bottom_linearlayout);
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		final Configuration configuration = getResources().getConfiguration();
		final int width4landscape, height4landscape;
		final int width = metrics.widthPixels, height=metrics.heightPixels;
		// In portrait the width and height are passed as they are; in landscape they are swapped.
		if(configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
			width4landscape = width;
			height4landscape = height;
		}else{
			width4landscape = height;
			height4landscape = width;
		}
		int adLevel=0;
		// Single-pass block used for early exit: the leaderboard needs both screen sides to be at
		// least 728 dp. At density 1.5 the threshold is 1092 px, so a 1200x1920 screen reaches
		// level 3 and a 480x800 screen does not.
		do{
			final int threshod = Math.round(728 * metrics.density);
			if(metrics.widthPixels < threshod || metrics.heightPixels < threshod)break;
			adLevel=3;
			adHeight = 90;
			aview.layoutAds(width,adHeight,width4landscape, height4landscape);
		}while(false);
		
		// Smaller levels pin the AView to the right instead of laying it out for the leaderboard.
		if(adLevel == 0) aview.alignToRight(width4landscape, height4landscape);
		
		// Second tier: both sides at least 468 dp. For 480x800 at density 1.5 the threshold is 702
		// px, and 480 fails, so adLevel stays 0 and the default banner is used.
		do{
			if(adLevel != 0)break;
			final int threshod = Math.round(468 * metrics.density);
			if(metrics.widthPixels < threshod || metrics.heightPixels < threshod)break;
			adLevel = 2;
		}while(false);
		
		switch(adLevel){
		case 2:
			adView = new AdView(this, AdSize.IAB_BANNER, capmpid);
			break;
		case 3:
			adView = new AdView(this, AdSize.IAB_LEADERBOARD, capmpid);
			break;
		default:
			adView = new AdView(this, AdSize.BANNER, capmpid);
			break;
		}
		adView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		mainLayout.addView(adView);
		adView.setAdListener(this);
		adView.loadAd(new AdRequest());
		
		try{

			// The static licensed flag skips the check once it is set; a failed check posts an
			// error message to errorHandler.
			if((!(LicenseChecker.licensed))&&(!((new LicenseChecker()).checkLicense(this)))){

				Message message = new Message();
				
	       		Bundle bundle = new Bundle();
	       		
	       		bundle.putString("ErrorMessage", "9999");
	       		
	       		message.setData(bundle);
	       		
	       		this.errorHandler.sendMessage(message);
			}

	    }catch(Throwable t){

			Log.e("NeoMemo Free", ErrorFormatter.format(t));

			Message message = new Message();
			
       		Bundle bundle = new Bundle();
       		
       		bundle.putString("ErrorMessage", "9999\n" + t.toString());
       		
       		message.setData(bundle);
       		
       		this.errorHandler.sendMessage(message);
	    }

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		
		menu.add(0, this.menuNew, 0, R.string.menu_new)
	    	.setIcon(android.R.drawable.ic_menu_add);
		
		menu.add(0, this.menuFile, 1, R.string.menu_file)
	    	.setIcon(R.drawable.ic_menu_open);
		
		menu.add(0, this.menuEditMode, 2, R.string.menu_edit_mode)
	    	.setIcon(R.drawable.ic_menu_item_edit);

		menu.add(0, this.menuSearch, 3, R.string.menu_search)
	    	.setIcon(R.drawable.ic_menu_search);
		
		menu.add(0, this.menuHelp, 8, R.string.menu_help)
	    	.setIcon(android.R.drawable.ic_menu_help);
		
		menu.add(0, this.menuExit, 9, R.string.menu_exit)
	    	.setIcon(R.drawable.ic_menu_exit);
		
		return true;
	}

	@Override
	protected void onDestroy() {
		// Destroy the AdView.
		super.onDestroy();
		// adView stays null when onCreate returned early on a permission error, hence the guard.
		if (adView != null) {
			adView.stopLoading();
			adView = null;
		}
		// Runs after super.onDestroy, so the final edit mode is still saved.
		saveEditMode();
	}

	public void onDismissScreen(Ad ad) {
	}

	/**
	 * Posts isGetSuccess false to adHandler, which decides the ad's visibility on the main thread.
	 */
	public void onFailedToReceiveAd(Ad adRequester, AdRequest.ErrorCode errorCode) {
		Message message = new Message();
		
   		Bundle bundle = new Bundle();
   		
   		bundle.putBoolean("isGetSuccess", false);
   		
   		message.setData(bundle);
   		
   		this.adHandler.sendMessage(message);
	}

	public boolean onItemLongClick(AdapterView listView, View view, int position, long id){

		// Stored before the dialog opens, since the dialog title and its actions read memoTable at
		// this index.
		this.selectedIndex = position;

		this.showSelectDialog(this.dialogEdit);

		return true;
	}

	public void onLeaveApplication(Ad ad) {
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id){

		super.onListItemClick(listView, view, position, id);

		listView.setItemChecked(position, true);

		this.selectedIndex = position;

		// Outside edit mode a tap opens the memo directly; in edit mode it shows the same action
		// dialog as a long click.
		if(!(this.editMode)){

			openEditor();

		}else{

			this.showSelectDialog(this.dialogEdit);

		}

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem){
		
		switch(menuItem.getItemId()){
		
		case menuNew:

			openNewEditor();

			return true;
		case menuFile:

			this.showSelectDialog(this.dialogFile);

			// Returns false here, unlike the other handled items, after showing the file dialog.
			return false;
		case menuEditMode:

			this.toggleEditMode();

			return true;
		case menuSearch:

			this.toggleSearchBar();
	
			return true;
		case menuHelp:

			this.openHelp();
			
			return true;
		case menuExit:

			this.finish();
			
			return true;
		}
		
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		return super.onPrepareOptionsMenu(menu);
	}

	public void onPresentScreen(Ad ad) {
	}

	public void onReceiveAd(Ad ad) {

		this.adReceived = true;
		
		Message message = new Message();
		
   		Bundle bundle = new Bundle();
   		
   		bundle.putBoolean("isGetSuccess", true);
   		
   		message.setData(bundle);
   		
   		this.adHandler.sendMessage(message);
	}
	
	@Override
	protected void onRestart() {
		// Initiate a generic request to load it with an ad.
		super.onRestart();
		// Reloads only when the ad view exists and has not been hidden.
		if (this.adView != null && this.adView.getVisibility() != AdView.GONE) {
			this.adView.loadAd(new AdRequest());
		}
	}

    @Override
    protected void onSaveInstanceState(Bundle outState){

        super.onSaveInstanceState(outState);

        // Edit mode goes to preferences; the index and search state go to the bundle for onCreate.
        this.saveEditMode();

        outState.putInt(this.selectedIndexKey, this.selectedIndex);
        outState.putBoolean(this.searchButtonKey, this.searchToggle.isChecked());
	    outState.putString(this.searchTextKey, this.searchInput.getText().toString());

    }

	@Override
	protected void onStop(){
		super.onStop();
		if(adView != null){
				adView.stopLoading();
		}

		// join is retried whenever it throws, so onStop blocks the main thread until the worker
		// finishes.
		boolean retry = true;

		this.stopped = true;

		if(this.worker != null){
			
			while(retry){
				
				try{
					
					this.worker.join();
					
					retry = false;
					
				}catch(Throwable t){
					
				}
				
			}
			
			this.worker = null;
			
		}

	}

}

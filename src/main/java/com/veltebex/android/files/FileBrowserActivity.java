package com.veltebex.android.files;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.veltebex.android.neomemofree.R;
import com.veltebex.android.ui.NaviBarImageButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base of every file and folder chooser. It lists a folder on a worker thread, keeps the history
 * of the folders it went into, and builds the dialogs of the browser: the menu, new folder or
 * file, rename, delete, the overwrite questions of a move or copy, size and counts, sort order and
 * bookmarks. The subclasses build their views in onCreate and decide what a tap on a file does.
 */
public class FileBrowserActivity extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener, View.OnKeyListener {

	public static File rootDir = new File("/");
	public static File externalStorageDir = Environment.getExternalStorageDirectory();

	static DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

	/**
	 * Sort order of every listing, kept in the preferences.
	 */
	static FileSortComparator sortSettings = new FileSortComparator();

	/**
	 * Icons drawn by ImageView.setIconNo, loaded once by loadIcons.
	 */
	static Drawable folderIcon = null;
	static Drawable emptyFolderIcon = null;
	static Drawable bookmarkIcon = null;
	static Drawable fileIcon = null;
	static Drawable textIcon = null;
	static Drawable imageIcon = null;

	public File currentDir;
	/**
	 * Folders gone into, newest last: name holds the folder's path and iconNo the row to select
	 * again when going back up to it.
	 */
	public ArrayList<BookmarkEntry> dirHistory = new ArrayList<BookmarkEntry>();
	public FileListAdapter fileAdapter;
	/**
	 * The path field.
	 */
	public TextView titleText;
	public String candidateName = "";
	public Handler uiHandler = new Handler();
	public Toast toast = null;

	protected AbsListView fileListView;
	protected NaviBarImageButton naviBarButton;
	// 0 shows the list, anything else the grid.
	protected int displayType = 0;
	protected Thread listingThread = null;
	protected volatile boolean listingStopped = false;

	Handler dialogHandler = new DialogMessageHandler(this);
	Handler errorHandler = new ErrorMessageHandler(this);
	volatile boolean refreshPending = true;
	/**
	 * Image rows still waiting for their thumbnail.
	 */
	List<View> bookmarkList = Collections.synchronizedList(new ArrayList<View>());
	Map<String, Bitmap> thumbnailCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Bookmark columns id, name, path, icon, display number, as BookmarkDatabase.loadAll returns
	 * them.
	 */
	Object[][] dataArray = null;
	File selectedFile = null;
	int selectedIndex = 0;
	boolean candidateIsDir = true;
	int currentProcessId = 0;
	volatile boolean cancelFlag = false;
	String[] editFileNames = new String[0];
	int editFileNamesIndex = 0;
	List<String> editFilePaths = new ArrayList<String>();
	int editFilePathsIndex = 0;
	List<String> errorFilePaths = new ArrayList<String>();
	List<String> overwriteErrorFilePaths = new ArrayList<String>();
	File editDir = null;
	File destEditDir = null;
	File confirmNewFile = null;
	File confirmCurrentFile = null;
	boolean applyAllEdits = false;
	boolean overwriteAll = false;
	/**
	 * Filter of the last listing, so that going into a folder or sorting again lists the same
	 * kind of files.
	 */
	String[] extensionFilter = null;
	boolean onlyListedExtensions = false;

	private ProgressDialog progressDialog = null;
	private DelayedCallback delayedCallback = null;
	private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

	/**
	 * Icons are loaded before the layout is inflated.
	 */
	public static void loadIcons(Context context) {
		if (folderIcon == null) {
			Resources res = context.getResources();
			folderIcon = res.getDrawable(R.drawable.ic_file_folder);
			emptyFolderIcon = res.getDrawable(R.drawable.ic_file_folder_empty);
			bookmarkIcon = res.getDrawable(R.drawable.ic_file_bookmark);
			fileIcon = res.getDrawable(R.drawable.ic_file_unknown);
			textIcon = res.getDrawable(R.drawable.ic_file_text);
			imageIcon = res.getDrawable(R.drawable.ic_file_image);
		}
	}

	/**
	 * 0 folder, 99997 empty folder, 99998 bookmark, 3 image, 4 and 5 text; every other number of
	 * FileUtils.getMimeCategory and 99999 show the plain file icon.
	 */
	static Drawable getIcon(int iconNo) {
		switch (iconNo) {
		case 0:
			return folderIcon;
		case 99997:
			return emptyFolderIcon;
		case 99998:
			return bookmarkIcon;
		case 3:
			return imageIcon;
		case 4:
		case 5:
			return textIcon;
		default:
			return fileIcon;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadIcons(this);
		// Read at every start, because the storage folder can differ between starts.
		externalStorageDir = Environment.getExternalStorageDirectory();
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("stores", Context.MODE_PRIVATE);
		sortSettings.setSortMode(prefs.getInt("setting_key_file_browser_sort_mode", 0));
		sortSettings.setAscending(prefs.getBoolean("setting_key_file_browser_sort_ascending", true));
	}

	/**
	 * Rebuilds the views. The choosers build theirs in onCreate.
	 */
	protected void setupViews() {
	}

	/**
	 * Called for a tap on a file (not a folder).
	 */
	protected void openFileAt(File file, int position) {
	}

	void openFile(File file) {
		openFileAt(file, selectedIndex);
	}

	/**
	 * Goes to a bookmarked folder. A path that is gone offers to delete the bookmark.
	 */
	protected void openBookmark(long id, String name, String path) {
		File dir = new File(path);
		if (dir.exists()) {
			if (dir.isDirectory()) {
				if (!currentDir.getAbsolutePath().equals(path)) {
					dirHistory.clear();
					currentDir = dir;
					loadDirectory(currentDir, false, extensionFilter, onlyListedExtensions, fileAdapter, 0, null);
				}
			} else {
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.error_dialog_title)
						.setMessage(R.string.path_not_be_moved_error)
						.setPositiveButton(R.string.dialog_ok, new NoOpDialogListener(this))
						.setIcon(android.R.drawable.ic_dialog_alert)
						.create();
				dialog.setCancelable(false);
				dialog.show();
			}
		} else {
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.error_dialog_title)
					.setMessage(R.string.settings_bookmarks_path_not_exist_and_delete_confirm)
					.setPositiveButton(R.string.dialog_yes, new DeleteDataConfirmListener(this, id))
					.setNegativeButton(R.string.dialog_no, new NoOpClickListener5(this))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.create();
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * Opens row selected of the bookmark list.
	 */
	void showOptions(int selected) {
		openBookmark((Long) dataArray[0][selected], (String) dataArray[1][selected], (String) dataArray[2][selected]);
	}

	public void openDialog(int id) {
		showAppDialog(id);
	}

	/**
	 * Lists dir into adapter on a new listing thread, after stopping the one before. The listing
	 * takes folders only when dirsOnly is set; with extensions, onlyListed keeps just the files
	 * with those extensions and otherwise drops them. selectIndex, or the row named selectName,
	 * is selected afterwards.
	 */
	public void loadDirectory(File dir, boolean dirsOnly, String[] extensions, boolean onlyListed,
			FileListAdapter adapter, int selectIndex, String selectName) {
		stopListing();
		listingStopped = false;
		extensionFilter = extensions;
		onlyListedExtensions = onlyListed;
		listingThread = new Thread(new ListDirectoryTask(this, dir, dirsOnly, extensions, onlyListed, adapter, selectIndex, selectName));
		listingThread.start();
	}

	/**
	 * Runs on the listing thread.
	 */
	void listDirectory(File dir, boolean dirsOnly, String[] extensions, boolean onlyListed, FileListAdapter adapter) {
		File[] files = dir.listFiles(new ExtensionFileFilter(this, dirsOnly, extensions, onlyListed));
		// An unreadable folder lists as empty.
		if (files == null) {
			files = new File[0];
		}
		Arrays.sort(files, sortSettings);
		adapter.setFiles(files);
	}

	void clearThumbnailCache() {
		synchronized (thumbnailCache) {
			Iterator<Bitmap> it = thumbnailCache.values().iterator();
			while (it.hasNext()) {
				it.next().recycle();
			}
			thumbnailCache.clear();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopListing();
	}

	/**
	 * Sets the stop flag and waits for the listing thread to end.
	 */
	void stopListing() {
		listingStopped = true;
		if (listingThread != null) {
			boolean retry = true;
			while (retry) {
				try {
					listingThread.join();
					retry = false;
				} catch (Throwable e) {
				}
			}
			listingThread = null;
		}
	}

	void savePreferences() {
		SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("stores", Context.MODE_PRIVATE).edit();
		editor.putInt("setting_key_file_browser_sort_mode", sortSettings.getSortMode());
		editor.putBoolean("setting_key_file_browser_sort_ascending", sortSettings.isAscending());
		editor.commit();
	}

	/**
	 * Starts the thumbnail loader for the image rows in bookmarkList.
	 */
	void startBackgroundRefresh() {
		refreshPending = false;
		new Thread(new ThumbnailLoader(this)).start();
	}

	/**
	 * The process dialog of a delete, move or copy. Cancel raises cancelFlag, which the tasks check
	 * between items.
	 */
	protected void showProcessDialog() {
		try {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.now_processing));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new SetFlagCancelListener(this));
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.dialog_cancel), new SetFlagClickListener(this));
			progressDialog.show();
		} catch (Throwable e) {
		}
	}

	/**
	 * The tasks call this from their threads too; Dialog.dismiss hands itself to the UI thread.
	 */
	protected void dismissProcessDialog() {
		try {
			progressDialog.dismiss();
		} catch (Throwable e) {
		}
		progressDialog = null;
	}

	void startDeleteTask() {
		cancelFlag = false;
		currentProcessId = 1;
		showProcessDialog();
		new Thread(new DeleteFilesTask(this)).start();
	}

	void startMoveTask() {
		cancelFlag = false;
		currentProcessId = 2;
		showProcessDialog();
		new Thread(new FileMoveTask(this)).start();
	}

	void startCopyTask() {
		cancelFlag = false;
		currentProcessId = 3;
		showProcessDialog();
		new Thread(new FileTransferTask(this)).start();
	}

	/**
	 * Adds the paths below dir to list. With parentsFirst a folder comes before its contents (so a
	 * copy can make it first), otherwise after them (so a delete or move finds it empty).
	 */
	void listFilesRecursive(File dir, List<String> list, boolean parentsFirst) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				if (parentsFirst) {
					list.add(files[i].getAbsolutePath());
				}
				listFilesRecursive(files[i], list, parentsFirst);
				if (!parentsFirst) {
					list.add(files[i].getAbsolutePath());
				}
			} else {
				list.add(files[i].getAbsolutePath());
			}
		}
	}

	/**
	 * Moves the paths of fromDir (contents before their folder) from index start on to the same
	 * place below toDir. Returns false when one failed or the move was cancelled.
	 */
	boolean moveFiles(File fromDir, File toDir, List<String> paths, int start) {
		boolean result = true;
		int base = fromDir.getAbsolutePath().length();
		for (int i = start; i < paths.size(); i++) {
			editFilePathsIndex = i;
			if (cancelFlag) {
				return false;
			}
			File from = new File(paths.get(i));
			File to = new File(toDir.getAbsolutePath() + paths.get(i).substring(base));
			if (from.isDirectory()) {
				// Its contents have gone already, so the empty folder is removed.
				to.mkdirs();
				if (!from.delete()) {
					errorFilePaths.add(from.getAbsolutePath());
					result = false;
				}
			} else {
				to.getParentFile().mkdirs();
				if (!from.renameTo(to)) {
					errorFilePaths.add(from.getAbsolutePath());
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Copies the paths below srcRoot (folders before their contents) from index start on to the
	 * same place below toDir.
	 */
	void copyFiles(File fromDir, File toDir, String srcRoot, List<String> paths, int start) {
		int base = srcRoot.length();
		for (int i = start; i < paths.size(); i++) {
			editFilePathsIndex = i;
			if (cancelFlag) {
				return;
			}
			File from = new File(paths.get(i));
			File to = new File(toDir.getAbsolutePath() + paths.get(i).substring(base));
			if (from.isDirectory()) {
				if (!to.isDirectory() && !to.mkdirs()) {
					errorFilePaths.add(from.getAbsolutePath());
				}
			} else if (!copyFile(from, to)) {
				errorFilePaths.add(from.getAbsolutePath());
			}
		}
	}

	boolean copyFile(File from, File to) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) > -1) {
				out.write(buffer, 0, length);
			}
			return true;
		} catch (Throwable e) {
			return false;
		} finally {
			try {
				in.close();
			} catch (Throwable e) {
			}
			try {
				out.close();
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Adds the size and the files and folders below dir to the counts given and returns { size,
	 * files, folders }. Each folder's total is shown as it is reached.
	 */
	long[] countFiles(File dir, long size, long fileCount, long folderCount, TextView sizeView, TextView countView, String template) {
		long[] result = new long[] { size, fileCount, folderCount };
		File[] files = dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (cancelFlag) {
					break;
				}
				if (files[i].isDirectory()) {
					result = countFiles(files[i], result[0], result[1], result[2] + 1, sizeView, countView, template);
				} else {
					result[0] += files[i].length();
					result[1]++;
				}
			}
		}
		uiHandler.post(new SizeDisplayFromActivityRunnable(this, result[0], sizeView, countView, template, result[1], result[2]));
		return result;
	}

	/**
	 * A tap on a folder goes into it, a tap on a file is the subclass's.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = fileAdapter.getFile(position);
		if (file.isDirectory()) {
			BookmarkEntry entry = new BookmarkEntry(this);
			entry.name = currentDir.getAbsolutePath();
			entry.iconNo = position;
			dirHistory.add(entry);
			currentDir = file;
			loadDirectory(currentDir, false, extensionFilter, onlyListedExtensions, fileAdapter, 0, null);
		} else {
			selectedIndex = position;
			openFileAt(file, position);
		}
	}

	/**
	 * A long press offers the file menu for a folder, and the same menu with Open first for a
	 * file.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		selectedIndex = position;
		selectedFile = fileAdapter.getFile(position);
		if (selectedFile.isDirectory()) {
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(selectedFile.getName())
					.setItems(R.array.file_browser_file_menu, new FileMenuClickListener(this))
					.create();
			dialog.setOnCancelListener(new FileMenuCancelListener(this));
			dialog.show();
		} else {
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(selectedFile.getName())
					.setItems(R.array.file_browser_context_menu, new ContextMenuClickListener(this))
					.create();
			dialog.setOnCancelListener(new ContextMenuCancelListener(this));
			dialog.show();
		}
		return true;
	}

	/**
	 * Thumbnails load 300 ms after the list comes to rest.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		scrollState = state;
		if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			startDelayedRefresh();
		} else {
			refreshPending = true;
			if (delayedCallback != null) {
				delayedCallback.cancelled = true;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && refreshPending && !bookmarkList.isEmpty()) {
			startDelayedRefresh();
		}
	}

	private void startDelayedRefresh() {
		if (delayedCallback != null) {
			delayedCallback.cancelled = true;
		}
		delayedCallback = new DelayedCallback(this);
		new Thread(delayedCallback).start();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * 111 moves and 113 copies the names in editFileNames into the folder the chooser returned.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if ((requestCode == 111 || requestCode == 113) && resultCode == Activity.RESULT_OK) {
			editDir = new File(intent.getStringExtra("com.veltebex.android.neomemofree.DirChooserDirPath"));
			editFileNamesIndex = 0;
			editFilePaths.clear();
			editFilePathsIndex = 0;
			errorFilePaths.clear();
			overwriteErrorFilePaths.clear();
			overwriteAll = false;
			if (requestCode == 111) {
				startMoveTask();
			} else {
				startCopyTask();
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Builds and shows dialog id: 1 menu, 19 new folder or file, 5 its name, 7 rename, 17 delete,
	 * 14 and 15 the overwrite question of a move and a copy, 20 size of the selected item, 49 size
	 * of the current folder, 21 sort order, 33 bookmarks, 31 bookmark list, 32 bookmark options,
	 * 30 add a bookmark, 90 to 92 the failures of a move, copy and delete.
	 */
	protected void showAppDialog(int id) {
		LayoutInflater inflater = LayoutInflater.from(this);
		switch (id) {
		case 1: {
			ListView list = new ListView(this);
			list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
					getResources().getStringArray(R.array.file_browser_menu)));
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.menu_menu)
					.setView(list)
					.setNegativeButton(R.string.dialog_cancel, new DismissListener(this))
					.create();
			list.setOnItemClickListener(new HelpMenuItemClickListener(this, dialog));
			dialog.setOnCancelListener(new BackCancelListener(this));
			dialog.show();
			break;
		}
		case 19: {
			candidateName = "";
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.menu_new)
					.setItems(R.array.file_browser_new_item, new ChoiceClickListener(this))
					.setNegativeButton(R.string.dialog_cancel, new NeutralClickListener(this))
					.create();
			dialog.setOnCancelListener(new CancelListener(this));
			dialog.show();
			break;
		}
		case 5:
		case 7: {
			View view = inflater.inflate(R.layout.name_input_dialog, null);
			EditText nameEditText = (EditText) view.findViewById(R.id.name_name_edittext);
			nameEditText.setFilters(new InputFilter[] { new FileNameInputFilter() });
			view.findViewById(R.id.name_input_description).setVisibility(View.GONE);
			view.findViewById(R.id.name_input_extension_checkbox).setVisibility(View.GONE);
			nameEditText.setText(candidateName);
			nameEditText.selectAll();
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(view);
			if (id == 5) {
				builder.setTitle(candidateIsDir ? R.string.new_folder_title : R.string.new_file_title)
						.setPositiveButton(R.string.dialog_ok, new CreateItemListener(this, nameEditText))
						.setNegativeButton(R.string.dialog_cancel, new CancelClickListener(this));
			} else {
				builder.setTitle(R.string.rename_title)
						.setPositiveButton(R.string.dialog_ok, new RenameFileListener(this, nameEditText))
						.setNegativeButton(R.string.dialog_cancel, new DismissClickListener(this));
			}
			builder.create().show();
			break;
		}
		case 17: {
			StringBuilder text = new StringBuilder(getText(R.string.file_delete_confirm));
			for (int i = 0; i < editFileNames.length; i++) {
				text.append("\n").append(editFileNames[i]);
			}
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.delete_dialog_title)
					.setView(messageView(text.toString()))
					.setPositiveButton(R.string.dialog_yes, new ClearAllItemsClickListener(this))
					.setNegativeButton(R.string.dialog_no, new ClearPendingListener(this))
					.create();
			dialog.setCancelable(false);
			dialog.show();
			break;
		}
		case 14:
		case 15: {
			// The task waits for the answer, so its process dialog goes meanwhile.
			dismissProcessDialog();
			String text = getText(R.string.file_overwrite_confirm) + "\n\n" + confirmCurrentFile.getAbsolutePath();
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setView(messageView(text));
			AlertDialog dialog;
			if (id == 14) {
				dialog = builder.setTitle(R.string.move_dialog_title)
						.setPositiveButton(R.string.dialog_yes, new ConfirmActionClickListener(this))
						.setNegativeButton(R.string.dialog_no, new ClearSelectionClickListener(this))
						.create();
				dialog.setOnCancelListener(new ClearSelectionCancelListener(this));
			} else {
				dialog = builder.setTitle(R.string.copy_dialog_title)
						.setPositiveButton(R.string.dialog_yes, new ConfirmAndRefreshClickListener(this))
						.setNegativeButton(R.string.dialog_no, new ClearSelectionButtonListener(this))
						.create();
				dialog.setOnCancelListener(new ClearSelectionDismissListener(this));
			}
			dialog.show();
			break;
		}
		case 20:
		case 49: {
			File target = id == 20 ? selectedFile : currentDir;
			View view = inflater.inflate(R.layout.file_size_dialog, null);
			TextView sizeView = (TextView) view.findViewById(R.id.file_size_text);
			TextView countView = (TextView) view.findViewById(R.id.file_count_text);
			String template = getText(R.string.file_count_text).toString();
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle(target.getAbsolutePath())
					.setView(view)
					.setPositiveButton(R.string.dialog_ok, new SetFlagClickListener(this))
					.create();
			dialog.setOnCancelListener(new SetFlagCancelListener(this));
			dialog.show();
			cancelFlag = false;
			if (target.isDirectory()) {
				new Thread(new SizeCalculationTask(this, target, sizeView, countView, template)).start();
			} else {
				uiHandler.post(new SizeDisplayFromActivityRunnable(this, target.length(), sizeView, countView, template, 1, 0));
			}
			break;
		}
		case 21: {
			View view = inflater.inflate(R.layout.sort_dialog, null);
			Spinner spinner = (Spinner) view.findViewById(R.id.sort_spinner);
			spinner.setSelection(sortSettings.getSortMode());
			CheckBox descending = (CheckBox) view.findViewById(R.id.sort_descending_checkbox);
			descending.setChecked(!sortSettings.isAscending());
			new AlertDialog.Builder(this)
					.setTitle(R.string.sort_title)
					.setView(view)
					.setPositiveButton(R.string.dialog_ok, new ConfirmSettingsListener(this, spinner, descending))
					.setNegativeButton(R.string.dialog_cancel, new NoOpClickListener2(this))
					.create().show();
			break;
		}
		case 33: {
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.bookmarks_title)
					.setItems(R.array.file_browser_bookmark_menu, new ChoiceDialogListener(this))
					.setNegativeButton(R.string.dialog_cancel, new NoOpClickListener3(this))
					.create();
			dialog.setOnCancelListener(new EmptyCancelListener(this));
			dialog.show();
			break;
		}
		case 31: {
			dataArray = new BookmarkDatabase(this).loadAll();
			new AlertDialog.Builder(this)
					.setTitle(R.string.bookmarks_title)
					.setAdapter(new IconTextAdapter(this, this), new ItemChoiceListener(this))
					.setNegativeButton(R.string.dialog_cancel, new NoOpClickListener4(this))
					.create().show();
			break;
		}
		case 32: {
			ListView list = new ListView(this);
			list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
					getResources().getStringArray(R.array.file_browser_bookmark_options)));
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.bookmarks_title)
					.setView(list)
					.setNegativeButton(R.string.dialog_cancel, new NoOpClickListener5(this))
					.create();
			list.setOnItemClickListener(new OptionsItemClickListener(this, dialog));
			dialog.show();
			break;
		}
		case 30: {
			// Proposes the current folder.
			View view = inflater.inflate(R.layout.bookmark_dialog, null);
			EditText nameEditText = (EditText) view.findViewById(R.id.bookmark_name_edittext);
			EditText pathEditText = (EditText) view.findViewById(R.id.bookmark_path_edittext);
			CheckBox iconCheckBox = (CheckBox) view.findViewById(R.id.bookmark_icon_checkbox);
			nameEditText.setText(currentDir.getName().length() == 0 ? currentDir.getAbsolutePath() : currentDir.getName());
			pathEditText.setText(currentDir.getAbsolutePath());
			new AlertDialog.Builder(this)
					.setTitle(R.string.bookmark_add_title)
					.setView(view)
					.setPositiveButton(R.string.dialog_ok, new BookmarkSaveClickListener(this, nameEditText, pathEditText, iconCheckBox))
					.setNegativeButton(R.string.dialog_cancel, new NoOpClickListener(this))
					.create().show();
			break;
		}
		case 90:
		case 91:
		case 92: {
			StringBuilder text = new StringBuilder(getText(id == 90 ? R.string.move_file_failed_error
					: id == 91 ? R.string.copy_file_failed_error : R.string.delete_in_failed_error));
			for (int i = 0; i < errorFilePaths.size(); i++) {
				text.append("\n").append(errorFilePaths.get(i));
			}
			if (overwriteErrorFilePaths.size() > 0) {
				text.append("\n\n").append(getText(R.string.overwrite_type_mismatch_error));
				for (int i = 0; i < overwriteErrorFilePaths.size(); i++) {
					text.append("\n").append(overwriteErrorFilePaths.get(i));
				}
			}
			DialogInterface.OnClickListener okListener = id == 90 ? new ResetListStateListener(this)
					: id == 91 ? new ClearSelectionListener(this) : new OkClickListener(this);
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.error_dialog_title)
					.setView(messageView(text.toString()))
					.setPositiveButton(R.string.dialog_ok, okListener)
					.create();
			dialog.setCancelable(false);
			dialog.show();
			break;
		}
		}
	}

	private View messageView(String text) {
		View view = LayoutInflater.from(this).inflate(R.layout.message_dialog, null);
		((TextView) view.findViewById(R.id.message_textview)).setText(text);
		return view;
	}
}

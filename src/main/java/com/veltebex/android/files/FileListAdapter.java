/*
 * Supplies the file list or grid of FileBrowserActivity from an array of File objects, plus a
 * parallel array of checked flags in checkbox mode. The activity changes the contents through
 * setFiles, add, removeAt and clear, and the list view pulls rows through getCount and getView.
 * getView inflates one of four layouts chosen by viewMode and reuses rows through FileViewHolder
 * tags. For a recycled row it frees the cached thumbnail first. It also keeps
 * activity.bookmarkList in step: each bound row is removed, then added back only when its icon
 * category is 3.
 */
package com.veltebex.android.files;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltebex.android.format.FileSizeFormatter;
import com.veltebex.android.neomemofree.R;
import com.veltebex.android.util.ErrorFormatter;

import java.io.File;
import java.util.Date;

public class FileListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    
    final FileBrowserActivity activity;
    
    /**
     * Replaced, never changed in place, by every change method, so its length always equals
     * getCount().
     */
    private File[] files = new File[0];
    /**
     * Only clear, and setFiles in mode 3, resize it. getView reads it by position in mode 3.
     */
    private boolean[] checked = new boolean[0];

    // 1: detail, 2: with path, 3: with checkbox, 4: grid
    private int viewMode = 1; 

    public FileListAdapter(FileBrowserActivity activity, Context context) {
    	this.activity = activity;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    
    public File getFile(int position) {
        return files[position];
    }
    
    public void clear() {
        this.files = new File[0];
        this.checked = new boolean[0];
    }
    
    /**
     * Appends one file by copying into an array one entry longer; for example, three files become
     * four, with the new one at index 3. Callers still have to call notifyDataSetChanged, as
     * FileAddRunnable does.
     */
    public void add(File file) {
        int length = this.files.length;
        File[] newFiles = new File[length + 1];
        System.arraycopy(this.files, 0, newFiles, 0, length);
        newFiles[length] = file;
        this.files = new File[length + 1];
        System.arraycopy(newFiles, 0, this.files, 0, newFiles.length);        
    }
    
    /**
     * Copies the given array, so later changes to the caller's array do not alter the list. The
     * checked flags are reset to all false only in checkbox mode.
     */
    public void setFiles(File[] files) {

        this.files = new File[files.length];
        System.arraycopy(files, 0, this.files, 0, files.length);
        if (viewMode == 3) {
            this.checked = new boolean[files.length];
        }
    }
    
    /**
     * Removes one entry by copying the parts before and after it. With five files and position 2,
     * indices 0 and 1 keep their places and indices 3 and 4 shift to 2 and 3, leaving four files.
     */
    public void removeAt(int position) {
        File[] newFiles = new File[this.files.length - 1];
        // Nothing lies before position 0 or after the last index, so the matching copy is skipped
        // at that end.
        if (position > 0) {
            System.arraycopy(this.files, 0, newFiles, 0, position);
        }
        if (position < this.files.length - 1) {
            System.arraycopy(this.files, 
                             position + 1,
                             newFiles,
                             position,
                             this.files.length - (position + 1));
        }
        this.files = new File[this.files.length - 1];
        if (this.files.length > 0) {
            System.arraycopy(newFiles, 0, this.files, 0, newFiles.length);
        }
    }
    
    public void setViewMode(int mode) {
        this.viewMode = mode;
    }

    @Override
    public int getCount() {
        return files.length;
    }

    @Override
    public Object getItem(int position) {
        // Items are identified only by position; callers use getFile to reach the File itself.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return Long.valueOf(position);
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        
        View retView = convertView;

        FileViewHolder holder;
        
        // New row: inflates the layout for the current mode and caches its name and icon views in
        // a holder stored as the view's tag.
        if (convertView == null) {
            holder = new FileViewHolder(activity);
            
            switch (viewMode) {
                case 1: 
                    retView = inflater.inflate(R.layout.list_item_icon_text_size_date_white, null);
                    break;
                case 2: 
                    retView = inflater.inflate(R.layout.list_item_icon_text_size_date_path_white, null);
                    break;
                case 3: 
                    retView = inflater.inflate(R.layout.list_item_icon_text_size_date_checkbox_white, null);
                    break;
                case 4: 
                    retView = inflater.inflate(R.layout.main_file_grid, null);
                    break;
                default: 
            }
            holder.nameView = (TextView) retView.findViewById(R.id.file_list_name_text);
            holder.iconView = (ImageView) retView.findViewById(R.id.file_list_icon);
            
            retView.setTag(holder);
        
        } else {
            // The bitmap cached for the row's previous file is recycled and removed from
            // thumbnailCache before the row shows another file, so the cache never hands out a
            // recycled bitmap.
            holder = (FileViewHolder) retView.getTag();
            String path = holder.file.getAbsolutePath();
            // release the thumbnail of the recycled row
            Bitmap thumbnail = activity.thumbnailCache.get(path);
            if (thumbnail != null) {
                thumbnail.recycle();
                activity.thumbnailCache.remove(path);
            }
        }
        try {
            holder.file = files[position];

            holder.nameView.setText(files[position].getName());
            
            if (viewMode != 4) {
                holder.dateView = (TextView) retView.findViewById(R.id.file_list_date_text);
                // If a recycled view's layout has no date field, a fresh view is inflated for the
                // current mode, and the holder's views and tag are moved to it.
                if (holder.dateView == null) {
                    activity.bookmarkList.remove(retView);
                    switch (viewMode) {
                        case 1: 
                            retView = inflater.inflate(R.layout.list_item_icon_text_size_date_white, null);
                            break;
                        case 2: 
                            retView = inflater.inflate(R.layout.list_item_icon_text_size_date_path_white, null);
                            break;
                        case 3: 
                            retView = inflater.inflate(R.layout.list_item_icon_text_size_date_checkbox_white, null);
                            break;
                        default: 
                            break;
                    }
                    holder.nameView = (TextView) retView.findViewById(R.id.file_list_name_text);
                    holder.iconView = (ImageView) retView.findViewById(R.id.file_list_icon);
                    retView.setTag(holder);
                    holder.dateView = (TextView) retView.findViewById(R.id.file_list_date_text);
                }
                holder.dateView.setText(FileBrowserActivity.dateFormat.format(new Date(files[position].lastModified())));
            }
            // Every bound row is first removed from bookmarkList and is added back below only if
            // its file's icon category is 3. This stops the list from keeping a row that now shows
            // another file.
            activity.bookmarkList.remove(retView);
            
            // A directory gets icon 99997 when list() returns null or an empty array, and 0
            // otherwise, so its contents are listed each time the row is bound.
            if (files[position].isDirectory()) {
                String[] files2 = files[position].list();
                int iconNo =  (files2 == null || files2.length == 0) ? 99997 : 0; 
                holder.iconView.setIconNo(iconNo);
            } else {
                String ext = FileUtils.getExtension(files[position]);
                int icon;
                
                // A file with no extension gets icon 99999. Otherwise the extension is mapped to a
                // MIME type, and FileUtils turns that type into a category number.
                if (ext == null) {
                    icon = 99999;
                } else {
                    String type = FileUtils.getMimeType(activity, ext);
                    icon = FileUtils.getMimeCategory(type);
                }
                holder.iconNo = icon;
                holder.iconView.setIconNo(icon);
                if (icon == 3) {
                    activity.bookmarkList.add(retView);
                }
            }
            // Directories show an empty size; files show their length as formatted by
            // FileSizeFormatter.
            if (viewMode != 4) {
                holder.sizeView = (TextView) retView.findViewById(R.id.file_list_size_text);
                if (files[position].isDirectory()) {
                    holder.sizeView.setText("");
                } else {
                    holder.sizeView.setText(FileSizeFormatter.formatHumanSize(files[position].length()));
                }
            }
            switch (viewMode) {
                case 2: {
                    holder.pathView = (TextView) retView.findViewById(R.id.file_list_path_text);
                    String parentPath = files[position].getParent();
                    // getParent() returns null for a path with no parent, and then the path of
                    // FileBrowserActivity.rootDir is shown instead.
                    if (parentPath != null) {
                        holder.pathView.setText(parentPath + "/");
                    } else {
                        holder.pathView.setText(FileBrowserActivity.rootDir.getAbsolutePath());
                    }
                    break;
                } 
                case 3: {
                    holder.checkBox = (CheckBox) retView.findViewById(R.id.file_list_check);
                    // checked has to be at least as long as files here, which holds when setFiles
                    // ran while viewMode was 3.
                    holder.checkBox.setChecked(checked[position]);
                break;
                } 
                default:
                    break;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            this.files = new File[0];
        }
        return retView;
    }
}

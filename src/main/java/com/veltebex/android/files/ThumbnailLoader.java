package com.veltebex.android.files;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.veltebex.android.util.ErrorFormatter;

import java.io.File;

// Thumbnail-loader thread: walks the pending item views looking for items tagged
// with iconNo == 3, decodes each image down to a view-sized bitmap and swaps it
// in as the item's icon. Runs off the UI thread.
class ThumbnailLoader implements Runnable {
    final FileBrowserActivity activity;

    ThumbnailLoader(FileBrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * Walks bookmarkList and removes each processed view from it. Views whose iconNo is not 3 stay
     * in the list. refreshPending is set when the walk ends, even if an exception escapes.
     */
    @Override
    public void run() {
	try {
	    Paint paint = new Paint();
	    for (int i = 0; i < activity.bookmarkList.size(); i++) {
		View v = activity.bookmarkList.get(i);
		FileViewHolder holder = (FileViewHolder)v.getTag();
		File file = holder.file;
		int iconNo = holder.iconNo;
		if (iconNo == 3) {
		    Bitmap orig = null;
		    try {
			int w = holder.iconView.getWidth();
			int h = holder.iconView.getHeight();
			// decodeFile returns null for unreadable or non-image files. No thumbnail is made
			// then, but the view is still dropped from the list.
			orig = BitmapFactory.decodeFile(holder.file.getAbsolutePath());
			if (orig != null) {
			    Bitmap thumbnail = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			    Canvas canvas = new Canvas(thumbnail);
			    int imgH = orig.getWidth();
			    int imgV = orig.getHeight();
			    int maxSize = Math.max(imgH, imgV);
			    // Images no wider or taller than the view width are drawn at their own size.
			    if (maxSize > w) {
				Matrix matrix = new Matrix();
				// Scales the longer side down to w. For a 1000x500 image with w = 100, ratio =
				// min(0.1, 0.2) = 0.1, giving 100x50.
				float ratio = Math.min(w / (float)imgH, w / (float)imgV);
				matrix.postScale(ratio, ratio);
				Bitmap scaled = Bitmap.createBitmap(orig, 0, 0, imgH, imgV, matrix, true);
				canvas.drawBitmap(scaled, 
					      	(w-(imgH*ratio))/2, 
					      	(w-(imgV*ratio))/2, 		 
					      	paint
						 );
				scaled.recycle();
			    } else {
				canvas.drawBitmap(orig, (w-imgH)/2, (w-imgV)/2, paint);
			    }
			    if (orig != null) {
				orig.recycle();
				orig = null;
			    }
					
			    // A bitmap already cached for this path is recycled first, so the cache keeps at
			    // most one bitmap per path.
			    Bitmap currentThumbnail = null;
			    if ((currentThumbnail = activity.thumbnailCache.get(holder.file.getAbsolutePath())) != null) {
				currentThumbnail.recycle();
				activity.thumbnailCache.remove(holder.file.getAbsolutePath());
			    }
			    // The holder may have been rebound while decoding. The thumbnail is shown and
			    // cached only if the holder still has iconNo 3 and the same file; otherwise it is
			    // recycled.
			    if (holder.iconNo == 3 && file.equals(holder.file)) {
				holder.iconView.setImageBitmap(thumbnail);
				activity.thumbnailCache.put(holder.file.getAbsolutePath(), thumbnail);
			    } else {
				thumbnail.recycle();
			    }
			}
		    } catch (Throwable t) {
			Log.e("NeoMemo Free", ErrorFormatter.format(t));
		    } finally {
			if (orig != null)
			    orig.recycle();
		    }
		    // Drop the processed view from the pending list.
		    try {
			activity.bookmarkList.remove(v);
		    } catch (Throwable t) {}
		    // Step back one index so the walk doesn't skip the item that slid into this slot.
		    --i;
		}
		// Stop early once the flag has been raised elsewhere.
		if (activity.refreshPending) {
		    break;
		}
	    }
	} finally {
	    activity.refreshPending = true;
	}
    } // run()
}

/*
 * Opens the dialog whose id arrives in the message bundle under the DialogId key, the key
 * FileTransferTask uses; Bundle.getInt gives 0 when the key is missing.
 */
package com.veltebex.android.files;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class DialogMessageHandler extends Handler {
		final FileBrowserActivity activity;
		DialogMessageHandler(FileBrowserActivity activity) {
			this.activity = activity;
		}
		@Override
		public void handleMessage(Message msg)
		{	
			// Get the parameter of the message
			final Bundle data = msg.getData();
			int messageId = data.getInt("DialogId");
			
			// Show the dialog
			activity.openDialog(messageId);
		}
	}

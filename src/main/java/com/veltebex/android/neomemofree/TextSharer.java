/*
 * Looks up a memo by the given text in MemoDatabase and, when one is found, opens the system
 * chooser to send its body as plain text. On any failure it logs the error and posts the
 * internal_error text to fileHandler under the ErrorMessage key. The finally block always sets
 * stopped and hides progress, whether sharing worked or not.
 */
package com.veltebex.android.neomemofree;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

/**
 * Runs to share text data to other application.
 */
class TextSharer implements Runnable {
	
	final DeferredPostRunnable owner;
	private final String text;
	
	TextSharer(DeferredPostRunnable owner, String text){
		this.owner = owner;
		this.text = text;
	}
	
	public void run(){
		try{
			MemoDatabase db = new MemoDatabase(owner.activity);
			// The third array element is taken as the memo body; a null result means nothing is
			// shared.
			Object[] result = db.getMemo(text, false);
			
			if(result != null){
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, (String)result[2]);
				owner.activity.startActivity(Intent.createChooser(intent, owner.activity.getString(R.string.texteditor_operation_edit_send_text)));
			}
		}catch(Throwable e){
			// Progress is hidden before the error message is posted.
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
			owner.activity.hideProgress();
			owner.activity.stopped = true;
			
			//表示
			Message message1 = new Message();
			Bundle bundle1 = new Bundle();
			bundle1.putString("ErrorMessage", owner.activity.getText(R.string.internal_error).toString());
			message1.setData(bundle1);
			owner.activity.fileHandler.sendMessage(message1);
		}finally{
			owner.activity.stopped = true;
			owner.activity.hideProgress();
		}
	}
}

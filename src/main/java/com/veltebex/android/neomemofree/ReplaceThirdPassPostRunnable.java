/*
 * UI-thread step posted by ReplaceThirdPassRunnable. It swaps each valuesD string back to the
 * keysC string at the same index and inserts the result into the editor. Whatever happens, it then
 * flags the worker idle and hides the processing dialog.
 */
package com.veltebex.android.neomemofree;

import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

//UIスレッド
class ReplaceThirdPassPostRunnable implements Runnable {
	
	ReplaceThirdPassRunnable owner;
	
	
	private final String text;
	
	ReplaceThirdPassPostRunnable(ReplaceThirdPassRunnable runnable, String txt) {
		
		owner = runnable;
		
		text = txt;
	}
	
	public void run() {
		
		try {
			
			String replacedText = text;
			
			LineBreakReplacements replacements = new LineBreakReplacements();
			
			// Pairs apply in index order, each on the previous output, so a later pair can match
			// text that an earlier one produced.
			for (int i = 0; i < replacements.keysC.length; i++) {
				
				replacedText = replacedText.replace(replacements.valuesD[i], replacements.keysC[i]);
			}
			
			owner.activity.textEditView.insertText(replacedText, false);
		}
		catch (Throwable e) {
			
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
			
			owner.activity.textEditView.errorHandler.stop();
			
			owner.activity.sendErrorMessage(e);
		}
		finally {
			
			owner.activity.workerIdle = true;
			
			owner.activity.hideProcessingDialog();
		}
	}
}

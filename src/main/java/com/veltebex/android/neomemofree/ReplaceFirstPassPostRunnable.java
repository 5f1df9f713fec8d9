/*
 * UI-thread step posted by ReplaceFirstPassRunnable. It swaps each keysA string for the valuesB
 * string at the same index and inserts the result into the editor. Whatever happens, it then flags
 * the worker idle and hides the processing dialog.
 */
package com.veltebex.android.neomemofree;

import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

//UIスレッド
class ReplaceFirstPassPostRunnable implements Runnable {
	
	ReplaceFirstPassRunnable owner;
	
	
	private final String text;
	
	ReplaceFirstPassPostRunnable(ReplaceFirstPassRunnable runnable, String txt) {
		
		owner = runnable;
		
		text = txt;
	}
	
	public void run() {
		
		try {
			
			String replacedText = text;
			
			LineBreakReplacements replacements = new LineBreakReplacements();
			
			// Pairs apply in index order, each on the previous output, so a later key can match
			// text that an earlier value produced.
			for (int i = 0; i < replacements.keysA.length; i++) {
				
				replacedText = replacedText.replace(replacements.keysA[i], replacements.valuesB[i]);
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

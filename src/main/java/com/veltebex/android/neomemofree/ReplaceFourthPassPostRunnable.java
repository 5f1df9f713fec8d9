/*
 * UI-thread step posted by ReplaceFourthPassRunnable. It swaps each valuesD string for the valuesE
 * string at the same index and inserts the result into the editor. Whatever happens, it then flags
 * the worker idle and hides the processing dialog.
 */
package com.veltebex.android.neomemofree;

import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

//UIスレッド
class ReplaceFourthPassPostRunnable implements Runnable {
	
	ReplaceFourthPassRunnable owner;
	
	
	private final String text;
	
	ReplaceFourthPassPostRunnable(ReplaceFourthPassRunnable runnable, String txt) {
		
		owner = runnable;
		
		text = txt;
	}
	
	public void run() {
		
		try {
			
			String replacedText = text;
			
			LineBreakReplacements replacements = new LineBreakReplacements();
			
			// The loop count comes from keysC, so valuesD and valuesE must be at least that long;
			// pairs apply in index order on the previous output.
			for (int i = 0; i < replacements.keysC.length; i++) {
				
				replacedText = replacedText.replace(replacements.valuesD[i], replacements.valuesE[i]);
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

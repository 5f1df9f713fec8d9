/*
 * Binds a result receiver to one TextEditView, posting through that view's handler, and does
 * nothing with any result it receives.
 */
package com.veltebex.android.neomemofree;

import android.os.Bundle;
import android.os.ResultReceiver;

class CommitSelectionReceiver extends ResultReceiver {
	final TextEditView textView;

    CommitSelectionReceiver(TextEditView v) {
        super(v.getHandler());
        textView = v;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
	}

}

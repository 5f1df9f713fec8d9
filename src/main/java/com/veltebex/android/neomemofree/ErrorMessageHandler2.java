/*
 * Handler that turns each incoming message into a modal error dialog over the main activity,
 * reading the text from the message bundle.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

// ---- メッセージ表示ハンドラ
class ErrorMessageHandler2
  extends Handler
{
  final MainActivity activity;

  ErrorMessageHandler2(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    // Runs on the handler's looper thread, so posting here lets other threads show the dialog; a
    // bundle without the ErrorMessage key yields null.
    String text = msg.getData().getString("ErrorMessage");
    AlertDialog dlg = new AlertDialog.Builder(activity)
    .setTitle(R.string.error_dialog_title)
      .setMessage(text)
      .setPositiveButton(R.string.dialog_ok,
                         new ErrorDialogOkListener(this))
        .setIcon(android.R.drawable.ic_dialog_alert)
          .create();
    dlg.setCancelable(false); // ダイアログの表示/非表示はボタン操作を必須とする
    dlg.show();
  }
}

package com.veltebex.android.neomemofree;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 文字サイズ選択ダイアログの見本表示. The size is in dp, as TextEditView.setFontSize takes it.
 */
public class TextSizeView extends TextView {

	public TextSizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextSize(int size) {
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}
}

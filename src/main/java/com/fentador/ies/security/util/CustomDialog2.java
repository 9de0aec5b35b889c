/*
 * Dialog with a text field for a hand-typed code; confirming passes its text to
 * CaptureActivity.getRegCode with fromScan false.
 */
package com.fentador.ies.security.util;

import android.app.AlertDialog;
import android.widget.EditText;
import com.fentador.ies.security.CaptureActivity;

public class CustomDialog2 extends AlertDialog {
	public CustomDialog2(CaptureActivity activity) {
		super(activity);
		EditText editText = new EditText(activity);
		setView(editText);
		setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> activity.getRegCode(editText.getText().toString(), false));
	}
}

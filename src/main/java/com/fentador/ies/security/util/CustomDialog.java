/*
 * Alert dialog with one confirm button that hands the click to a View listener.
 */
package com.fentador.ies.security.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class CustomDialog extends AlertDialog {
	public CustomDialog(Context context, View.OnClickListener listener) {
		super(context);
		// The listener receives the pressed button view, not the dialog.
		setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> listener.onClick(getButton(which)));
	}

	public void setTip(String tip, boolean fromScan) { setMessage(tip); }
}

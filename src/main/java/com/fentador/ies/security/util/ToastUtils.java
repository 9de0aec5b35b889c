/*
 * getInstance returns a lambda over the context that shows each message as a short toast.
 */
package com.fentador.ies.security.util;

import android.content.Context;
import android.widget.Toast;

public interface ToastUtils {
	void showToast(String msg);

	static ToastUtils getInstance(Context context) {
		return msg -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}

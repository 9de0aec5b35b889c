/*
 * Lets an activity's content draw behind a transparent status bar.
 */
package com.fentador.ies.security.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class BarUtils {
	public static void setStatusBarFullTransparent(Activity activity) {
		activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
		// Layout flags only: the bar stays visible and content extends under it.
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}
}

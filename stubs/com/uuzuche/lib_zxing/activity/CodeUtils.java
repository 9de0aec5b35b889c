// Stand-in for the camera scanning library com.uuzuche.lib_zxing.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;

public class CodeUtils {
	/**
	 * Stores the layout id in a field, unlike the library, which passes it as fragment arguments.
	 */
	public static void setFragmentArgs(CaptureFragment fragment, int layoutId) { fragment.layoutId = layoutId; }

	public interface AnalyzeCallback {
		void onAnalyzeSuccess(Bitmap bitmap, String result);

		void onAnalyzeFailed();
	}
}

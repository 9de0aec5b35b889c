/*
 * Robolectric tests drive CaptureActivity by calling its scan callback and clicking its views,
 * with lookups answered by a local server on base_url's port. open must run first in each test: it
 * makes IO work run inline, seeds a location, builds the activity from tag and title extras and
 * optionally feeds one scanned string. shown then drains the main looper and returns the finish
 * result or the latest alert message.
 */
package com.fentador.ies.security;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.View;
import android.widget.*;
import com.amap.api.location.AMapLocation;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import lookup.LookupServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
	private static final String URL = "http://ies.example/qr/1001";
	/**
	 * -1 is RESULT_OK; the extras carry the codes the server returns for URL.
	 */
	private static final String FOUND = "-1 Bundle[{registration=31103201001, result_type=1, ele=E1001, scan=true}]";
	/**
	 * Static so the server starts once and later tests reuse it instead of binding the port again.
	 */
	private static boolean serving;
	private CaptureActivity activity;

	private String open(int tag, String scanned) throws Exception {
		// Schedulers.io() work now runs on the calling thread, so the reply is handled before
		// shown looks.
		RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
		if (!serving) LookupServer.main(new String[] {MyApplication.mApp.getString(R.string.base_url)});
		serving = true;
		// onLocationChanged keeps this fix only if its error code is success.
		MyApplication.mApp.onLocationChanged(new AMapLocation("gps"));
		activity = Robolectric.buildActivity(CaptureActivity.class, new Intent().putExtra("tag", tag).putExtra("title", "T")).setup().get();
		if (scanned == null) return null;
		// Calls the activity's scan callback directly, with no camera frame.
		activity.analyzeCallback.onAnalyzeSuccess(null, scanned);
		return shown();
	}

	private String shown() {
		ShadowLooper.idleMainLooper();
		if (activity.isFinishing()) return shadowOf(activity).getResultCode() + " " + shadowOf(activity).getResultIntent().getExtras();
		return "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
	}

	@Test
	public void opensWithTheCallersExtras() throws Exception {
		open(1, null);
		assertEquals("T", ((TextView) activity.findViewById(R.id.tv_title)).getText());
		assertEquals(View.GONE, activity.findViewById(R.id.btn_code).getVisibility());
		activity.findViewById(R.id.img_btn).performClick();
		assertEquals(true, activity.isFinishing());
	}

	@Test
	public void scannedUrlIsLookedUp() throws Exception {
		// URL plus 9 matches no row and gets the not-found alert; the bare URL finishes the
		// activity.
		assertEquals("未找到该电梯", open(0, URL + 9));
		assertEquals(FOUND, open(0, URL));
	}

	@Test
	public void typedCodeIsLookedUp() throws Exception {
		open(0, null);
		activity.findViewById(R.id.btn_code).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) shadowOf(dialog).getView()).setText("31103201001");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(FOUND, shown());
	}

	@Test
	public void maintenanceAndAccidentCodesGoBack() throws Exception {
		// Under tag 1 a plain string comes back unchanged as result.
		assertEquals("-1 Bundle[{result=accidentId, result_type=1, scan=false}]", open(1, "accidentId"));
	}

	@Test
	public void unsupportedCodesAndEmptyFramesAreRefused() throws Exception {
		// Tag 1 refuses the lookup URL with an alert; a failed decode shows a toast instead.
		assertEquals("二维码无法识别", open(1, URL));
		activity.analyzeCallback.onAnalyzeFailed();
		assertEquals("二维码解析失败", ShadowToast.getTextOfLatestToast());
	}
}

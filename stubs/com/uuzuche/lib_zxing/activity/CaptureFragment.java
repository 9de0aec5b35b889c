// Stand-in for the camera scanning library com.uuzuche.lib_zxing; camera frames go to getHandler().decode.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.*;
import androidx.fragment.app.Fragment;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class CaptureFragment extends Fragment {
	int layoutId;
	private CodeUtils.AnalyzeCallback analyzeCallback;
	private CameraInitCallBack cameraInitCallBack;
	private final DecodeHandler handler = new DecodeHandler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Always reports success without opening a camera; the library calls this after real
		// camera setup and passes any exception.
		cameraInitCallBack.callBack(null);
		return inflater.inflate(layoutId, null);
	}

	public void setAnalyzeCallback(CodeUtils.AnalyzeCallback callback) { analyzeCallback = callback; }

	public void setCameraInitCallBack(CameraInitCallBack callBack) { cameraInitCallBack = callBack; }

	public DecodeHandler getHandler() { return handler; }

	public interface CameraInitCallBack {
		void callBack(Exception e);
	}

	public class DecodeHandler {
		private boolean decoding = true;

		public void decode(Bitmap frame) {
			if (!decoding) return;
			decoding = false;
			int w = frame.getWidth(), h = frame.getHeight();
			int[] pixels = new int[w * h];
			frame.getPixels(pixels, 0, w, 0, 0, w, h);
			try {
				analyzeCallback.onAnalyzeSuccess(frame, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText());
			} catch (ReaderException e) {
				analyzeCallback.onAnalyzeFailed();
			}
		}

		public void restartPreviewAndDecode() { decoding = true; }
	}
}

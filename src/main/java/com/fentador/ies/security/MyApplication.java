/*
 * Holds the application as a static singleton and starts a location client that keeps the latest
 * successful fix.
 */
package com.fentador.ies.security;

import android.app.Application;
import com.amap.api.location.*;

public class MyApplication extends Application implements AMapLocationListener {
	public static MyApplication mApp;
	private AMapLocation aMapLocation;

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;
		AMapLocationClient client = new AMapLocationClient(this);
		client.setLocationListener(this);
		client.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Failed fixes are dropped, so getaMapLocation returns the last good fix, or null before
		// any arrives.
		if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) aMapLocation = location;
	}

	public AMapLocation getaMapLocation() { return aMapLocation; }
}

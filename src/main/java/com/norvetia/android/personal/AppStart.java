/*
 * Splash screen that starts a Baidu location client and waits for the first result. It stores that
 * result's latitude and longitude through MyApp's static setters, then stops the client and moves
 * on to MainActivity.
 */
package com.norvetia.android.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.norvetia.android.personal.ui.MainActivity;

/**
 * 启动页: takes the location, keeps it in MyApp and opens MainActivity.
 */
public class AppStart extends Activity {

	private LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new MyLocationListener());
		mLocationClient.start();
	}

	/**
	 * 定位结果
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			MyApp.setLatitude(location.getLatitude());
			MyApp.setLontitude(location.getLongitude());
			// The client is stopped after the first result; finish() removes the splash, so Back
			// from MainActivity does not return to it.
			mLocationClient.stop();
			Intent intent = new Intent(AppStart.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}
}

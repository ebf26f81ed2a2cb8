package com.ln.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the socket edit layout with no behaviour attached.
 */
public class DeviceAddbianji extends Activity {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_cz_bj);


	}
}

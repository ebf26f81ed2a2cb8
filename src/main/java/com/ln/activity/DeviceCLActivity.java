/*
 * Maps a SeekBar to an image and a numeric label. The bar starts at 100, and the image and text
 * change only when progress lands exactly on 0, 50 or 100.
 */
package com.ln.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class DeviceCLActivity extends Activity {
	private SeekBar seek;
	private ImageView pic;
	private TextView tv;
	private Button kai;
	int i = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_cl);
		tv = (TextView) findViewById(R.id.tv_yibai);
		pic = (ImageView) findViewById(R.id.Iv_bj);
		seek = (SeekBar) findViewById(R.id.seekBar2);
		// The progress is set before the listener is attached, so this initial 100 fires no
		// callback and the image and text keep their layout values.
		seek.setProgress(100);
		SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Any other value, e.g. 73, leaves the last image and text shown.
				if (progress == 0) {
					pic.setImageResource(R.drawable.quanguan);
					tv.setText(0 + "");
				} else if (progress == 50) {
					pic.setImageResource(R.drawable.bankai);
					tv.setText(50 + "");
				} else if (progress == 100) {
					pic.setImageResource(R.drawable.quankai);
					tv.setText(100 + "");
				}

			}

		};
		seek.setOnSeekBarChangeListener(listener);

	}
}

/*
 * Simulates an air-conditioner panel purely in the UI. It offers a power toggle, temperature up
 * and down buttons, three mutually exclusive mode buttons (cooling, sleep, dehumidify) and a
 * four-step fan-speed cycle. Each control keeps its own int state field, and each mode handler
 * clears the other modes' fields, so at most one mode shows as active. While powered off, two
 * overlay layouts are shown and all controls are disabled; tapping an overlay shows a toast asking
 * the user to turn the unit on. Every handler only changes images, texts, enabled flags and state
 * fields.
 */
package com.ln.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 空调
 */
public class DeviceKTActivity extends Activity implements View.OnClickListener {
	private LinearLayout yc,yc2;
	/**
	 * Recomputed from xiadu's text on every press, so the displayed value, not this field, is what
	 * the buttons act on.
	 */
	int temperature;
	/**
	 * 0 means the on look is showing and 1 means the off look is showing; the power handler flips
	 * between the two.
	 */
	int powerState = 0;// 开关状态
	int zlState = 0;// 制冷状态
	/**
	 * Fan step from 0 to 3: 0 is off, and 1 to 3 light up that many bars.
	 */
	int fsState = 0;// 风速状态
	int smState = 0;
	int csState = 0;// 除湿状态
	private Button btnon, btnzl, btnsm, btncs, btnfs;
	private ImageView ktiv, fs1, fs2, fs3;
	private Button jia, jian;
	private TextView shangdu,xiadu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_kt);
		initBack(R.id.property_introduction_kt_back);
		jia = (Button) findViewById(R.id.zsh_apartment_tv_jia);
		jian = (Button) findViewById(R.id.zsh_apartment_tv_jian);
		btnon = (Button) findViewById(R.id.btnon);
		btnzl = (Button) findViewById(R.id.btnzl);
		btnsm = (Button) findViewById(R.id.btnsm);
		btncs = (Button) findViewById(R.id.btncs);
		btnfs = (Button) findViewById(R.id.btnfs);
		shangdu=(TextView) findViewById(R.id.tv_shangdu);
		xiadu=(TextView) findViewById(R.id.tv_xiadu);
		yc=(LinearLayout) findViewById(R.id.yc_quyu);
		yc2=(LinearLayout) findViewById(R.id.yc_anniu);
		ktiv = (ImageView) findViewById(R.id.kt_iv);
		fs1 = (ImageView) findViewById(R.id.kt_fs_1);
		fs2 = (ImageView) findViewById(R.id.kt_fs_2);
		fs3 = (ImageView) findViewById(R.id.kt_fs_3);
		// 温度+
		jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Integer.valueOf throws NumberFormatException if the label is not a plain
				// integer. Raising stops at 31: from 30 the label shows 31, and at 31 nothing
				// changes.
				String st=xiadu.getText().toString();
				temperature=Integer.valueOf(st);
				if (temperature < 31) {
					shangdu.setText((temperature + 1) + "");
					xiadu.setText((temperature + 1) + "");
				}
			}
		});
		// 温度-
		jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lowering stops at 16, mirroring the upper bound of 31; both labels always get
				// the same value.
				String st=xiadu.getText().toString();
				temperature=Integer.valueOf(st);
				if (temperature > 16) {
					shangdu.setText((temperature - 1) + "");
					xiadu.setText((temperature - 1) + "");
				}
			}
		});
		// 开关
		btnon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching off resets every mode and fan field to 0 and returns their buttons and
				// bars to the plain look. As a result, switching on again starts with no mode and
				// no fan speed.
				if (powerState == 0) {
					yc.setVisibility(View.VISIBLE);
					yc2.setVisibility(View.VISIBLE);
					btnon.setText("OFF");
					jia.setEnabled(false);
					jian.setEnabled(false);
					btnzl.setEnabled(false);
					btnsm.setEnabled(false);
					btncs.setEnabled(false);
					btnfs.setEnabled(false);
					shangdu.setVisibility(View.GONE);
					btnzl.setBackgroundResource(R.drawable.zl);
					btnsm.setBackgroundResource(R.drawable.sm);
					btncs.setBackgroundResource(R.drawable.cs);
					btnfs.setBackgroundResource(R.drawable.fs);
					ktiv.setImageResource(R.drawable.kt_guan);
					fs1.setImageResource(R.drawable.kt_fs_hui);
					fs2.setImageResource(R.drawable.kt_fs_hui);
					fs3.setImageResource(R.drawable.kt_fs_hui);

					fsState = 0;
					zlState = 0;
					smState = 0;
					csState = 0;
					powerState++;
				} else if (powerState == 1) {
					// Switching on only re-enables the controls and restores the idle picture,
					// because the mode and fan visuals were already cleared when switching off.
					yc.setVisibility(View.GONE);
					yc2.setVisibility(View.GONE);
					btnon.setText("ON");
					jia.setEnabled(true);
					jian.setEnabled(true);
					btnzl.setEnabled(true);
					btnsm.setEnabled(true);
					btncs.setEnabled(true);
					btnfs.setEnabled(true);
					shangdu.setVisibility(View.VISIBLE);
					ktiv.setImageResource(R.drawable.kongtiao);
					powerState = 0;
				}

			}
		});
		
		// 关闭时点击覆盖区域提示先开机
		yc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(DeviceKTActivity.this, "请先打开空调哦亲", Toast.LENGTH_SHORT).show();
			}
		});
		yc2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(DeviceKTActivity.this, "请先打开空调哦亲", Toast.LENGTH_SHORT).show();
			}
		});
		
		// 制冷
		btnzl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selecting cooling clears the sleep and dehumidify states and their backgrounds.
				// Pressing it again only returns to the idle picture and the plain cooling button.
				if (zlState == 0) {
					ktiv.setImageResource(R.drawable.kt_zl);
					btnzl.setBackgroundResource(R.drawable.kt_btn_zlkai);
					btnsm.setBackgroundResource(R.drawable.sm);
					btncs.setBackgroundResource(R.drawable.cs);
					btnfs.setBackgroundResource(R.drawable.fs);
					shangdu.setVisibility(View.VISIBLE);
					smState = 0;
					csState = 0;
					zlState++;
				} else if (zlState == 1) {
					ktiv.setImageResource(R.drawable.kongtiao);
					btnzl.setBackgroundResource(R.drawable.zl);
					zlState = 0;
				}
			}
		});
		btnsm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sleep mode hides the upper temperature label, and leaving sleep mode shows it
				// again.
				if (smState == 0) {
					ktiv.setImageResource(R.drawable.kt_sm);
					btnzl.setBackgroundResource(R.drawable.zl);
					shangdu.setVisibility(View.GONE);
					btnsm.setBackgroundResource(R.drawable.kt_btn_smkai);
					btncs.setBackgroundResource(R.drawable.cs);
					btnfs.setBackgroundResource(R.drawable.fs);

					zlState = 0;
					csState = 0;
					smState++;
				} else if (smState == 1) {
					ktiv.setImageResource(R.drawable.kongtiao);
					shangdu.setVisibility(View.VISIBLE);
					btnsm.setBackgroundResource(R.drawable.sm);
					smState = 0;
				}

			}
		});
		// 除湿
		btncs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dehumidify follows the same exclusive pattern as cooling: it clears the other
				// two modes, and a second press reverts to the idle picture.
				if (csState == 0) {
					ktiv.setImageResource(R.drawable.kt_chushi);
					btnzl.setBackgroundResource(R.drawable.zl);
					btnsm.setBackgroundResource(R.drawable.sm);
					btncs.setBackgroundResource(R.drawable.kt_btn_cskai);
					btnfs.setBackgroundResource(R.drawable.fs);
					shangdu.setVisibility(View.VISIBLE);

					zlState = 0;
					smState = 0;
					csState++;
				} else if (csState == 1) {
					ktiv.setImageResource(R.drawable.kongtiao);
					btncs.setBackgroundResource(R.drawable.cs);
					csState = 0;
				}
			}
		});
		// 风速
		btnfs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fan cycle does not touch the mode fields and always re-shows the upper
				// temperature label, even while sleep mode has hidden it. Successive presses go
				// from 0 to 1 bar, then 2, then 3, and back to all grey.
				shangdu.setVisibility(View.VISIBLE);
				if (fsState == 0) {
					fs1.setImageResource(R.drawable.kt_fs_hei);
					fs2.setImageResource(R.drawable.kt_fs_hui);
					fs3.setImageResource(R.drawable.kt_fs_hui);
					btnfs.setBackgroundResource(R.drawable.kt_btnkz_fso);
					fsState++;
				} else if (fsState == 1) {
					fs1.setImageResource(R.drawable.kt_fs_hei);
					fs2.setImageResource(R.drawable.kt_fs_hei);
					fs3.setImageResource(R.drawable.kt_fs_hui);
					btnfs.setBackgroundResource(R.drawable.kt_btnkz_fst);
					fsState++;
				} else if (fsState == 2) {
					fs1.setImageResource(R.drawable.kt_fs_hei);
					fs2.setImageResource(R.drawable.kt_fs_hei);
					fs3.setImageResource(R.drawable.kt_fs_hei);
					btnfs.setBackgroundResource(R.drawable.kt_btnkz_fsh);
					fsState++;
				} else if (fsState == 3) {
					fs1.setImageResource(R.drawable.kt_fs_hui);
					fs2.setImageResource(R.drawable.kt_fs_hui);
					fs3.setImageResource(R.drawable.kt_fs_hui);
					btnfs.setBackgroundResource(R.drawable.fs);
					fsState = 0;
				}
			}
		});
	}

	/**
	 * Binds the given back label so that a tap finishes this activity. It relies on the content
	 * view already being set, which is why onCreate calls it after setContentView.
	 */
	public void initBack(int tvBackid) {
		// 返回
		TextView tvBack = (TextView) findViewById(tvBackid);
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeviceKTActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}
}

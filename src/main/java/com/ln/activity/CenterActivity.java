/*
 * Builds the personal center screen: a header with avatar and nickname, plus rows that open
 * account, owner, property, document and contact screens. The avatar, name and header panel share
 * one rule: with no session token they open login, otherwise the person screen under request code
 * 9. When that screen returns, onActivityResult reloads the header from the session user. The
 * points, VIP and owner-verification rows use a different login check, a "username" value in the
 * "sett" preferences. The repair and complaint rows first ask OwnerRequest for the current owner
 * and open their lists only when one comes back.
 */
package com.ln.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.base.BaseActivity;
import com.ln.http.OwnerRequest;
import com.ln.model.LnOwner;
import com.util.http.TokenManager;
import com.util.img.ImgUtils;
import com.util.intent.IntentUtil;
import com.util.session.User;

public class CenterActivity extends BaseActivity {

	/**
	 * Read once at init, but every click handler reads it again, so a login or logout made on
	 * another screen is seen on the next tap.
	 */
	private String sessionToken = null;
	private TextView tvName;
	private TextView tvJf;
	private TextView tvYz;
	private TextView tvHyk;
	private RelativeLayout rlCenter;
	private ImageView iv;
	/**
	 * Holds the last "username" read from preferences by the three preference-checked rows.
	 */
	private String nameString;

	@Override
	public void initView() {
		setContentView(R.layout.activity_center);
		initMenu(R.id.mn_me);

		sessionToken = TokenManager.getSessionToken();
		iv = (ImageView) findViewById(R.id.center_iv);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 9 is the one onActivityResult matches to refresh the header after
				// the person screen closes.
				sessionToken = TokenManager.getSessionToken();
				if (sessionToken == null) {
					Intent toLoginIntent = IntentUtil.getOpenClearTopIntent(
							CenterActivity.this, LoginActivity.class);
					startActivity(toLoginIntent);
				} else {
					Intent toPersonIntent = IntentUtil.getOpenClearTopIntent(
							CenterActivity.this, PersonActivity.class);
					startActivityForResult(toPersonIntent, 9);

				}
			}
		});

		tvName = (TextView) findViewById(R.id.center_tv_name);

		tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sessionToken = TokenManager.getSessionToken();
				if (sessionToken == null) {
					Intent toLoginIntent = IntentUtil.getOpenClearTopIntent(
							CenterActivity.this, LoginActivity.class);
					startActivity(toLoginIntent);
				} else {
					Intent toPersonIntent = IntentUtil.getOpenClearTopIntent(
							CenterActivity.this, PersonActivity.class);
					startActivityForResult(toPersonIntent, 9);

				}
			}
		});
		
		// The header is filled only when a session user exists; otherwise the layout's own text
		// and image stay.
		User user = TokenManager.getSessionUser();
		Log.e("user2",""+user);
		if (user != null) {
			tvName.setText(user.getNickName());
			Log.e("user2",""+user);
			
			// A literal "null" string from getImg stands for no avatar and shows the photos3
			// drawable. Any other value is handed to ImgUtils together with the login name.
			if (!user.getImg().equals("null")) {
				Log.e("getImg()",""+user.getImg());
				ImgUtils.setDrawable(user.getImg(), user.getLoginName(), iv,true);
			}else {
				Log.e("getImg()s",""+user);
				iv.setImageDrawable(getResources().getDrawable(R.drawable.photos3));
			}
		}
		
		rlCenter = (RelativeLayout) findViewById(R.id.center_center);
		rlCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sessionToken = TokenManager.getSessionToken();
				if (sessionToken == null) {
					Intent toLoginIntent = IntentUtil.getOpenClearTopIntent(
							CenterActivity.this, LoginActivity.class);
					startActivity(toLoginIntent);
				} else {
					Intent toPersonIntent = IntentUtil.getOpenClearTopIntent(
							CenterActivity.this, PersonActivity.class);
					startActivityForResult(toPersonIntent, 9);

				}
			}
		});

		tvYz = (TextView) findViewById(R.id.center_tv_yz);
		tvYz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("sett", Context.MODE_PRIVATE);
				// A missing "username" returns the default "987", which is taken as not logged in
				// and shows a toast instead of opening the screen. A stored value equal to "987"
				// is treated the same way.
				nameString = settings.getString("username", "987");
				if (nameString.equals("987")) {
					Toast.makeText(CenterActivity.this, "请先登陆", Toast.LENGTH_LONG).show();
				} else {
					Intent toOwnerIntent = IntentUtil.getOpenClearTopIntent(
							CenterActivity.this, OwnerActivity.class);
					startActivity(toOwnerIntent);
				}

			}
		});

		tvJf = (TextView) findViewById(R.id.center_tv_jf);

		tvJf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("sett", Context.MODE_PRIVATE);
				nameString = settings.getString("username", "987");
				if (nameString.equals("987")) {
					Toast.makeText(CenterActivity.this, "请先登陆", Toast.LENGTH_LONG).show();
				} else {
					Intent toScoreIntent = IntentUtil.getOpenClearTopIntent(
							CenterActivity.this, ScoreActivity.class);
					startActivity(toScoreIntent);
				}

			}
		});

		tvHyk = (TextView) findViewById(R.id.center_tv_hyk);
		tvHyk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("sett", Context.MODE_PRIVATE);
				
				nameString = settings.getString("username", "987");
				if(nameString.equals("987")){
					Toast.makeText(CenterActivity.this, "请先登陆", Toast.LENGTH_LONG).show();
				}else{
					Intent toVipIntent = IntentUtil.getOpenClearTopIntent(
							CenterActivity.this, VipActivity.class);
					startActivity(toVipIntent);
				}
			}
		});

		// The owner list opens without any login or owner check, unlike the rows around it.
		findViewById(R.id.center_rl_fc).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent toFcIntent = IntentUtil.getOpenClearTopIntent(
								CenterActivity.this, OwnerListActivity.class);
						startActivity(toFcIntent);
					}
				});

		findViewById(R.id.center_rl_bx).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Asks for the owner with an empty argument. A null result means the user
						// is not a verified owner, so only a toast is shown; a found owner is
						// passed on as the "owner" extra to the repair list.
						OwnerRequest.owner(CenterActivity.this, "",
								new OwnerRequest.OnOwnerResult() {

									@Override
									public void onOwnerResult(LnOwner ow) {
										if (ow == null) {
											showToast("经过业主验证才可使用物业相关功能");
										} else {
											// 有业主权限
											Intent toRepairIntent = IntentUtil
													.getOpenClearTopIntent(
															CenterActivity.this,
															PropertyRepairListActivity.class);
											toRepairIntent.putExtra("owner", ow);
											startActivity(toRepairIntent);
										}
									}

								});
					}
				});

		findViewById(R.id.center_rl_ts).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same owner check as the repair row, but the owner is passed to the
						// complaints list.
						OwnerRequest.owner(CenterActivity.this, "",
								new OwnerRequest.OnOwnerResult() {

									@Override
									public void onOwnerResult(LnOwner ow) {
										if (ow == null) {
											showToast("经过业主验证才可使用物业相关功能");
										} else {
											// 有业主权限
											Intent toComplainIntent = IntentUtil
													.getOpenClearTopIntent(
															CenterActivity.this,
															PropertyComplaintsListActivity.class);
											toComplainIntent.putExtra("owner",
													ow);
											startActivity(toComplainIntent);
										}
									}

								});
					}
				});

		findViewById(R.id.center_rl_xy).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent toProtocolIntent = IntentUtil
								.getOpenClearTopIntent(CenterActivity.this,
										ProtocolActivity.class);
						startActivity(toProtocolIntent);
					}
				});

		findViewById(R.id.center_rl_ys).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent toPrivacyIntent = IntentUtil
								.getOpenClearTopIntent(CenterActivity.this,
										PrivacyActivity.class);
						startActivity(toPrivacyIntent);
					}
				});

		findViewById(R.id.center_rl_kf).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// ACTION_DIAL only fills the dialer with the fixed number; the user still places
				// the call, so no call permission is involved.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100123"));
				startActivity(intent);
				
			}
		});
		
		findViewById(R.id.center_rl_gy).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent toAboutIntent = IntentUtil
								.getOpenClearTopIntent(CenterActivity.this,
										AboutActivity.class);
						startActivity(toAboutIntent);
					}
				});
	}

	/**
	 * Reacts only to request code 9 and ignores resultCode, so the header is rebuilt from the
	 * session user however the person screen was closed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 9) {
			User user = TokenManager.getSessionUser();
			Log.e("user",""+user);
			if (user != null) {
				tvName.setText(user.getNickName());
				ImgUtils.setDrawable(user.getImg(), user.getLoginName(), iv,
						true);
			}else {
				tvName.setText("登录/注册");
				iv.setImageDrawable(getResources().getDrawable(R.drawable.photos2));
			}
		}
	}

}

package com.ln.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.http.RequestEnum;
import com.util.file.FileUtils;
import com.util.common.SharedKeys;
import com.util.common.SharedPreUtils;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.http.TokenManager;
import com.util.img.ImgUtils;
import com.util.intent.IntentUtil;
import com.util.session.User;


/**
 * 个人信息: shows the session user, changes the avatar (PHOTO_EDIT) and logs out (LOGOUT).
 * Opened by CenterActivity for request 9, which redraws its avatar and name whatever the result.
 */
public class PersonActivity extends BaseActivity {

	/** 选择头像图片 */
	private static final int REQUEST_IMG = 1;

	private ImageView iv;
	private TextView tvName;

	@Override
	public void initView() {
		setContentView(R.layout.activity_person);
		initBack(R.id.person_back);

		iv = (ImageView) findViewById(R.id.person_iv);
		tvName = (TextView) findViewById(R.id.person_tv_name);

		// With no session user, the name and avatar stay as the layout draws them.
		User user = TokenManager.getSessionUser();
		if (user != null) {
			tvName.setText(user.getNickName());
			showImg(user, false);
		}

		// 更换头像: pick a picture, its bytes are sent with PHOTO_EDIT in onActivityResult
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				try {
					// This is thrown when no installed app handles an image pick.
					startActivityForResult(intent, REQUEST_IMG);
				} catch (ActivityNotFoundException e) {
					showToast("没有可选择图片的应用");
				}
			}
		});

		// 修改密码: the password is reset through the phone number and an SMS code
		findViewById(R.id.person_tv_pwd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(PersonActivity.this, ForgetActivity.class);
				startActivity(intent);
			}
		});

		// 退出登录
		findViewById(R.id.person_tv_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback ignores resultCode, so the stored user and token are removed even
				// when the request fails.
				DataManager.getInstance().requestForResult(RequestEnum.LOGOUT, new RequestManager.OnGetDataResult() {
					@Override
					public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
						// The token goes out with the request, so the session is cleared only
						// when the reply is back; it is cleared whatever the server answers.
						SharedPreUtils.getInstance().del(SharedKeys.USER);
						SharedPreUtils.getInstance().del(SharedKeys.TOKEN);
						setResult(RESULT_OK);
						finish();
					}
				}, RequestEnum.LOGOUT.makeRequestParam());
			}
		});
	}

	/** The stored image may be missing or the text "null" (no avatar set). */
	private void showImg(User user, boolean isDel) {
		String img = user.getImg();
		if (StringUtils.isBlank(img) || "null".equals(img)) {
			iv.setImageDrawable(getResources().getDrawable(R.drawable.photos3));
		} else {
			// isDel is true only after a new avatar has been uploaded, and false on the first
			// display.
			ImgUtils.setDrawable(img, user.getLoginName(), iv, isDel);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stop on another request code, a cancelled pick, or a result that carries no content uri.
		if (requestCode != REQUEST_IMG || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		Uri uri = data.getData();
		// A null result means the picked file could not be read, so nothing is sent.
		byte[] bytes = FileUtils.readBytes(this, uri);
		if (bytes == null) {
			showToast("读取图片失败");
			return;
		}
		DataManager.getInstance().requestForResult(RequestEnum.PHOTO_EDIT, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				// This resultCode is the request's result. It hides the onActivityResult parameter
				// of the same name, which is already known to be RESULT_OK.
				if (resultCode == RESULT_OK) {
					// PHOTO_EDIT.saveData has already put the new image into the stored user
					User user = TokenManager.getSessionUser();
					if (user != null) {
						showImg(user, true);
					}
					setResult(RESULT_OK);
					showToast("操作成功");
				} else {
					// On failure, data is shown as the error text.
					showToast(StringUtils.nullStr(data));
				}
			}
		}, RequestEnum.PHOTO_EDIT.makeRequestParam(bytes, FileUtils.getName(this, uri)));
	}

}

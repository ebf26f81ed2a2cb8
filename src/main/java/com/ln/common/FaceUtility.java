package com.ln.common;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.ln.activity.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Faces (emoticons) in topic and reply texts. A face is written into the text as its code
 * "[fNNN]", NNN being the three-digit index into FACES (not the number in the drawable's name),
 * e.g. getFaceCode(0) = "[f000]" is f_static_000. getFaceString shows each code as its image;
 * unknown or cut codes stay as text.
 */
public class FaceUtility {

	public static final int[] FACES = { R.drawable.f_static_000,
			R.drawable.f_static_001, R.drawable.f_static_002,
			R.drawable.f_static_003, R.drawable.f_static_004,
			R.drawable.f_static_005, R.drawable.f_static_006,
			R.drawable.f_static_009, R.drawable.f_static_010,
			R.drawable.f_static_011, R.drawable.f_static_012,
			R.drawable.f_static_013, R.drawable.f_static_014,
			R.drawable.f_static_015, R.drawable.f_static_017,
			R.drawable.f_static_018, R.drawable.f_static_019,
			R.drawable.f_static_020 };

	/**
	 * Exactly three digits are matched, so "[f1]" and "[f0001]" stay as text.
	 */
	private static final Pattern FACE_PATTERN = Pattern.compile("\\[f(\\d{3})\\]");

	private Activity activity;

	public FaceUtility(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 表情编码, index 为 FACES 的下标
	 */
	public static String getFaceCode(int index) {
		// For example, 7 gives "[f007]". Indexes of 1000 or more give four digits, which
		// FACE_PATTERN does not match.
		return String.format("[f%03d]", index);
	}

	/**
	 * 将文本中的表情编码替换为表情图片; null 视为空文本
	 */
	public SpannableString getFaceString(String text) {
		SpannableString ss = new SpannableString(text == null ? "" : text);
		// Faces are drawn as 24dp squares.
		int size = (int) (24 * activity.getResources().getDisplayMetrics().density);
		Matcher m = FACE_PATTERN.matcher(ss);
		while (m.find()) {
			int index = Integer.parseInt(m.group(1));
			// FACES has 18 entries, so codes "[f018]" to "[f999]" stay as plain text.
			if (index >= FACES.length) {
				continue;
			}
			Drawable d = activity.getResources().getDrawable(FACES[index]);
			d.setBounds(0, 0, size, size);
			// Exclusive bounds keep text inserted at either edge out of the image span.
			ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}
}

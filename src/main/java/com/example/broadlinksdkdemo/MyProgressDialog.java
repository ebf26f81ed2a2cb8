/*
 * Builds a centered progress dialog from the bl_progress layout with a changeable message line.
 */
package com.example.broadlinksdkdemo;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.ln.activity.R;

/**
 * 进度对话框: 转圈加一行提示文字
 */
public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static MyProgressDialog createDialog(Context context) {
		// Dialogs should be made here, because setMessage needs the layout that setContentView
		// installs.
		MyProgressDialog dialog = new MyProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.bl_progress);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	/** 设置提示文字 */
	public void setMessage(int resId) {
		TextView message = (TextView) findViewById(R.id.message);
		// The null check turns setMessage into a no-op when the layout has no R.id.message view.
		if (message != null) {
			message.setText(resId);
		}
	}
}

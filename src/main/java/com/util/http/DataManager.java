/*
 * Single app-wide entry point for network work. After bindContext creates the database helper and
 * a RequestManager over its database, requests and downloads are forwarded to that RequestManager.
 * Requests may first wait for a token from TokenManager; login skips that step.
 */
package com.util.http;

import android.content.Context;
import android.content.Intent;

import com.ln.http.RequestEnum;
import com.util.db.BaseManager;
import com.util.db.SQLHelper;
import com.util.http.RequestManager.DownlodListener;
import com.util.http.RequestManager.OnGetDataResult;
import com.util.http.TokenManager.OnGetTokenResult;

import java.io.File;

public class DataManager extends BaseManager {

	private static DataManager instance;

	public static DataManager getInstance() {
		if (instance == null) {
			synchronized (RequestManager.class) {
				if (instance == null) {
					instance = new DataManager();
				}
			}
		}
		return instance;
	}

	private RequestManager requestManager;

	/**
	 * Only the first call builds the helper and the RequestManager, so later calls change nothing,
	 * even with another context. Every other method needs this call first, since requestManager
	 * stays null until then.
	 */
	public void bindContext(Context context) {
		if (sqlHelper == null) {
			sqlHelper = new SQLHelper(context);
			requestManager = new RequestManager(context, getDataBase());
		}

	}

	public void downLoad(DownlodListener callback, String url,String path) {
		requestManager.downLoad(callback, url, path);
	}

	
	public void requestForResult(final RequestEnum requestEnum,
			final OnGetDataResult result, final Intent requestParam,boolean addToken) {
		if(addToken){
			// The request is sent only once TokenManager calls back, and the token string itself
			// is not handed on to the request.
			TokenManager.getToken(new OnGetTokenResult() {
				@Override
				public void onGetTokenResult(String token) {
					requestManager.requestForResult(requestEnum, result,requestParam);
				}
			});
		}else{
			requestManager.requestForResult(requestEnum, result,requestParam);
		}
		
	}
	
	public void requestForResult(final RequestEnum requestEnum,
			final OnGetDataResult result, final Intent requestParam) {
		requestForResult(requestEnum, result, requestParam, true);
	}

	public void login(String loginName, String loginPwd,
			OnGetDataResult onGetDataResult) {
		getInstance().requestForResult(RequestEnum.LOGIN, onGetDataResult,
				RequestEnum.LOGIN.makeRequestParam(loginName, loginPwd),false);

	}

	public File getCache() {
		return requestManager.getCache();
	}
	
	
	
}

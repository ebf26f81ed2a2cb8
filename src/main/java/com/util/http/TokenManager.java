/*
 * Supplies an auth token from a UserSession cached in SharedPreUtils under "TOKEN". If that
 * session is missing or expired, it logs in again with the User cached under "USER". getToken
 * always answers through the OnGetTokenResult callback, either at once or after DataManager's
 * login call returns. getSessionToken is the synchronous variant: it returns null instead of
 * logging in. changeSessionExprise slides a still-valid session's expiry forward. After a
 * successful login, the token is re-read from "TOKEN" rather than taken from the response data.
 */
package com.util.http;

import android.content.Intent;

import com.ln.http.RequestEnum;
import com.util.common.DateUtils;
import com.util.common.SharedPreUtils;
import com.util.common.StringUtils;
import com.util.session.User;
import com.util.session.UserSession;

import java.io.Serializable;

public class TokenManager {
	
	public interface OnGetTokenResult{
		void onGetTokenResult(String token);
	}
	
	/**
	 * The callback gets the cached token, a token obtained through re-login, or null when re-login
	 * is impossible or fails.
	 */
	public static void getToken(final OnGetTokenResult onGetTokenResult){
		
		Serializable sessionObj = SharedPreUtils.getInstance().get("TOKEN");
		
		if(sessionObj != null) {
			
			UserSession userSession = (UserSession) sessionObj;
			
			//如果过期 则重新登录获取 否则返回当前token
			if(DateUtils.getCurrentTimestamp(null).getTime() >= userSession.getExpirse()){
				// An expiry equal to the current time already counts as expired, so that boundary
				// triggers a login.
				getServerToken(onGetTokenResult);
			} else {
				onGetTokenResult.onGetTokenResult(userSession.getToken());
			}
		
		}else {
			getServerToken(onGetTokenResult);
		}
	}
	
	/**
	 * session未过期时 延长session缓存时间
	 */
	public static void changeSessionExprise(){
		
		Serializable sessionObj = SharedPreUtils.getInstance().get("TOKEN");
		
		if(sessionObj != null) {
			
			UserSession userSession = (UserSession) sessionObj;
			
			// Only a live session is extended; an expired one is left as it is, so getToken will
			// still log in again.
			if(DateUtils.getCurrentTimestamp(null).getTime() < userSession.getExpirse()){
				
				// 1800000 ms is 30 minutes, measured from now rather than from the old expiry: at
				// now = 1,000,000 the expiry becomes 2,800,000.
				userSession.setExpirse(DateUtils.getCurrentTimestamp(null).getTime() + 1800000L);
				
				SharedPreUtils.getInstance().put("TOKEN", userSession);
			}
		}
	}
	
	/**
	 * Unlike getToken, this never contacts the server; null means no session is cached or it has
	 * expired.
	 */
	public static String getSessionToken(){
		
		String token = null;
		
		Serializable sessionObj = SharedPreUtils.getInstance().get("TOKEN");
		
		if(sessionObj != null) {
			
			UserSession userSession = (UserSession) sessionObj;
			
			//未过期时返回当前token 否则返回null
			if(DateUtils.getCurrentTimestamp(null).getTime() < userSession.getExpirse()){
				token = userSession.getToken();
			}
		}
		
		return token;
	}
	
	public static User getSessionUser(){
		
		Serializable userObj = SharedPreUtils.getInstance().get("USER");
		
		if(userObj != null) {

			return (User) userObj;
		}
		
		return null;
	}
	
	private static void getServerToken (final OnGetTokenResult onGetTokenResult){
		
		Serializable userObj = SharedPreUtils.getInstance().get("USER");
		
		// Without a cached user there are no credentials to log in with, so the caller is told
		// null.
		if(userObj == null) {
			onGetTokenResult.onGetTokenResult(null);
			return;
		}
		
		User user = (User) userObj;

		if(StringUtils.isBlank(user.getLoginPwd())){
			onGetTokenResult.onGetTokenResult(null);
			return;
		}
		
	    DataManager.getInstance().login(user.getLoginName(),user.getLoginPwd().toString(),  new RequestManager.OnGetDataResult() {
			
			@Override
			public void onRequestResult(RequestEnum enumAction, int responseCode,
					Object datasObj, Intent reqObj) {
				
				// Only response code -1 is treated as a successful login here; any other code
				// yields null.
				if(responseCode == -1){
					
					UserSession userSession = (UserSession)SharedPreUtils.getInstance().get("TOKEN");
					
					onGetTokenResult.onGetTokenResult(userSession.getToken());
					
				}else{
					onGetTokenResult.onGetTokenResult(null);
					return;
				}
			}
		});
	}
}

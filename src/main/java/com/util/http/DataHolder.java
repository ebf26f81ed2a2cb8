/*
 * Carries a request's result code and payload from worker to callback.
 */
package com.util.http;

import android.content.Intent;

public interface DataHolder {
	
	void setResultCode(int resultCode);
	
	void setData(Object data);
	
	int getResultCode();
	
	Object getData();
	
	Intent getRequestIntent();
	
}

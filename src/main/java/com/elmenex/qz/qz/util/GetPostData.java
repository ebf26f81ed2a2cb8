/*
 * Runs one form POST to HttpUtil.SERVICE_PATH off the main thread and hands the parsed JSON reply
 * to a listener on the main thread. Each instance runs once with the parameter map given to
 * execute.
 */
package com.elmenex.qz.qz.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public class GetPostData extends AsyncTask<Map<String, String>, Void, JSONObject> {
    /**
     * Receives the reply, or null whenever HttpUtil.LOAD failed.
     */
    public interface OnPostExecuteResultServiceLisener {
        public void result(JSONObject jsonObject);
    }

    public static GetPostData newInstance(Context context, OnPostExecuteResultServiceLisener onPostExecuteResultServiceLisener) {
        return new GetPostData(context, onPostExecuteResultServiceLisener);
    }

    //数据返回方法类
    private OnPostExecuteResultServiceLisener onPostExecuteResultServiceLisener;
    //上下文类
    private Context context;

    public GetPostData(Context context, OnPostExecuteResultServiceLisener onPostExecuteResultServiceLisener) {
        this.onPostExecuteResultServiceLisener = onPostExecuteResultServiceLisener;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(Map<String, String>... params) {
        try {
            // Every request waits 500 ms before it is sent; an interrupt only cuts the wait short.
            Thread.sleep(500);
        } catch (Exception e) {
        }
        Log.i("HTTP::", params[0].toString());
        // Only the first map is sent, and calling execute with no map throws here.
        return HttpUtil.LOAD(HttpUtil.SERVICE_PATH, params[0]);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        // The listener is called without a null check, so one must be supplied.
        onPostExecuteResultServiceLisener.result(jsonObject);
    }

}

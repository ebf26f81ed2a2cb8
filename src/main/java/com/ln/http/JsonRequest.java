/*
 * Builds the form parameters for one server call from a request code and a JSON object of business
 * fields. getRequestParams wraps those fields with "version" (read from SharedPreUtils "VERSION"),
 * "reqType", "appId", "appKey" and the session token from TokenManager into one JSON string. That
 * string is sent as "bizData", and "digest" is EncryptionUtils.md5Encode of that same string.
 * Callers construct with the code, add fields through addBusiness, then call a getRequestParams
 * overload; the no-argument form behaves like getRequestParams(false).
 */
package com.ln.http;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.util.common.EncryptionUtils;
import com.util.common.SharedPreUtils;
import com.util.http.TokenManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest {
    /**
     * Sent as the "reqType" value of every request built here.
     */
    private String reqCode;
    /**
     * Collects the business fields; getBusiness hands out this same object, so edits made through
     * it show up in later requests.
     */
    private JSONObject business;

    public JsonRequest(String req) {
        business = new JSONObject();
        reqCode = req;
    }

    /**
     * A JSONException from put is only printed, so a rejected field is dropped and the caller is
     * not told.
     */
    public void addBusiness(String key, Object obj) {
        try {
            business.put(key, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public String getReqCode() {
        return reqCode;
    }

    public void setReqCode(String reqCode) {
        this.reqCode = reqCode;
    }

    public JSONObject getBusiness() {
        return business;
    }

    public void setBusiness(JSONObject business) {
        this.business = business;
    }

    /**
     * True copies each business key to the top level, after the header keys, so a business key
     * such as "token" overwrites that header. False nests the whole object instead: business
     * {"page":1} gives {...,"page":1} versus {...,"business":{"page":1}}.
     */
    public RequestParams getRequestParams(boolean allData) {
        RequestParams params = new RequestParams();
        try {
            JSONObject bizData = new JSONObject();
            bizData.put("version", SharedPreUtils.getInstance().get(
                    "VERSION"));
            bizData.put("reqType", getReqCode());
            bizData.put("appId", "YOUR_APP_ID");
            bizData.put("appKey", "YOUR_APP_KEY");
            bizData.put("token", TokenManager.getSessionToken());
            if (allData) {
                // business fields are put flat into the top-level object
                Iterator it = business.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    bizData.put(key, business.get(key));
                }
            } else {
                bizData.put("business", business);
            }
            // The digest must be computed over exactly the string sent as bizData, so nothing may
            // change post between these lines.
            String post = bizData.toString();
            params.put("bizData", post);
            params.put("digest", EncryptionUtils.md5Encode(post));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("请求", params.toString());

        return params;
    }


    /**
     * Always nests business under "business", producing the same output as
     * getRequestParams(false).
     */
    public RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        try {
            JSONObject bizData = new JSONObject();
            bizData.put("version", SharedPreUtils.getInstance().get(
                    "VERSION"));
            bizData.put("reqType", getReqCode());
            bizData.put("appId", "YOUR_APP_ID");
            bizData.put("appKey", "YOUR_APP_KEY");
            bizData.put("token", TokenManager.getSessionToken());
            bizData.put("business", business);
            String post = bizData.toString();
            params.put("bizData", post);
            params.put("digest", EncryptionUtils.md5Encode(post));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("请求", params.toString());

        return params;
    }
}

/*
 * Sends the OWNER request for a floor code through DataManager, then turns the reply into one
 * LnOwner for OnOwnerResult. The result handler reads the JSON path business.list and maps its
 * first entry with readOwnerFromJson. Any failure along that path leaves the value null.
 * readOwnerFromJson is public and static, so other JSON objects with the same keys can be mapped
 * with it.
 */
package com.ln.http;

import android.app.Activity;
import android.content.Intent;

import com.ln.model.LnOwner;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the owner record for a floor code and hands it to the callback, or null when there is none.
 */
public class OwnerRequest {

    /**
     * onOwnerResult must be non-null, because the handler calls it for every result, success or
     * not.
     */
    public static void owner(Activity context, String floorCode, final OnOwnerResult onOwnerResult) {
        DataManager.getInstance().requestForResult(RequestEnum.OWNER, new RequestManager.OnGetDataResult() {
            @Override
            public void onRequestResult(RequestEnum token, int resultCode, Object obj, Intent requestIntent) {
                LnOwner lnOwner = null;
                // Only RESULT_OK is treated as success; any other code gives null.
                if (resultCode == Activity.RESULT_OK) {
                    // Assumes a successful result carries a JSONObject; any other type throws
                    // ClassCastException, which the JSONException catch does not handle.
                    JSONObject jo = (JSONObject) obj;
                    try {
                        // A missing "business" or "list" throws, is printed, and gives null.
                        JSONObject business = jo.getJSONObject("business");
                        JSONArray ja = business.getJSONArray("list");
                        if (ja.length() > 0) {
                            // only the first owner in the list is used
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject cjo = ja.getJSONObject(i);
                                // If this first entry lacks a key, readOwnerFromJson throws and
                                // the result stays null; later entries are not tried.
                                lnOwner = readOwnerFromJson(cjo);
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // Reached on every path: a non-OK code, a parse failure, an empty list, or
                // success.
                onOwnerResult.onOwnerResult(lnOwner);
            }
        }, RequestEnum.OWNER.makeRequestParam(floorCode));

    }

    public static interface OnOwnerResult {
        public void onOwnerResult(LnOwner lnOwner);
    }

    /**
     * Reads 18 keys with getString, which throws JSONException when a key is absent and turns
     * non-string values into their string form. "flagdef" fills setDef and "createtime" fills
     * setTime.
     */
    public static LnOwner readOwnerFromJson(JSONObject cjo) throws JSONException {
        LnOwner lnOwner = new LnOwner();
        lnOwner.setCode(cjo.getString("code"));
        lnOwner.setName(cjo.getString("name"));
        lnOwner.setDef(cjo.getString("flagdef"));
        lnOwner.setTime(cjo.getString("createtime"));

        lnOwner.setFloorCode(cjo.getString("floorcode"));
        lnOwner.setFloorName(cjo.getString("floorname"));
        lnOwner.setFloorTel(cjo.getString("floortel"));
        lnOwner.setFloorImg(cjo.getString("floorimg"));

        lnOwner.setBuildingCode(cjo.getString("buildingcode"));
        lnOwner.setBuildingName(cjo.getString("buildingname"));
        lnOwner.setUnitCode(cjo.getString("unitcode"));
        lnOwner.setUnitName(cjo.getString("unitname"));
        lnOwner.setRoomCode(cjo.getString("roomcode"));
        lnOwner.setRoomName(cjo.getString("roomname"));
        lnOwner.setCustCode(cjo.getString("custcode"));
        lnOwner.setCustName(cjo.getString("custname"));
        lnOwner.setPhone(cjo.getString("phone"));
        lnOwner.setEstateid(cjo.getString("estateid"));
        return lnOwner;
    }
}

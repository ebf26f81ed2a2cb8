/*
 * Defines each client-to-server call as one enum constant that carries the whole round trip for
 * that call. A caller first turns positional arguments into an Android Intent with
 * makeRequestParam, which stamps the constant's ordinal and name and stores each argument as a
 * named extra. getData later reads those extras back, wraps them in a JsonRequest tagged with the
 * constant's request-type code and posts it to HOST, and saveData then receives the parsed JSON
 * reply. Only LOGIN, REGISTER and PHOTO_EDIT keep anything from a reply, writing the "TOKEN" and
 * "USER" entries through SharedPreUtils. Within each constant, the extra keys written in
 * makeRequestParam must match the keys read in getData.
 */
package com.ln.http;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.RequestParams;
import com.util.common.DateUtils;
import com.util.common.SharedPreUtils;
import com.util.common.StringUtils;
import com.util.http.DataHolder;
import com.util.http.SyncHttpClient;
import com.util.http.TokenManager;
import com.util.session.User;
import com.util.session.UserSession;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

/**
 * Each constant must override all four abstract methods. The Intent built by makeRequestParam is
 * the only thing that links the argument-packing step to the network step, so a request can be
 * built in one place and sent later from that same Intent.
 */
public enum RequestEnum {
    /**
     * Takes (loginName, loginPwd). toString() is called on both, so a null argument throws
     * NullPointerException, and fewer than two arguments throws ArrayIndexOutOfBoundsException.
     */
    LOGIN {
        @Override
        public Intent makeRequestParam(Object... param) {

            // makeBasicRuquest runs first so the Intent carries requestCode and requestName
            // alongside the login extras.
            Intent intent = makeBasicRuquest();

            intent.putExtra("loginName", param[0].toString());
            intent.putExtra("loginPwd", param[1].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {
            // The stored extras are renamed to the server's field names: loginName is sent as
            // "name" and loginPwd as "pwd".
            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("name", intent.getStringExtra("loginName"));
            json.addBusiness("pwd", intent.getStringExtra("loginPwd"));

            // A new SyncHttpClient is created for every call and every constant posts to the same
            // HOST, so only the request-type code and the business fields tell the calls apart.
            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "01";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {

            // org.json's getJSONObject and getString throw JSONException when a key is absent, so
            // a reply without "business", "token", "name" or "img" aborts this method.
            JSONObject bjo = jo.getJSONObject("business");
            // The token is saved before the user fields are read. A reply that has a token but no
            // "name" therefore leaves a new TOKEN stored next to the previous USER.
            UserSession userSession = new UserSession();
            userSession.setToken(bjo.getString("token"));
            // session expires after 30 minutes
            userSession.setExpirse(DateUtils.getCurrentTimestamp(null).getTime() + 1000 * 30 * 60);
            SharedPreUtils.getInstance().put("TOKEN", userSession);

            User user = new User();
            user.setNickName(bjo.getString("name"));
            user.setImg(bjo.getString("img"));
            // The credentials come from the request Intent, not from the reply. This lets REGISTER
            // reuse this method after it copies its phone and pwd into these two keys.
            user.setLoginName(request.getStringExtra("loginName"));
            user.setLoginPwd(request.getStringExtra("loginPwd"));

            SharedPreUtils.getInstance().put("USER", user);
        }
    },

    /**
     * Takes (regioncode, regionname) and sends them under the same two keys.
     */
    INDEX {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("regioncode", param[0].toString());
            intent.putExtra("regionname", param[1].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("regioncode", intent.getStringExtra("regioncode"));
            json.addBusiness("regionname", intent.getStringExtra("regionname"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "10";
        }

        // This method is empty, as in every constant except LOGIN, REGISTER and PHOTO_EDIT, so
        // nothing from this reply is written by this enum.
        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Takes no arguments. Any arguments passed are ignored, and the request carries only the
     * request-type code.
     */
    CITY {
        @Override
        public Intent makeRequestParam(Object... param) {

            return makeBasicRuquest();
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "30";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Takes one "type" argument and sends it under the same key.
     */
    HISTORY {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("type", param[0].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("type", intent.getStringExtra("type"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "39";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Same single "type" argument as HISTORY; only the request-type code differs.
     */
    HISTORY_CLEAR {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("type", param[0].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("type", intent.getStringExtra("type"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "40";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Accepts two argument shapes. A single argument is treated as a regioncode on its own.
     * Otherwise eleven positional values are expected, in the order searchtime, pageno, pagesize,
     * pricestart, priceend, regioncode, size, descbuilding, areastart, areaend, key.
     */
    FLOOR {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            // Any length other than one takes the full branch. With zero arguments it fails at
            // param[0], and with two to ten arguments it throws ArrayIndexOutOfBoundsException at
            // the first missing index, for example at param[3] when given three.
            if (param.length == 1) {
                intent.putExtra("regioncode", param[0].toString());
            } else {
                intent.putExtra("searchtime", param[0].toString());
                intent.putExtra("pageno", param[1].toString());
                intent.putExtra("pagesize", param[2].toString());
                intent.putExtra("pricestart", param[3].toString());
                intent.putExtra("priceend", param[4].toString());
                intent.putExtra("regioncode", param[5].toString());
                intent.putExtra("size", param[6].toString());
                intent.putExtra("descbuilding", param[7].toString());
                intent.putExtra("areastart", param[8].toString());
                intent.putExtra("areaend", param[9].toString());
                intent.putExtra("key", param[10].toString());
            }

            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            // All eleven fields are always added. After the one-argument form, the ten extras
            // other than regioncode were never put, so getStringExtra returns null for each of
            // them.
            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("searchtime", intent.getStringExtra("searchtime"));

            json.addBusiness("regioncode", intent.getStringExtra("regioncode"));
            json.addBusiness("pageno", intent.getStringExtra("pageno"));
            json.addBusiness("pagesize", intent.getStringExtra("pagesize"));
            json.addBusiness("pricestart", intent.getStringExtra("pricestart"));
            json.addBusiness("priceend", intent.getStringExtra("priceend"));
            json.addBusiness("size", intent.getStringExtra("size"));
            json.addBusiness("descbuilding", intent.getStringExtra("descbuilding"));
            json.addBusiness("areastart", intent.getStringExtra("areastart"));
            json.addBusiness("areaend", intent.getStringExtra("areaend"));
            json.addBusiness("key", intent.getStringExtra("key"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "31";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Takes one floorcode and sends it under the same key.
     */
    FLOOR_DETAIL {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("floorcode", param[0].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("floorcode", intent.getStringExtra("floorcode"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "38";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Same floorcode-only shape as FLOOR_DETAIL, under a different request-type code.
     */
    FLOORMENU {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("floorcode", param[0].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("floorcode", intent.getStringExtra("floorcode"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "11";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Sends a single custcode. UNIT and ROOM below follow the same one-identifier pattern with
     * estateid and unitcode.
     */
    BUILDING {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("custcode", param[0].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("custcode", intent.getStringExtra("custcode"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "36";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    UNIT {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("estateid", param[0].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("estateid", intent.getStringExtra("estateid"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "34";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    ROOM {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("unitcode", param[0].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("unitcode", intent.getStringExtra("unitcode"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "35";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Takes (floorcode, fintype) in that order.
     */
    FLOOR_INFO {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("floorcode", param[0].toString());
            intent.putExtra("fintype", param[1].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("floorcode", intent.getStringExtra("floorcode"));
            json.addBusiness("fintype", intent.getStringExtra("fintype"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "32";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * The key is spelled "regionCode" with a capital C, unlike INDEX and FLOOR. Extra keys are
     * case-sensitive, so the put here and the get in getData must keep the same spelling.
     */
    FLOOR_INTRODUCTION {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("regionCode", param[0].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("regionCode", intent.getStringExtra("regionCode"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "37";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Takes one loretype value.
     */
    LORE_INFO {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("loretype", param[0].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("loretype", intent.getStringExtra("loretype"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "33";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Sends a single "tel" value.
     */
    SMS {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("tel", param[0].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("tel", intent.getStringExtra("tel"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "20";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Takes (phone, yzm, pwd), and getData reads the same three keys back.
     */
    REGISTER {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("phone", param[0].toString());
            intent.putExtra("yzm", param[1].toString());
            intent.putExtra("pwd", param[2].toString());

            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("phone", intent.getStringExtra("phone"));
            json.addBusiness("yzm", intent.getStringExtra("yzm"));
            json.addBusiness("pwd", intent.getStringExtra("pwd"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "02";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {

            // putExtra returns the same Intent, so this chain writes loginName and loginPwd onto
            // the caller's request object itself.
            request.putExtra("loginName", request.getStringExtra("phone")).putExtra("loginPwd", request.getStringExtra("pwd"));
            // Delegating writes the same TOKEN and USER entries as a login. The registration reply
            // must therefore carry token, name and img in its business object, or JSONException is
            // thrown.
            LOGIN.saveData(db, request, jo, dataHolder);

        }
    },

    /**
     * Same (phone, yzm, pwd) arguments as REGISTER, but its saveData is empty, so TOKEN and USER
     * are left as they were.
     */
    FORGET {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("phone", param[0].toString());
            intent.putExtra("yzm", param[1].toString());
            intent.putExtra("pwd", param[2].toString());

            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("phone", intent.getStringExtra("phone"));
            json.addBusiness("yzm", intent.getStringExtra("yzm"));
            json.addBusiness("pwd", intent.getStringExtra("pwd"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "03";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Expects nine positional values in the order floorcode, unitcode, unitname, roomcode,
     * roomname, phone, yzm, buildingcode, buildingname. The building fields come last even though
     * they are broader than the room fields.
     */
    OWNERCHECK {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("floorcode", param[0].toString());
            intent.putExtra("unitcode", param[1].toString());
            intent.putExtra("unitname", param[2].toString());
            intent.putExtra("roomcode", param[3].toString());
            intent.putExtra("roomname", param[4].toString());
            intent.putExtra("phone", param[5].toString());
            intent.putExtra("yzm", param[6].toString());
            intent.putExtra("buildingcode", param[7].toString());
            intent.putExtra("buildingname", param[8].toString());

            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("floorcode", intent.getStringExtra("floorcode"));
            json.addBusiness("unitcode", intent.getStringExtra("unitcode"));
            json.addBusiness("unitname", intent.getStringExtra("unitname"));
            json.addBusiness("roomcode", intent.getStringExtra("roomcode"));
            json.addBusiness("roomname", intent.getStringExtra("roomname"));
            json.addBusiness("phone", intent.getStringExtra("phone"));
            json.addBusiness("yzm", intent.getStringExtra("yzm"));
            json.addBusiness("buildingcode", intent.getStringExtra("buildingcode"));
            json.addBusiness("buildingname", intent.getStringExtra("buildingname"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "51";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    OWNER {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            // The argument is passed through StringUtils.nullStr rather than having toString()
            // called on it directly.
            intent.putExtra("floorcode", StringUtils.nullStr(param[0]));

            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("floorcode", intent.getStringExtra("floorcode"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "52";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Takes one owncode value.
     */
    OWNERDEF {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("owncode", param[0].toString());

            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("owncode", intent.getStringExtra("owncode"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "53";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Takes no arguments, like CITY.
     */
    COMPLAINTSTYPE {
        @Override
        public Intent makeRequestParam(Object... param) {

            return makeBasicRuquest();
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "41";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Expects eight values in the order roomcode, title, name, phone, type, context, custid,
     * estateid.
     */
    COMPLAINTSSUBMIT {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("roomcode", param[0].toString());
            intent.putExtra("title", param[1].toString());
            intent.putExtra("name", param[2].toString());
            intent.putExtra("phone", param[3].toString());
            intent.putExtra("type", param[4].toString());
            intent.putExtra("context", param[5].toString());
            intent.putExtra("custid", param[6].toString());
            intent.putExtra("estateid", param[7].toString());

            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("roomcode", intent.getStringExtra("roomcode"));
            json.addBusiness("title", intent.getStringExtra("title"));
            json.addBusiness("name", intent.getStringExtra("name"));
            json.addBusiness("phone", intent.getStringExtra("phone"));
            json.addBusiness("type", intent.getStringExtra("type"));
            json.addBusiness("context", intent.getStringExtra("context"));
            json.addBusiness("custid", intent.getStringExtra("custid"));
            json.addBusiness("estateid", intent.getStringExtra("estateid"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "42";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Takes (custcode, estateid) in that order.
     */
    COMPLAINTSLIST {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("custcode", param[0].toString());
            intent.putExtra("estateid", param[1].toString());

            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("custcode", intent.getStringExtra("custcode"));
            json.addBusiness("estateid", intent.getStringExtra("estateid"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "43";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Takes no arguments; only the request-type code is sent.
     */
    REPAIRTYPE {
        @Override
        public Intent makeRequestParam(Object... param) {

            return makeBasicRuquest();
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "44";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Expects ten values: the eight of COMPLAINTSSUBMIT in the same order, then areatype at index
     * 8 and pretime at index 9.
     */
    REPAIRSUBMIT {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("roomcode", param[0].toString());
            intent.putExtra("title", param[1].toString());
            intent.putExtra("name", param[2].toString());
            intent.putExtra("phone", param[3].toString());
            intent.putExtra("type", param[4].toString());
            intent.putExtra("context", param[5].toString());
            intent.putExtra("custid", param[6].toString());
            intent.putExtra("estateid", param[7].toString());
            intent.putExtra("custid", param[6].toString());
            intent.putExtra("estateid", param[7].toString());
            intent.putExtra("areatype", param[8].toString());
            intent.putExtra("pretime", param[9].toString());

            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("roomcode", intent.getStringExtra("roomcode"));
            json.addBusiness("title", intent.getStringExtra("title"));
            json.addBusiness("name", intent.getStringExtra("name"));
            json.addBusiness("phone", intent.getStringExtra("phone"));
            json.addBusiness("type", intent.getStringExtra("type"));
            json.addBusiness("context", intent.getStringExtra("context"));
            json.addBusiness("custid", intent.getStringExtra("custid"));
            json.addBusiness("estateid", intent.getStringExtra("estateid"));
            json.addBusiness("areatype", intent.getStringExtra("areatype"));
            json.addBusiness("pretime", intent.getStringExtra("pretime"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "45";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Takes (custcode, estateid, type) in that order.
     */
    REPAIRLIST {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("custcode", param[0].toString());
            intent.putExtra("estateid", param[1].toString());
            intent.putExtra("type", param[2].toString());

            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("custcode", intent.getStringExtra("custcode"));
            json.addBusiness("estateid", intent.getStringExtra("estateid"));
            json.addBusiness("type", intent.getStringExtra("type"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "46";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Takes one repaircode value.
     */
    REPAIRDETAIL {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("repaircode", param[0].toString());

            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("repaircode", intent.getStringExtra("repaircode"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "50";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Takes one estateid value.
     */
    PLACARD {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("estateid", param[0].toString());

            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("estateid", intent.getStringExtra("estateid"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "47";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Takes one custcode value.
     */
    SATISFACTIONTYPE {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("custcode", param[0].toString());

            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("custcode", intent.getStringExtra("custcode"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "48";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Takes (custcode, typecode) in that order.
     */
    SATISFACTION {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("custcode", param[0].toString());
            intent.putExtra("typecode", param[1].toString());

            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("custcode", intent.getStringExtra("custcode"));
            json.addBusiness("typecode", intent.getStringExtra("typecode"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "49";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Expects searchtime, pageno, pagesize, type. TOPIC_SEE, TOPIC_REPLY_LIST, TOPIC_SEND_LIST and
     * CIRCLE take this same four-value shape and differ only in their request-type code.
     */
    SECTION {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("searchtime", param[0].toString());
            intent.putExtra("pageno", param[1].toString());
            intent.putExtra("pagesize", param[2].toString());
            intent.putExtra("type", param[3].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("type", intent.getStringExtra("type"));
            json.addBusiness("searchtime", intent.getStringExtra("searchtime"));
            json.addBusiness("pageno", intent.getStringExtra("pageno"));
            json.addBusiness("pagesize", intent.getStringExtra("pagesize"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "71";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Expects six values: the three paging values, then seccode, key and recommend. All six are
     * sent under the same names.
     */
    TOPIC {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("searchtime", param[0].toString());
            intent.putExtra("pageno", param[1].toString());
            intent.putExtra("pagesize", param[2].toString());
            intent.putExtra("seccode", param[3].toString());
            intent.putExtra("key", param[4].toString());
            intent.putExtra("recommend", param[5].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("searchtime", intent.getStringExtra("searchtime"));
            json.addBusiness("pageno", intent.getStringExtra("pageno"));
            json.addBusiness("pagesize", intent.getStringExtra("pagesize"));
            json.addBusiness("seccode", intent.getStringExtra("seccode"));
            json.addBusiness("key", intent.getStringExtra("key"));
            json.addBusiness("recommend", intent.getStringExtra("recommend"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "72";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    TOPIC_SEE {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("searchtime", param[0].toString());
            intent.putExtra("pageno", param[1].toString());
            intent.putExtra("pagesize", param[2].toString());
            intent.putExtra("type", param[3].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("searchtime", intent.getStringExtra("searchtime"));
            json.addBusiness("pageno", intent.getStringExtra("pageno"));
            json.addBusiness("pagesize", intent.getStringExtra("pagesize"));
            json.addBusiness("type", intent.getStringExtra("type"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "74";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    TOPIC_REPLY_LIST {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("searchtime", param[0].toString());
            intent.putExtra("pageno", param[1].toString());
            intent.putExtra("pagesize", param[2].toString());
            intent.putExtra("type", param[3].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("searchtime", intent.getStringExtra("searchtime"));
            json.addBusiness("pageno", intent.getStringExtra("pageno"));
            json.addBusiness("pagesize", intent.getStringExtra("pagesize"));
            json.addBusiness("type", intent.getStringExtra("type"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "76";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    TOPIC_SEND_LIST {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("searchtime", param[0].toString());
            intent.putExtra("pageno", param[1].toString());
            intent.putExtra("pagesize", param[2].toString());
            intent.putExtra("type", param[3].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("searchtime", intent.getStringExtra("searchtime"));
            json.addBusiness("pageno", intent.getStringExtra("pageno"));
            json.addBusiness("pagesize", intent.getStringExtra("pagesize"));
            json.addBusiness("type", intent.getStringExtra("type"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "77";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Expects five strings (seccode, topiccode, type, title, context), followed by a List<String>
     * of images at index 5.
     */
    TOPIC_SEND {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("seccode", param[0].toString());
            intent.putExtra("topiccode", param[1].toString());
            intent.putExtra("type", param[2].toString());
            intent.putExtra("title", param[3].toString());
            intent.putExtra("context", param[4].toString());

            // This is an unchecked cast. Anything other than a List at index 5 throws
            // ClassCastException, and a null list throws NullPointerException at size(). An empty
            // list adds no img extras, and a list of three becomes img1, img2 and img3.
            List<String> imgList = (List<String>) param[5];
            for (int i = 0; i < imgList.size(); i++) {
                intent.putExtra("img" + (i + 1), imgList.get(i));
            }

            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("seccode", intent.getStringExtra("seccode"));
            json.addBusiness("topiccode", intent.getStringExtra("topiccode"));
            json.addBusiness("type", intent.getStringExtra("type"));

            json.addBusiness("title", intent.getStringExtra("title"));
            json.addBusiness("context", intent.getStringExtra("context"));

            // The loop reads img1 through img9, since i stops before 10, so only the first nine
            // images are sent. For a three-image post, img4 to img9 were never put and
            // getStringExtra returns null for them.
            for (int i = 1; i < 10; i++) {
                json.addBusiness("img" + i, intent.getStringExtra("img" + i));
            }

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "73";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Takes one topiccode value.
     */
    TOPIC_DEL {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("topiccode", param[0].toString());

            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("topiccode", intent.getStringExtra("topiccode"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "92";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Expects the three paging values, then type, then topiccode at index 4. TOPIC_COLLECT takes
     * the same five values.
     */
    TOPIC_PRAISE {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("searchtime", param[0].toString());
            intent.putExtra("pageno", param[1].toString());
            intent.putExtra("pagesize", param[2].toString());
            intent.putExtra("type", param[3].toString());
            intent.putExtra("topiccode", param[4].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("searchtime", intent.getStringExtra("searchtime"));
            json.addBusiness("pageno", intent.getStringExtra("pageno"));
            json.addBusiness("pagesize", intent.getStringExtra("pagesize"));
            json.addBusiness("type", intent.getStringExtra("type"));
            json.addBusiness("topiccode", intent.getStringExtra("topiccode"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "91";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Takes topiccode only. TOPIC_PRAISE_CANCEL, TOPIC_COLLECT_SAVE and TOPIC_COLLECT_CANCEL share
     * this shape under their own codes.
     */
    TOPIC_PRAISE_SAVE {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("topiccode", param[0].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("topiccode", intent.getStringExtra("topiccode"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "78";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    TOPIC_PRAISE_CANCEL {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("topiccode", param[0].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("topiccode", intent.getStringExtra("topiccode"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "82";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    TOPIC_COLLECT {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("searchtime", param[0].toString());
            intent.putExtra("pageno", param[1].toString());
            intent.putExtra("pagesize", param[2].toString());
            intent.putExtra("type", param[3].toString());
            intent.putExtra("topiccode", param[4].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("searchtime", intent.getStringExtra("searchtime"));
            json.addBusiness("pageno", intent.getStringExtra("pageno"));
            json.addBusiness("pagesize", intent.getStringExtra("pagesize"));
            json.addBusiness("type", intent.getStringExtra("type"));
            json.addBusiness("topiccode", intent.getStringExtra("topiccode"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "75";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    TOPIC_COLLECT_SAVE {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("topiccode", param[0].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("topiccode", intent.getStringExtra("topiccode"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "79";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    TOPIC_COLLECT_CANCEL {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("topiccode", param[0].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("topiccode", intent.getStringExtra("topiccode"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "83";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Expects the paging values followed by topiccode at index 3, unlike TOPIC_PRAISE, where
     * topiccode is at index 4.
     */
    REPLY {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("searchtime", param[0].toString());
            intent.putExtra("pageno", param[1].toString());
            intent.putExtra("pagesize", param[2].toString());
            intent.putExtra("topiccode", param[3].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("searchtime", intent.getStringExtra("searchtime"));
            json.addBusiness("pageno", intent.getStringExtra("pageno"));
            json.addBusiness("pagesize", intent.getStringExtra("pagesize"));
            json.addBusiness("topiccode", intent.getStringExtra("topiccode"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "90";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Takes the same five leading strings as TOPIC_SEND but no image list.
     */
    REPLY_SEND {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("seccode", param[0].toString());
            intent.putExtra("topiccode", param[1].toString());
            intent.putExtra("type", param[2].toString());
            intent.putExtra("title", param[3].toString());
            intent.putExtra("context", param[4].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("seccode", intent.getStringExtra("seccode"));
            json.addBusiness("topiccode", intent.getStringExtra("topiccode"));
            json.addBusiness("type", intent.getStringExtra("type"));
            json.addBusiness("title", intent.getStringExtra("title"));
            json.addBusiness("context", intent.getStringExtra("context"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "80";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },


    CIRCLE {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("searchtime", param[0].toString());
            intent.putExtra("pageno", param[1].toString());
            intent.putExtra("pagesize", param[2].toString());
            intent.putExtra("type", param[3].toString());
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("type", intent.getStringExtra("type"));
            json.addBusiness("searchtime", intent.getStringExtra("searchtime"));
            json.addBusiness("pageno", intent.getStringExtra("pageno"));
            json.addBusiness("pagesize", intent.getStringExtra("pagesize"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "81";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },


    /**
     * Expects the image as a byte[] at index 0 and a name at index 1. Passing any other type at
     * index 0 throws ClassCastException.
     */
    PHOTO_EDIT {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            // The raw bytes travel inside the Intent so that getData can turn them into an upload
            // stream later.
            intent.putExtra("image", (byte[]) param[0]);
            intent.putExtra("name", StringUtils.nullStr(param[1]));
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("name", intent.getStringExtra("name"));

            // The JSON parameters are built first and the file is added to that same
            // RequestParams, so one POST carries both the business fields and the "file" part.
            RequestParams requestParams = json.getRequestParams();
            // getByteArrayExtra returns null if no "image" extra was put, and ByteArrayInputStream
            // then throws NullPointerException.
            requestParams.put("file", new ByteArrayInputStream(intent.getByteArrayExtra("image")));

            return new SyncHttpClient().post(HOST, requestParams);
        }

        @Override
        String getRequestType() {
            return "04";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {

            JSONObject bjo = jo.getJSONObject("business");
            // Only img is changed on the user returned by TokenManager.getSessionUser, and the
            // whole object is then written back under "USER" so later reads see the new value.
            User user = TokenManager.getSessionUser();
            user.setImg(bjo.getString("img"));
            SharedPreUtils.getInstance().put("USER", user);
        }
    },

    /**
     * Sends only the request-type code. Its saveData is empty, so the TOKEN and USER entries are
     * not cleared by this constant.
     */
    LOGOUT {
        @Override
        public Intent makeRequestParam(Object... param) {

            return makeBasicRuquest();
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "05";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Uses the same upload path as PHOTO_EDIT, with an extra type argument at index 2. Nothing
     * from its reply is stored.
     */
    IMG_UPLOAD {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("image", (byte[]) param[0]);
            intent.putExtra("name", StringUtils.nullStr(param[1]));
            intent.putExtra("type", StringUtils.nullStr(param[2]));
            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("name", intent.getStringExtra("name"));
            json.addBusiness("type", intent.getStringExtra("type"));

            RequestParams requestParams = json.getRequestParams();
            // Same stream construction as PHOTO_EDIT, so a missing image extra also fails here
            // with NullPointerException.
            requestParams.put("file", new ByteArrayInputStream(intent.getByteArrayExtra("image")));

            return new SyncHttpClient().post(HOST, requestParams);
        }

        @Override
        String getRequestType() {
            return "99";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Takes no arguments, like CITY; only the request-type code differs.
     */
    CITYD {
        @Override
        public Intent makeRequestParam(Object... param) {

            return makeBasicRuquest();
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());

            return new SyncHttpClient().post(HOST, json.getRequestParams());
        }

        @Override
        String getRequestType() {
            return "93";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    },

    /**
     * Takes the same single custcode argument as BUILDING, under its own request-type code.
     */
    FLOORD {
        @Override
        public Intent makeRequestParam(Object... param) {

            Intent intent = makeBasicRuquest();

            intent.putExtra("custcode", param[0].toString());

            return intent;
        }

        @Override
        public HttpResponse getData(Intent intent) throws Exception {

            JsonRequest json = new JsonRequest(getRequestType());
            json.addBusiness("custcode", intent.getStringExtra("custcode"));

            return new SyncHttpClient().post(HOST, json.getRequestParams());

        }

        @Override
        String getRequestType() {
            return "94";
        }

        @Override
        void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception {
        }
    };


    /**
     * The extra key under which makeBasicRuquest stores the constant's ordinal.
     */
    public static final String KEY_REQUEST_CODE = "requestCode";
    /**
     * The extra key under which makeBasicRuquest stores the constant's name.
     */
    public static final String KEY_REQUEST_NAME = "requestName";
    public static final String KEY_RESULT_CODE = "resultCode";
    public static final String KEY_DATA = "data";
    /**
     * Uses the ln.host system property when it is set, otherwise a fixed default. The value is
     * read once when the enum class initializes, so changing the property later does not affect
     * requests.
     */
    private static final String HOST = System.getProperty("ln.host", "http://203.0.113.10:8080/app/work.action");

    /**
     * Converts positional arguments into a request Intent, with each constant defining its own
     * argument order. Most constants call toString() on every argument, so null entries or a
     * too-short array throw.
     */
    public abstract Intent makeRequestParam(Object... param);

    /**
     * Builds the JSON request from an Intent produced by this same constant's makeRequestParam,
     * posts it to HOST and returns the raw response. No exception is caught, so any failure
     * reaches the caller.
     */
    public abstract HttpResponse getData(Intent intent) throws Exception;

    /**
     * The returned code string is handed to JsonRequest's constructor to tag the call. It is
     * package-private, so only code in this package can read it.
     */
    abstract String getRequestType();

    /**
     * Handles the parsed reply. It is package-private; outside code reaches it through the public
     * five-argument overload below.
     */
    abstract void saveData(SQLiteDatabase db, Intent request, JSONObject jo, DataHolder dataHolder) throws Exception;

    /**
     * The public entry point for storing a reply. It forwards db, request, jo and dataHolder to
     * the four-argument version but not the response, so the caller must already have parsed the
     * JSON before calling it.
     */
    public void saveData(SQLiteDatabase db, Intent request, HttpResponse response, DataHolder dataHolder, JSONObject jo)
            throws Exception {
        saveData(db, request, jo, dataHolder);
    }

    /**
     * Every request Intent starts here. ordinal() is stored under requestCode and name() under
     * requestName so the constant can be recovered from the Intent later. Because the ordinal
     * follows declaration order, inserting or moving a constant shifts the requestCode of each
     * constant after it, while requestName stays the same.
     */
    Intent makeBasicRuquest() {
        Intent i = new Intent();
        i.putExtra(KEY_REQUEST_CODE, this.ordinal());
        i.putExtra(KEY_REQUEST_NAME, this.name());
        return i;
    }

    /**
     * Puts data.toString() under key only when data is non-null. A null leaves the key absent, so
     * a later getStringExtra returns null instead of this call throwing NullPointerException. It
     * returns the same Intent so calls can be chained.
     */
    Intent addExtra(Intent intent, String key, Object data) {
        if (data != null) {
            intent.putExtra(key, data.toString());
        }
        return intent;
    }

}

/*
 * Wraps blocking calls on a shared gateway manager in AsyncTasks so screens can log in to the
 * server, list and add gateways, and log in to a gateway without blocking the UI thread. Each
 * service method shows a modal progress dialog, does the network work in doInBackground, then on
 * the UI thread dismisses the dialog and hands a one-element result array to the caller's
 * ServiceResultListener, showing toasts for the codes it interprets. Static fields hold the
 * manager, the current gateway and an application context; setGateway's broadcasting handlers
 * depend on setApplicationContext having been called first.
 */
package com.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.quanelix.vovo.sdk.model.Area;
import com.quanelix.vovo.sdk.model.Device;
import com.quanelix.vovo.sdk.model.Scene;
import com.quanelix.vovo.sdk.smart.Account;
import com.quanelix.vovo.sdk.smart.Gateway;
import com.quanelix.vovo.sdk.smart.GatewayManager;
import com.quanelix.vovo.sdk.smart.MobileTransfer;
import com.quanelix.vovo.sdk.smart.OnGatewayMessageListener;
import com.quanelix.vovo.sdk.tools.Tools;
import com.util.common.SharedPreUtils;
import com.util.http.TokenManager;

public class ServiceUtil implements MobileTransfer {
    // 服务器地址
    public static final String DEFAULT_HOST = System.getProperty("smart.host", "203.0.113.10");
    // 服务器端口
    public static final int DEFAULT_PORT = Integer.getInteger("smart.port", 25999);
    /**
     * One manager instance is shared by every method here, so connection and login state carry
     * over between calls.
     */
    private static GatewayManager mGM = GatewayManager.instance();
    /**
     * Set by setGateway; null until then.
     */
    private static Gateway gateway = null;
    private static Context applicationContext;

    // 用户登陆
    public static void serviceUserLogin(final Context context, final String account,
                                        final String password, final ServiceResultListener serviceResultListener) {

        // The dialog is created on the calling thread before the task starts and dismissed in
        // onPostExecute on the UI thread.
        final ProgressDialog dialog = ProgressDialog.show(context, "提示", "正在登陆中...");

        new AsyncTask<Void, Void, Object[]>() {
            @Override
            protected Object[] doInBackground(Void... params) {
                Object[] obj = null;

                // Takes one of three paths: connect then log in, log in only, or report 0 when
                // already logged in; a failed connect is reported as 1.
                if (!mGM.isConnected()) {
                    if (mGM.connect(DEFAULT_HOST, DEFAULT_PORT)) {
                        Account account1 = new Account(account,
                                Tools.getMessageDigest(password));
                        obj = new Object[]{mGM.login(account1)};
                    } else {
                        obj = new Object[]{1};
                    }
                } else if (!mGM.isLogined()) {
                    Account account1 = new Account(account,
                            Tools.getMessageDigest(password));
                    obj = new Object[]{mGM.login(account1)};
                } else {
                    obj = new Object[]{0};
                }
                return obj;
            }

            @Override
            protected void onPostExecute(Object[] result1) {
                // The single element is cast to Integer, so each branch above must store an int;
                // the Integer[] copy is what the listener receives.
                Integer[] result = new Integer[]{(Integer) result1[0]};
                // 1 means the connect step failed; 0 and -3 pass silently; -2, -13 and -6 get
                // specific toasts (wrong password, waiting for gateway connection, account does
                // not exist); any other code shows a generic login failure.
                if (result[0] == 1) {
                    Toast.makeText(context, "连接服务器失败", Toast.LENGTH_SHORT).show();
                } else if (result[0] == 0 || result[0] == -3) {
                } else if (result[0] == -2) {
                    Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT).show();
                } else if (result[0] == -13) {
                    Toast.makeText(context, "等待网关连接", Toast.LENGTH_SHORT).show();
                } else if (result[0] == -6) {
                    Toast.makeText(context, "帐号不存在", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
                }
                // The listener is called after any toast as well, with the same code.
                dialog.dismiss();
                serviceResultListener.result(result);
            }
        }.execute();
    }

    // 获取网关列表
    public static void serviceGatewayList(final Context context, final ServiceResultListener serviceResultListener) {
        final ProgressDialog dialog = ProgressDialog.show(context, "提示",
                "获取信息中...");

        new AsyncTask<Void, Void, Object[]>() {
            @Override
            protected Object[] doInBackground(Void... params) {
                // No connection or login check is made first; the list is passed through as the
                // array's only element.
                return new Object[]{mGM.getGatewayList()};
            }

            @Override
            protected void onPostExecute(Object[] result) {
                dialog.dismiss();
                serviceResultListener.result(result);
            }
        }.execute();
    }

    // 添加网关
    public static void serviceAddGateway(final Context context,
                                         final String serial, final ServiceResultListener serviceResultListener) {
        final ProgressDialog dialog = ProgressDialog.show(context, "提示",
                "获取信息中...");

        new AsyncTask<Void, Void, Object[]>() {
            @Override
            protected Object[] doInBackground(Void... params) {
                Object[] o = null;
                // The connect result is not checked; the steps below run either way.
                if (!mGM.isConnected()) {
                    mGM.connect(DEFAULT_HOST, DEFAULT_PORT);
                }

                // Without a logged-in app user the result is -1 and no login or addGateway call is
                // made.
                if (TokenManager.getSessionUser() == null
                        || TokenManager.getSessionUser().getLoginName() == null) {
                    o = new Object[]{-1};
                } else {

                    // The server account name is the app login name with an LN prefix, so login
                    // name abc becomes LNabc; its password comes from a system property with a
                    // built-in default.
                    String zshuser = "LN"
                            + TokenManager.getSessionUser().getLoginName();
                    Account account = new Account(zshuser,
                            Tools.getMessageDigest(System.getProperty("smart.account.password", "123456")));

                    // The stored ZSHUSER value acts only as a first-time marker: on the first run
                    // addGateway is tried only after a confirmed login, otherwise -1 is returned;
                    // once stored, addGateway is tried even if the login attempt fails.
                    if (SharedPreUtils.getInstance().get("ZSHUSER") == null) {
                        if (!mGM.isLogined()) {
                            mGM.login(account);
                        }
                        if (mGM.isLogined()) {
                            SharedPreUtils.getInstance().put("ZSHUSER", zshuser);
                            o = new Object[]{mGM.addGateway(serial)};
                        } else {
                            o = new Object[]{-1};
                        }

                    } else {

                        if (!mGM.isLogined()) {
                            int r = mGM.login(account);
                            // The name is stored again only on a login that returns 0.
                            if (r == 0) {
                                SharedPreUtils.getInstance().put("ZSHUSER", zshuser);
                            }
                        }
                        o = new Object[]{mGM.addGateway(serial)};
                    }

                }
                return o;
            }

            @Override
            protected void onPostExecute(Object[] result) {
                dialog.dismiss();
                serviceResultListener.result(result);
            }
        }.execute();
    }

    // 登陆网关
    public static void serviceLoginGateway(final Context context,
                                           final Gateway gw, final ServiceResultListener serviceResultListener) {
        final ProgressDialog dialog = ProgressDialog.show(context, "提示",
                "正在登录网关...");
        new AsyncTask<Void, Void, Object[]>() {
            @Override
            protected Object[] doInBackground(Void... params) {
                Object[] o = null;
                // The gateway login runs only when connectGateway returns 0; otherwise that
                // nonzero code becomes the result.
                int r = mGM.connectGateway(gw);
                if (r == 0) {
                    // Gateway user name and password also come from system properties with
                    // built-in defaults.
                    r = gw.login(System.getProperty("smart.gateway.user", "admin"), System.getProperty("smart.gateway.password", "123456"));
                    o = new Object[]{r};
                } else {
                    o = new Object[]{r};
                }
                return o;
            }

            @Override
            protected void onPostExecute(Object[] result1) {
                Integer[] result = new Integer[]{(Integer) result1[0]};
                // Same toast scheme as the user login, with -7 shown as gateway offline and no
                // connection-failure case, since this task never produces a local code 1.
                if (result[0] == 0 || result[0] == -3) {

                } else if (result[0] == -2) {
                    Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT).show();
                } else if (result[0] == -6) {
                    Toast.makeText(context, "帐号不存在", Toast.LENGTH_SHORT)
                            .show();
                } else if (result[0] == -7) {
                    Toast.makeText(context, "网关不在线", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
                serviceResultListener.result(result);
            }
        }.execute();
    }

    /**
     * g must be non-null, because a message listener is registered on it right away.
     */
    public synchronized static void setGateway(Gateway g) {
        gateway = g;
        // Most events are only logged; scene and area additions also broadcast an Intent on the
        // FirstActivity action string with a messageType extra of onSceneAdd or onAreaAdd.
        gateway.setOnGatewayMessageListener(new OnGatewayMessageListener() {
            @Override
            public void onDeviceAdd(Device arg0) {
                Log.i("MyINFO::", "onDeviceAdd:");
            }

            @Override
            public void onDeviceChanged(Device arg0) {
                Log.i("MyINFO::", "onDeviceChanged:");
            }

            @Override
            public void onDeviceDelete(Device arg0) {
                Log.i("MyINFO::", "onDeviceDelete:");
            }

            @Override
            public void onSceneAdd(Scene arg0) {
                Log.i("MyINFO::", "onSceneAdd:" + arg0);
                Intent intent = new Intent(
                        "com.elmenex.automatic.automatic.FirstActivity");
                intent.putExtra("messageType", "onSceneAdd");
                // Requires setApplicationContext to have run; with a null context this call throws
                // inside the gateway callback.
                getApplicationContext().sendBroadcast(intent);
            }

            @Override
            public void onCurrentSceneChanged(Scene arg0) {
                Log.i("MyINFO::", "onCurrentSceneChanged:");
            }

            @Override
            public void onSceneChanged(Scene arg0) {
                Log.i("MyINFO::", "onSceneChanged:");
            }

            @Override
            public void onSceneDelete(Scene arg0) {
                Log.i("MyINFO::", "onSceneDelete:");
            }

            @Override
            public void onAreaAdd(Area arg0) {
                Log.i("MyINFO::", "onAreaAdd:" + arg0);
                Intent intent = new Intent(
                        "com.elmenex.automatic.automatic.FirstActivity");
                intent.putExtra("messageType", "onAreaAdd");
                getApplicationContext().sendBroadcast(intent);
            }

            @Override
            public void onAreaChanged(Area arg0) {
                Log.i("MyINFO::", "onAreaChanged:");
            }

            @Override
            public void onAreaDelete(Area arg0) {
                Log.i("MyINFO::", "onAreaDelete:");
            }

            @Override
            public void onAlarmMessage(Device arg0, String arg1) {
                Log.i("MyINFO::", "onAlarmMessage:");
            }
        });
    }

    public static Gateway getGateway() {
        return gateway;
    }

    public synchronized static void setApplicationContext(Context context) {
        // Kept in a static field and used for the broadcasts sent from gateway callbacks.
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * obj always has one element: an Integer code from the two login methods, the gateway list
     * from serviceGatewayList, and the addGateway result or -1 from serviceAddGateway.
     */
    public interface ServiceResultListener {
        public void result(Object[] obj);
    }

}

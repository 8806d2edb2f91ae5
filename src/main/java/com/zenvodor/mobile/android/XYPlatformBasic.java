/*
 * Abstract base that platform adapters extend. It keeps the current Activity and one optional
 * callback per event (init, login, logout, exit, pay), and the *NotifyFun methods forward status
 * codes to those callbacks. initSDK signs appId, appKey and platformId with MD5 and sends a GET
 * request through the shared RequestManager. A success goes to the subclass's responseListener,
 * and a failure goes to initNotifyFun. User data is read from the UserInfo singleton, so call
 * setCurrentActivity and debug before initSDK.
 */
package com.zenvodor.mobile.android;

import android.app.Activity;
import android.util.Log;

import com.zenvodor.mobile.android.domain.GameData;
import com.zenvodor.mobile.android.domain.OrderInfo;
import com.zenvodor.mobile.android.domain.UserInfo;
import com.zenvodor.mobile.android.utils.CipherUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvodor.mobile.android.volley.ext.RequestManager;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public abstract class XYPlatformBasic
    implements XYPlatformBase, XYPlatformCenter, XYPlatformLogin, XYPlatformPayAndRecharge, XYPlatformGame {

    protected static final String TAG = "XYPlatform";
    /**
     * Read on every hera() call, so changing it after initSDK only affects later requests.
     */
    private boolean debug = false;
    protected XYInitConfigure configure;
    protected Activity currentActivity;
    protected XYCPNotifications<String> initNotify;
    protected XYCPNotifications<String> loginNotify;
    protected XYCPNotifications<String> logoutNotify;
    protected XYCPNotifications<String> exitNotify;
    protected XYCPNotifications<OrderInfo> payNotify;

    public void debug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Base address of the hera service: the beta host when debug is true, otherwise the production
     * host.
     */
    protected String hera() {
        if (debug) {
            return "https://beta.services.mobile.example/hera";
        } else {
            return "https://services.mobile.example/hera";
        }
    }

    @Override
    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public void setInitNotify(XYCPNotifications<String> notification) {
        this.initNotify = notification;
    }

    public void setLoginNotify(XYCPNotifications<String> notification) {
        this.loginNotify = notification;
    }

    public void setLogoutNotify(XYCPNotifications<String> notification) {
        this.logoutNotify = notification;
    }

    public void setExitNotify(XYCPNotifications<String> notification) {
        this.exitNotify = notification;
    }

    public void setPayNotify(XYCPNotifications<OrderInfo> notification) {
        this.payNotify = notification;
    }

    /**
     * @param status 返回状态，0：成功，非0：失败。
     */
    protected void initNotifyFun(int status, String result) {
        // Callbacks are optional; if none is registered the result is silently dropped.
        if (null != this.initNotify) {
            this.initNotify.callback(status, result);
        }
    }

    /**
     * @param status 返回状态，0：成功，非0：失败。
     */
    protected void loginNotifyFun(int status, String result) {
        if (null != this.loginNotify) {
            this.loginNotify.callback(status, result);
        }
    }

    /**
     * @param status 返回状态，0：成功，非0：失败。
     */
    protected void logoutNotifyFun(int status,
                                   String result) {
        // User data is cleared before the callback runs, so the listener already sees the
        // logged-out state through getUserInfo.
        cleanUserInfo();
        if (null != this.logoutNotify) {
            this.logoutNotify.callback(status, result);
        }
    }

    /**
     * @param status 返回状态，0：成功，非0：失败。
     */
    protected void payNotifyFun(int status,
                                OrderInfo result) {
        if (null != this.payNotify) {
            this.payNotify.callback(status, result);
        }
    }

    /**
     * @param status 返回状态，0：成功，非0：失败。
     */
    protected void exitNotifyFun(int status, String result) {
        if (null != this.exitNotify) {
            this.exitNotify.callback(status, result);
        }
    }

    private void cleanUserInfo() {
        UserInfo.getInstance().clean();
    }

    /**
     * 初始化 SDK，供子类继承。使用了 volley 框架。
     */
    protected void initSDK(int appId, String appKey, String platformId) {
        // The signature input joins the three values with '#': appId 1001, appKey "abc" and
        // platformId "UCA" give "1001#abc#UCA", which is then hashed with CipherUtils.md5.
        StringBuffer signatureStr = new StringBuffer();
        signatureStr.append(appId).append("#").append(appKey).append("#").append(platformId);
        final String signature = CipherUtils.md5(signatureStr.toString());
        final String url =
            hera() + "/app/get_plat_app_id_key_and_ext?appId=" +
            appId +
            "&platformId=" +
            platformId +
            "&signature=" +
            signature;
        Log.d("获取渠道信息的url", url);
        RequestManager rm = RequestManager.getInstance();
        // Uses currentActivity as the request manager's context, which is why setCurrentActivity
        // must be called before initSDK.
        rm.init(this.currentActivity);
        Request<JSONObject> jsonRequest =
            new JsonObjectRequest(Request.Method.GET, url, null, this.responseListener(), new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley failure, whether network, HTTP status or JSON parse, is
                        // reported to the init callback as XY_PLATFORM_ERROR_UNKNOWN.
                        initNotifyFun(XYPlatformError.XY_PLATFORM_ERROR_UNKNOWN, "error listener");
                    }
                });
        rm.addRequest(jsonRequest, this.currentActivity);
    }

    /**
     * 处理初始化请求的响应，由子类实现。
     */
    protected abstract Response.Listener<JSONObject> responseListener();

    @Override
    public UserInfo getUserInfo() {
        // All four login accessors read the shared UserInfo singleton, so they reflect whatever
        // login stored until logoutNotifyFun clears it.
        return UserInfo.getInstance();
    }

    @Override
    public String loginUin() {
        return UserInfo.getInstance().getUin();
    }

    @Override
    public String nickName() {
        return UserInfo.getInstance().getNickName();
    }

    @Override
    public String sessionId() {
        return UserInfo.getInstance().getSessionId();
    }

    /**
     * Lifecycle hooks are empty by default; subclasses override the ones their platform needs.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
    }

    /**
     * Empty default; subclasses that report game data override it.
     */
    @Override
    public void extendData(GameData gameData) {
    }

}

// Stand-in for the QQ open SDK's Tencent (not served by any registry); a plain sign-in stand-in. QQ counts as installed
// when the package com.tencent.mobileqq is. Login and share start QQ for a result; QQ's answer, handed to
// onActivityResultData (RESULT_OK with the JSON string extra KEY_RESPONSE, or a cancel), reaches the listener given
// there (the request's own when none is), and a login answer (openid, access_token, expires_in in seconds) opens the session.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String KEY_RESPONSE = "response";
    public static final int REQUEST_LOGIN = 1, REQUEST_QQ_SHARE = 2, REQUEST_QZONE_SHARE = 3;

    private static boolean permissionGranted;
    private static final Map<Integer, IUiListener> pending = new HashMap<>();
    private static Tencent loginInstance;

    private final String appId;
    private String openId, accessToken;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /** Null until the user has granted the SDK's permissions (setIsPermissionGranted(true)). */
    public static Tencent createInstance(String appId, Context context, String authorities) {
        return permissionGranted ? new Tencent(appId) : null;
    }

    public static boolean isSupportShareToQQ(Context context) {
        return installed(context);
    }

    public static boolean isSupportPushToQZone(Context context) {
        return installed(context);
    }

    /** Nothing is cached here: every check asks the package manager. */
    public static void resetTargetAppInfoCache() {
    }

    public boolean isQQInstalled(Context context) {
        return installed(context);
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return installed(activity);
    }

    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty() && System.currentTimeMillis() < expiresAt;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** Seconds the session has left. */
    public long getExpiresIn() {
        return Math.max(0, (expiresAt - System.currentTimeMillis()) / 1000);
    }

    public QQToken getQQToken() {
        return new QQToken(appId, openId, accessToken);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        loginInstance = this;
        return start(activity, REQUEST_LOGIN, new Intent().putExtra("scope", scope), listener);
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresAt = 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        start(activity, REQUEST_QQ_SHARE, new Intent().putExtras(params), listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        start(activity, REQUEST_QZONE_SHARE, new Intent().putExtras(params), listener);
    }

    /** QQ's answer to a request started here goes to [listener] (or that request's own); false for any other result. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        IUiListener target = pending.remove(requestCode);
        if (target == null) {
            return false;
        }
        if (listener != null) {
            target = listener;
        }
        if (resultCode != Activity.RESULT_OK) {
            target.onCancel();
            return true;
        }
        try {
            JSONObject response = new JSONObject(String.valueOf(data == null ? null : data.getStringExtra(KEY_RESPONSE)));
            if (requestCode == REQUEST_LOGIN) {
                loginInstance.openId = response.optString("openid");
                loginInstance.accessToken = response.optString("access_token");
                loginInstance.expiresAt = System.currentTimeMillis() + response.optLong("expires_in") * 1000;
            }
            target.onComplete(response);
        } catch (JSONException e) {
            target.onError(new UiError(-1, "answer is not JSON", e.getMessage()));
        }
        return true;
    }

    private int start(Activity activity, int requestCode, Intent intent, IUiListener listener) {
        // Without QQ, every request fails at once in this stub; the QQ SDK can fall back to a web
        // login instead.
        if (!installed(activity)) {
            listener.onError(new UiError(-1, "QQ is not installed", null));
            return -1;
        }
        pending.put(requestCode, listener);
        activity.startActivityForResult(intent.setPackage(QQ_PACKAGE).putExtra("appid", appId), requestCode);
        return 0;
    }

    private static boolean installed(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The signed-in user's credentials, for calls made on their behalf. */
    public static final class QQToken {
        public final String appId, openId, accessToken;

        QQToken(String appId, String openId, String accessToken) {
            this.appId = appId;
            this.openId = openId;
            this.accessToken = accessToken;
        }
    }
}

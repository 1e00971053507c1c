/*
 * Holds the current user and this device's id. Login and refresh requests send the device id and
 * replace userInfo with each successful answer, and the getters read that object.
 */
package android;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnetor.uncouth.BookApplication;
import com.melnetor.uncouth.user.entity.UserInfo;

import java.util.UUID;

/**
 * The user: a guest of this device, as the server last told.
 */
public class UserManager {

    public static final UserManager instance = new UserManager();
    /**
     * Starts as an empty UserInfo, so the getters have an object to read before any answer
     * arrives.
     */
    public UserInfo userInfo = new UserInfo();
    public String deviceId;

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * A random id kept in the app's settings.
     */
    public String getDeviceId() {
        // The id is cached in memory after the first lookup. It is read from the "user"
        // preferences, or else created as a random UUID and saved asynchronously with apply, so it
        // stays the same across restarts.
        if (deviceId == null) {
            SharedPreferences prefs = BookApplication.getInstance().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
            deviceId = prefs.getString("device_id", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                prefs.edit().putString("device_id", deviceId).apply();
            }
        }
        return deviceId;
    }

    public String getUserId() {
        // A null user id is returned as an empty string.
        return userInfo.getUserid() == null ? "" : userInfo.getUserid();
    }

    public String getNickname() {
        return userInfo.getNickname();
    }

    public String getAvatar() {
        return userInfo.getAvatar();
    }

    public boolean isVip() {
        // The flags are "1" strings, so null or any other value counts as false.
        return "1".equals(userInfo.getIs_vip());
    }

    public boolean isSuperUser() {
        return "1".equals(userInfo.getIs_super());
    }

    public boolean isLogin() {
        return "1".equals(userInfo.getIs_login());
    }

    public String getUnlockCount() {
        return userInfo.getUnlock_count();
    }

    public String getUnlockTarget() {
        return userInfo.getUnlock_target();
    }

    /**
     * Signs in as the guest of this device.
     */
    public void login(String type, ResultCallback callback) {
        // Both requests go through keep, so a successful answer also updates userInfo.
        ApiService.getInstance().get("user/login", UserInfo.class, keep(callback), "device_id", getDeviceId(), "type", type);
    }

    public void refreshUser(ResultCallback callback) {
        ApiService.getInstance().get("user/info", UserInfo.class, keep(callback), "device_id", getDeviceId());
    }

    /**
     * Keeps the user of a successful answer, then hands the answer on.
     */
    public ResultCallback keep(final ResultCallback callback) {
        // On success, userInfo is replaced before the caller is told, so the caller already sees
        // the new user. On failure the old user stays. The callback may be null.
        return new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                userInfo = (UserInfo) data;
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }
        };
    }
}

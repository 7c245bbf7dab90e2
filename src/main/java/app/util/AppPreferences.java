/*
 * Wraps one private preferences file holding login, location, update-download and count state.
 * init creates the single instance, after which getInstance returns it; calling getInstance first
 * throws. Every setter writes through one shared editor and commits synchronously, so the value is
 * on disk when the call returns.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    public static final String PREFS_NAME = "bendishuoInfo";
    /**
     * prefs and editor are static but assigned in the constructor, which init runs at most once.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private static AppPreferences instance;
    private static String updateDownKey = "UPDATE_DOWN";//是否已下载最新版apk包
    private static String userPhoneKey = "USER_PHONE";//userPhone
    private static String userLocationIdKey = "USER_LOCATION_ID";//定位城市ID
    private static String userLocationAddressKey = "USER_LOCATION_ADDRESS";//定位城市名称
    private static String userLogonPassKey = "USER_LOGON_PASS";//password
    private static String isLoginKey = "IS_LOGIN";//is_login
    private static String stateSizeKey = "STATE_SIZE";

    private AppPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Only the first call's context is used; later calls are ignored, even with a different
     * context.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
    }

    /**
     * Reads the instance without locking, so init must have completed before any caller reaches
     * this.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            throw new RuntimeException("please init first!");
        }

        return instance;
    }


    /**
     * 设置是否已下载最新版apk包
     */
    public void setUpdateDown(boolean isDown) {
        editor.putBoolean(updateDownKey, isDown);
        // commit blocks the calling thread until the file is written.
        editor.commit();
    }

    public boolean isUpdateDown() {
        return prefs.getBoolean(updateDownKey, false);
    }

    /**
     * set userPhone
     */
    public void setUserPhone(String phone) {
        editor.putString(userPhoneKey, phone);
        editor.commit();
    }

    public String getUserPhone() {
        // A missing phone reads as an empty string, not null.
        return prefs.getString(userPhoneKey, "");
    }

    /**
     * 保存定位城市id
     */
    public void setUserLocationId(String locationId) {
        editor.putString(userLocationIdKey, locationId);
        editor.commit();
    }

    /**
     * 保存定位城市中文
     */
    public void setUserLocationAddress(String locationAddress) {
        editor.putString(userLocationAddressKey, locationAddress);
        editor.commit();
    }

    /**
     * 获取定位城市id
     */
    public String getUserLocationId() {
        return prefs.getString(userLocationIdKey, "");
    }

    /**
     * 获取定位城市中文
     */
    public String getUserLocationAddress() {
        return prefs.getString(userLocationAddressKey, "");
    }


    /**
     * set userLogonPass
     */
    public void setUserLogonPass(String pass) {
        editor.putString(userLogonPassKey, pass);
        editor.commit();
    }

    /**
     * The count is kept as a string; an unset value reads back as empty.
     */
    public void setStateSize(String number) {
        editor.putString(stateSizeKey, number);
        editor.commit();
    }

    public String getStateSize() {
        return prefs.getString(stateSizeKey, "");
    }
    /**
     * 获取是否登录
     */
    public boolean isLogin() {
        return prefs.getBoolean(isLoginKey, false);
    }

    /**
     * 保存登录状态
     */
    public void setLogin(boolean isLogin) {
        editor.putBoolean(isLoginKey, isLogin);
        editor.commit();
    }


    public String getUserLogonPass() {
        // Unlike the other string getters, a missing password returns null, so callers must check
        // for null rather than empty.
        return prefs.getString(userLogonPassKey, null);
    }

    /**
     * 退出时清除登录信息
     */
    public void clearLoginInfo() {
        // Removes only the password and the login flag; phone, location, update flag and state
        // size survive logout.
        editor.remove(userLogonPassKey);
        editor.remove(isLoginKey);
        editor.commit();
    }

    public void clearStateSize() {
        editor.remove(stateSizeKey);
        editor.commit();
    }

}

/*
 * Static key-value store over a preferences file named config. init must run before any other
 * call, or the null prefs and editor throw. Each put commits synchronously.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key) {
        return prefs.getString(key, null);
    }

    public static void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(String key) {
        // A missing key reads as -1, the same as a stored -1.
        return prefs.getInt(key, -1);
    }


}

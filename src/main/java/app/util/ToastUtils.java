/*
 * Shows short, long or custom-duration toasts, each gated by a single global switch; the int
 * overloads take a string resource id instead of text.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 一个不能被实例化的工具类
 * 封装 Toast
 */

public class ToastUtils {
    private ToastUtils() {
        // Throwing here blocks even reflective construction.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Public and mutable, so setting it to false anywhere silences every toast in the process
     * until it is set back.
     */
    public static boolean enabled = true;

    public static void showShort(Context context, CharSequence message) {
        if (enabled) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int message) {
        if (enabled) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence message) {
        if (enabled) Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, int message) {
        if (enabled) Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }


    /**
     * duration is passed straight through and is expected to be LENGTH_SHORT or LENGTH_LONG.
     */
    public static void show(Context context, CharSequence message, int duration) {
        if (enabled) Toast.makeText(context, message, duration).show();
    }

    public static void show(Context context, int message, int duration) {
        if (enabled) Toast.makeText(context, message, duration).show();
    }
}

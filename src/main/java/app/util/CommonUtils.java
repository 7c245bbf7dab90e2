/*
 * Static helpers for bitmaps, Base64, network state, stream reading and view styling. The bitmap
 * helpers either rescale an in-memory bitmap with a matrix, or decode a file with subsampling and
 * then stretch it to exact dimensions. The Base64 helpers convert files and bitmaps to text and
 * back. The recursive view helpers walk a layout tree and apply a font or text size to text views.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CommonUtils {
    /**
     * Each scale factor is target over source for its axis, so aspect ratio is not kept. Example:
     * 400x200 to 100x100 gives factors 0.25 and 0.5. The filter flag smooths the result.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
                true);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null for a type the device does not support, so the mobile state
        // falls back to null.
        NetworkInfo gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State gprs_state = gprs == null ? null : gprs.getState();

        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifi_state = wifi.getState();

        // Connecting counts as available as well as connected; mobile is checked first, then
        // Wi-Fi.
        return (gprs_state == NetworkInfo.State.CONNECTED
                || gprs_state == NetworkInfo.State.CONNECTING) ? true
                : ((wifi_state == NetworkInfo.State.CONNECTED || wifi_state == NetworkInfo.State.CONNECTING) ? true
                : false);
    }

    public static String getFileNameWithoutExtension(String filePath) {
        String fileName = null;

        // Example: /sdcard/pics/photo.jpg gives startIndex 12 and endIndex 18, so the result is
        // photo. A path with no slash or no dot gives null.
        int startIndex = filePath.lastIndexOf("/");
        int endIndex = filePath.lastIndexOf(".");
        if (startIndex != -1 && endIndex != -1) {
            fileName = filePath.substring(startIndex + 1, endIndex);
        }

        return fileName;
    }

    public static String encodeFileToBase64(String path) {
        byte[] byteArray = null;
        String base64 = "";
        try {
            File file = new File(path);
            // The buffer is sized to the file length plus slack, and only the count actually read
            // is encoded.
            byteArray = new byte[(int) (file.length()) + 100];
            FileInputStream inputStream = new FileInputStream(file);
            int count = inputStream.read(byteArray);
            inputStream.close();
            base64 = Base64.encodeToString(byteArray, 0, count, Base64.DEFAULT);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return base64;
    }

    /**
     * 缩小图片
     *
     * @param newWidth 缩小之后的宽度
     * @param maxHight 缩小之后的高度
     */
    public static Bitmap decodeScaledBitmap(String filePath, int newWidth, int maxHight) {

        float realWidth;
        float realHight;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(filePath, options);

        // Example: a 4000x3000 file with targets 1000 and 800 gives ratios 4.0 and 3.75, and the
        // larger, 4, becomes the sample size. A file already within both bounds gets 0, which the
        // decoder treats as no subsampling.
        if (options.outWidth > newWidth || options.outHeight > maxHight) {
            realWidth = (float) options.outWidth / newWidth;
            realHight = (float) options.outHeight / maxHight;
        } else {
            realWidth = 0;
            realHight = 0;
        }

        options.inJustDecodeBounds = false;

        // The cast truncates, so 3.75 would become 3; the decoder may round further down to a
        // power of two.
        options.inSampleSize = (int) Math.max(realWidth, realHight);

        Bitmap decoded = BitmapFactory.decodeFile(filePath, options);
        if (decoded == null) {
            return null;
        }
        // The subsampled bitmap is stretched to exactly newWidth by maxHight, ignoring aspect
        // ratio; a file that cannot be decoded yields null.
        return Bitmap.createScaledBitmap(decoded, newWidth, maxHight, true);
    }

    public static String bitmapToBase64(Bitmap bitmap, int per) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is written as PNG and returned as Base64 text with the default flags, which
        // wrap lines.
        bitmap.compress(Bitmap.CompressFormat.PNG, per, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = null;
        try {
            // Malformed Base64 is caught and reported as null; bytes that are not an image also
            // give null from the decoder.
            bytes = Base64.decode(base64Data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String readStream(InputStream is) {

        StringBuilder sb = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            sb = new StringBuilder();
            String line = "";
            // Every line, including the last, gets a newline appended, so CR or CRLF endings come
            // out as LF. The finally block closes the stream even after a read error.
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static void setTypefaceRecursive(ViewGroup vg, String typeFacePath, Activity activity) {
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), typeFacePath);

        // Text views get the typeface, and view groups are descended into with the same asset
        // path; the activity serves only to reach the assets.
        for (int i = 0; i < vg.getChildCount(); i++) {
            View v = vg.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(typeface);
            } else if (v instanceof Button) {
                ((Button) v).setTypeface(typeface);
            } else if (v instanceof EditText) {
                ((EditText) v).setTypeface(typeface);
            } else if (v instanceof ViewGroup) {
                setTypefaceRecursive((ViewGroup) v, typeFacePath, activity);
            }
        }
    }


    public static void setTextSizeRecursive(ViewGroup vg, int textSize, Activity activity) {

        for (int i = 0; i < vg.getChildCount(); i++) {
            View v = vg.getChildAt(i);
            // The single-argument setTextSize takes the size in scaled pixels.
            if (v instanceof TextView) {
                ((TextView) v).setTextSize(textSize);
            } else if (v instanceof Button) {
                ((Button) v).setTextSize(textSize);
            } else if (v instanceof EditText) {
                ((EditText) v).setTextSize(textSize);
            } else if (v instanceof ViewGroup) {
                setTextSizeRecursive((ViewGroup) v, textSize, activity);
            }
        }
    }

    /**
     * set the view's size;
     */
    public static void setViewSize(View view, int width, int height) {
        // The view must already have layout params, and setting them back requests a new layout
        // pass.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * set the view's height;
     */
    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

}

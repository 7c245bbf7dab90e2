package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;

import imagelib.ImageCompressor;
import imagelib.SelectPictureActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class PushPicturesTest extends AppTestBase {
    @Before
    public void device() {
        Robolectric.setupContentProvider(Pictures.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void picksAtMost25CompressesAndUploadsThemAsOnePicturePost() throws Exception {
        for (int i = 0; i < 26; i++) {
            photo(300, 200);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        PushPicturesActivity push = open(main, R.id.push_pictures, PushPicturesActivity.class);
        GridView grid = (GridView) push.findViewById(R.id.img_grid_view);
        grid.performItemClick(null, 0, 0);
        SelectPictureActivity picker = next(push, SelectPictureActivity.class);
        GridView pictures = (GridView) picker.findViewById(R.id.select_picture_grid);
        for (int i = 0; i < 26; i++) {
            pictures.performItemClick(null, i, i);
        }
        assertEquals("最多选择25张", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.select_picture_done).performClick();
        returnResult(push, picker);
        grid.performItemClick(null, 25, 25);
        assertEquals("最多25张 null", ShadowToast.getTextOfLatestToast() + " " + shadowOf(push).getNextStartedActivity());
        while (push.pictureFiles.size() < 25 || push.progressDialog == null || push.progressDialog.isShowing()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ((EditText) push.findViewById(R.id.push_title)).setText("街景");
        push.findViewById(R.id.location_btn).performClick();
        ClassificationActivity classes = next(push, ClassificationActivity.class);
        ((GridView) classes.findViewById(R.id.push_grid)).performItemClick(null, 1, 1);
        returnResult(push, classes);
        push.findViewById(R.id.bt_right_to).performClick();
        logIn(ShadowDialog.getLatestDialog());
        push.findViewById(R.id.bt_right_to).performClick();
        settle();
        assertEquals("上传成功 103", ShadowToast.getTextOfLatestToast() + " " + shadowOf(push).getResultCode());
        ShadowDialog.getLatestDialog().findViewById(R.id.result_close).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(push.isFinishing());
        Map<?, ?> post = (Map<?, ?>) server.callAs("13900000002", "imgDetail", "id", "1");
        assertEquals("街景 25", post.get("title") + " " + ((List<?>) post.get("img_url")).size());
    }

    @Test
    public void compressorScalesToTheLongSideLimitAndLowersQualityToTheSizeLimit() throws Exception {
        File out = ImageCompressor.compress(photo(3000, 1500), 120);
        BufferedImage small = ImageIO.read(out);
        assertEquals("750x375", small.getWidth() + "x" + small.getHeight());
        assertTrue(out.length() <= 120 * 1024);
    }

    /** Opens a publish screen as the main screen's push button does. */
    static <T extends Activity> T open(MainActivity main, int item, Class<T> type) {
        main.findViewById(R.id.push_img_btn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        return next(main, type);
    }

    static void returnResult(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        settle();
    }

    /** Logs in through the app's SMS-code dialog with the code the server sent. */
    static void logIn(Dialog logon) throws Exception {
        ((EditText) logon.findViewById(R.id.phonenumer)).setText("13900000001");
        logon.findViewById(R.id.btn_getvrification).performClick();
        settle();
        Field sms = LogonDialog.class.getDeclaredField("captchaCode");
        sms.setAccessible(true);
        ((EditText) logon.findViewById(R.id.verification)).setText((String) sms.get(logon));
        logon.findViewById(R.id.btn_logon_lv).performClick();
        settle();
    }

    /** Writes a JPEG as a camera would and adds it to the device's picture store. */
    static String photo(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(width);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        File file = File.createTempFile("photo", ".jpg");
        ImageIO.write(image, "jpg", file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    /** The device's picture store (MediaStore's provider): the paths added, newest first. */
    public static class Pictures extends ContentProvider {
        private final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(0, new Object[] {values.get(MediaStore.Images.Media.DATA)});
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }
}

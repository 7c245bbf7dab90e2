/*
 * Covers multi-picture posting. Selecting 26 photos in the picker is cut to 25 with a toast, and
 * the grid's add cell then refuses more. Background compression is waited out until 25 files exist
 * and the progress dialog closes. The post is then published after logging in, and read back from
 * the server with 25 image URLs. A second test calls ImageCompressor directly.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import imagelib.ImageCompressor;
import imagelib.SelectPictureActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class PushPicturesTest extends AppTestBase {
    @Before
    public void pictureStore() {
        device(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void picksAtMost25CompressesAndUploadsThemAsOnePicturePost() throws Exception {
        // 26 photos are one more than the picker allows.
        for (int i = 0; i < 26; i++) {
            photo(300, 200);
        }
        MainActivity main = open(MainActivity.class, new Intent()).get();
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
        // Position 25 is the cell after the 25 chosen pictures. It starts no activity (null), and
        // it toasts 最多25张.
        grid.performItemClick(null, 25, 25);
        assertEquals("最多25张 null", ShadowToast.getTextOfLatestToast() + " " + shadowOf(push).getNextStartedActivity());
        // The main looper is idled until all 25 files exist and the progress dialog has been
        // created and hidden.
        while (push.pictureFiles.size() < 25 || push.progressDialog == null || push.progressDialog.isShowing()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Waits at most 100 × 50 ms, about five seconds, for the compress task to stop running.
        for (int i = 0; i < 100 && running(PictureCompressTask.class.getName()); i++) {
            Thread.sleep(50);
        }
        assertFalse(running(PictureCompressTask.class.getName()));
        ((EditText) push.findViewById(R.id.push_title)).setText("街景");
        category(push, 1);
        // The first send comes before logIn. Only the one after it uploads.
        push.findViewById(R.id.bt_right_to).performClick();
        logIn(ME);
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
        // 3000x1500 with a 120 KB limit comes out 750x375: the 2:1 shape is kept and each side
        // shrinks fourfold.
        File out = ImageCompressor.compress(photo(3000, 1500), 120);
        BufferedImage small = ImageIO.read(out);
        assertEquals("750x375", small.getWidth() + "x" + small.getHeight());
        // The limit argument is in kilobytes: 120 × 1024 = 122880 bytes at most.
        assertTrue(out.length() <= 120 * 1024);
    }
}

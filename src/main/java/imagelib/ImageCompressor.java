/*
 * compress decodes in two passes, first bounds only and then the subsampled pixels. It then lowers
 * the JPEG quality in steps of 10 and writes the final bytes to a new cache file.
 */
package imagelib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.wls.demo.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：把图片缩到长边不超过 MAX_SIDE 像素，再降低 JPEG 质量直到不超过 maxKb KB，
 * 写成缓存目录下的 JPEG 文件
 */
public class ImageCompressor {
    private static final int MAX_SIDE = 1280;

    public static File compress(String path, int maxKb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: for a 4000×3000 image, 4000/1 and 4000/2 exceed 1280 but 4000/4 = 1000 does
        // not, so sampleSize is 4 and the decode comes out about 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // 解不出图片时原文件照旧返回
        if (bitmap == null) {
            return new File(path);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality goes 90, 80 … down to 10. If 10 is still over maxKb, that output is written
        // anyway.
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();

        // nanoTime gives each call its own file name. Nothing here deletes earlier files.
        File file = new File(AppContext.getInstance().getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(out.toByteArray());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}

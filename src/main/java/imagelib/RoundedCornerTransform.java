/*
 * Glide calls transform with a decoded bitmap and the target size. It crops to that size, then
 * paints the crop through a shader clipped to a rounded rectangle on a second pooled bitmap.
 */
package imagelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide 圆角变换：先居中裁剪到目标大小，再把四个角切成半径为 radius dp 的圆角
 */
public class RoundedCornerTransform extends BitmapTransformation {
    private float radius;

    public RoundedCornerTransform(Context context, int radiusDp) {
        super(context);
        // The radius is kept in pixels. For example, 8 dp on a density-3 screen gives 24 px.
        radius = context.getResources().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A pooled bitmap of the output size is offered to centerCrop for reuse. The result is the
        // image cropped to outWidth×outHeight.
        Bitmap source = TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888), toTransform, outWidth, outHeight);
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // The pool may hold no bitmap of that size, so one is created.
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rect matches the source size, so CLAMP never tiles. Source pixels are drawn only
        // inside the rounded rect, and the corners are left undrawn.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The id includes the radius, so Glide caches separate results for different radii.
        return "RoundedCornerTransform" + radius;
    }
}

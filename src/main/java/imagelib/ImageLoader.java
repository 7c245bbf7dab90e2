/*
 * Two static helpers that start a Glide load into an ImageView. The load is tied to the given
 * context, and neither helper resizes or transforms the image.
 */
package imagelib;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载：通过 Glide 把网络地址或本地路径的图片显示到 ImageView 上
 */
public class ImageLoader {

    /**
     * 加载图片，加载中与加载失败时显示占位图
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).into(imageView);
    }

    /**
     * 加载图片，不带占位图
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}

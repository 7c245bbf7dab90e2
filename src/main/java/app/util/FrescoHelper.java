/*
 * Thin wrapper over the Fresco image library. One of the initFresco overloads must run once before
 * either load method. The load methods parse the address and set a newly built controller on the
 * view.
 */
package app.util;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class FrescoHelper {
    public static void initFresco(Context context) {
        Fresco.initialize(context);
    }

    public static void initFresco(Context context, ImagePipelineConfig config) {
        Fresco.initialize(context, config);
    }

    public static void loadImage(String url, SimpleDraweeView draweeView) {
        Uri uri = Uri.parse(url);
        // Animated images start playing as soon as they load.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        draweeView.setController(controller);
    }

    public static void loadImageWithRetry(String url, SimpleDraweeView draweeView) {
        Uri uri = Uri.parse(url);
        // Tapping a failed image retries the load. Passing in the view's current controller lets
        // the builder reuse it instead of allocating a new one.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setTapToRetryEnabled(true)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
    }

}

package com.lzy.okhttputils.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

/**
 * A small replacement of the okhttputils library's bitmap callback: the answer's body decoded as
 * a Bitmap.
 */
public abstract class BitmapCallback extends AbsCallback<Bitmap> {

    @Override
    public Bitmap parseNetworkResponse(Response response) throws Exception {
        try {
            return BitmapFactory.decodeStream(response.body().byteStream());
        } finally {
            response.close();
        }
    }
}

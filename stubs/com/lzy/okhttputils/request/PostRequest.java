/*
 * Sends a url-encoded form unless some file param is set, in which case it sends a multipart form.
 * Each file part's type is guessed from its file name, with application/octet-stream when the name
 * gives none. The body is wrapped so that upload progress reaches upProgress on the main thread at
 * most once every 100 ms, plus a report for the final byte.
 */
package com.lzy.okhttputils.request;

import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.model.HttpParams;

import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A small replacement of the okhttputils library's POST request: the params go as a form, or as
 * a multipart form when there is a file param; the callback's upProgress follows the upload.
 */
public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder generateRequest(AbsCallback<?> callback) {
        RequestBody body;
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value);
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    multipart.addFormDataPart(entry.getKey(), value);
                }
            }
            for (Map.Entry<String, HttpParams.FileWrapper> entry : params.fileParamsMap.entrySet()) {
                HttpParams.FileWrapper wrapper = entry.getValue();
                String type = URLConnection.guessContentTypeFromName(wrapper.fileName);
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(entry.getKey(), wrapper.fileName, RequestBody.create(mediaType, wrapper.file));
            }
            body = multipart.build();
        }
        return new Request.Builder().url(url).post(new ProgressRequestBody(body, callback));
    }

    /** Counts the bytes written and reports them to upProgress on the main thread. */
    private class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final AbsCallback<?> callback;

        ProgressRequestBody(RequestBody body, AbsCallback<?> callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long totalSize = contentLength();
            final long start = System.currentTimeMillis();
            BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
                private long currentSize;
                private long lastReport;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    currentSize += byteCount;
                    long now = System.currentTimeMillis();
                    // At most one report each 100 ms, and always the last one.
                    if (now - lastReport >= 100 || currentSize == totalSize) {
                        lastReport = now;
                        final long current = currentSize;
                        // The speed is in bytes per second. For example, 50000 bytes written 250
                        // ms after writeTo began give 50000 * 1000 / 250 = 200000. The Math.max
                        // keeps a write in the first millisecond from dividing by zero.
                        final long speed = current * 1000 / Math.max(now - start, 1);
                        delivery.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.upProgress(current, totalSize, current * 1.0f / totalSize, speed);
                            }
                        });
                    }
                }
            });
            body.writeTo(countingSink);
            countingSink.flush();
        }
    }
}

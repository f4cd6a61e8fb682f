/*
 * Replacement for OkGo 3's ProgressRequestBody (the library is not served): only the members this
 * app calls. Wraps a request body and reports the bytes written, at most every 300 ms and once
 * at the end.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.model.Progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ProgressRequestBody extends RequestBody {

    public interface UploadInterceptor {
        void uploadProgress(Progress progress);
    }

    private static final long REFRESH_MILLIS = 300;
    private static final long SEGMENT_SIZE = 8192;

    private final RequestBody body;
    private final UploadInterceptor interceptor;

    public ProgressRequestBody(RequestBody body, UploadInterceptor interceptor) {
        this.body = body;
        this.interceptor = interceptor;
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
        BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
            private long currentSize;
            private long lastTime;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bodies such as FormBody hand over all their bytes in one write: pass them on in
                // segments so the progress follows the socket.
                while (byteCount > 0) {
                    long count = Math.min(byteCount, SEGMENT_SIZE);
                    super.write(source, count);
                    byteCount -= count;
                    currentSize += count;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= REFRESH_MILLIS || currentSize == totalSize) {
                        lastTime = now;
                        Progress progress = new Progress();
                        progress.currentSize = currentSize;
                        progress.totalSize = totalSize;
                        interceptor.uploadProgress(progress);
                    }
                }
            }
        });
        body.writeTo(countingSink);
        countingSink.flush();
    }
}

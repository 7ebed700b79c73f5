/*
 * Adds download progress reporting to an OkHttp client. A network interceptor replaces each
 * response body with a wrapper whose source counts bytes as the caller reads them and reports each
 * read to the listener. Progress is reported only while the body is actually consumed.
 */
package com.sybevik.jhqd.http.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 给 OkHttp 加上下载进度监听：响应体读取时回调 OnProgressListener
 */
public class ProgressHelper {

    public OkHttpClient.Builder addProgress(OkHttpClient.Builder builder, final OnProgressListener onProgressListener) {
        // As a network interceptor it runs for every network response, including each redirect
        // hop.
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                // Only the body is swapped; status and headers are copied unchanged by newBuilder.
                return response.newBuilder()
                        .body(new ProgressResponseBody(response.body(), onProgressListener))
                        .build();
            }
        });
        // Returns the same builder so callers can keep chaining.
        return builder;
    }

    /**
     * Forwards type and length to the wrapped body and adds counting only on the read path.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final OnProgressListener onProgressListener;
        /**
         * Created on the first source() call and reused, so repeated calls share one buffer and
         * one running total.
         */
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, OnProgressListener onProgressListener) {
            this.responseBody = responseBody;
            this.onProgressListener = onProgressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            // -1 when the server sent no length, and that -1 is passed to the listener as total.
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                // The running total belongs to this source only, so each response counts from 0.
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // -1 marks end of stream; it is neither added nor reported.
                    if (bytesRead != -1) {
                        totalBytesRead += bytesRead;
                        // Example: a length of 1000 read as 400 then 600 bytes reports (400, 1000,
                        // 400) and then (1000, 1000, 600).
                        if (onProgressListener != null)
                            onProgressListener.onProgress(totalBytesRead, contentLength(), bytesRead);
                    }
                    return bytesRead;
                }
            };
        }
    }
}

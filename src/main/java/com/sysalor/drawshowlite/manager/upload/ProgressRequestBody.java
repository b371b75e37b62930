/*
 * Wraps another RequestBody, taking its type and length from it. On writing, it routes the wrapped
 * body's bytes through a counting sink, so that after each chunk the listener learns how many
 * bytes have gone out of the total and whether all have.
 */
package com.sysalor.drawshowlite.manager.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A request body that reports to the listener how many bytes it has written.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody mRequestBody;
    private final ProgressRequestListener mListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressRequestListener listener) {
        mRequestBody = requestBody;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing; if the wrapped body reports -1 for an unknown length, done
        // never becomes true.
        final long length = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long mWritten;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Forwarded first, so a failing write throws before that chunk is reported.
                super.write(source, byteCount);
                mWritten += byteCount;
                // A 10,000-byte body written as 8,192 then 1,808 bytes reports (8192, 10000,
                // false), then (10000, 10000, true).
                mListener.onRequestProgress(mWritten, length, mWritten == length);
            }
        });
        mRequestBody.writeTo(counting);
        // counting buffers on its own, so without this flush the last bytes would reach neither
        // sink nor the listener.
        counting.flush();
    }
}

/*
 * Reposts each progress report through ThreadUtil.runOnMainThread, so subclasses can update views
 * in onUIRequestProgress even though the upload writes on another thread.
 */
package com.sysalor.drawshowlite.manager.upload;

import com.sysalor.drawshowlite.util.ThreadUtil;

/**
 * Upload progress delivered on the main thread.
 */
public abstract class UIProgressRequestListener implements ProgressRequestListener {

    @Override
    public void onRequestProgress(final long bytesWrite, final long contentLength, final boolean done) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onUIRequestProgress(bytesWrite, contentLength, done);
            }
        });
    }

    public abstract void onUIRequestProgress(long bytesWrite, long contentLength, boolean done);
}

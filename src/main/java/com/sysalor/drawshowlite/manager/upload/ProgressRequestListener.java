package com.sysalor.drawshowlite.manager.upload;

/**
 * 获取上传进度
 */
public interface ProgressRequestListener {
    /**
     * 上传的进度回调
     */
    void onRequestProgress(long bytesWrite, long contentLength, boolean done);
}

package com.sysalor.drawshowlite.manager.upload;

import okhttp3.aa;

/**
 * 包装请求体以回调上传进度
 */
public class ProgressHelper {
    /**
     * Returns a new ProgressRequestBody pairing requestBody with the listener on every call.
     */
    public static ProgressRequestBody addProgressRequestListener(aa requestBody,
                                                                         ProgressRequestListener
                                                                                 progressRequestListener) {

        return new ProgressRequestBody(requestBody, progressRequestListener);
    }
}

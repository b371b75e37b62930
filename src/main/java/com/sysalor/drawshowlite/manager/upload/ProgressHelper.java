/*
 * Wraps a RequestBody in a ProgressRequestBody so that writing it reports upload progress to the
 * given ProgressRequestListener, as UpLoadManager does for its multipart upload.
 */
package com.sysalor.drawshowlite.manager.upload;

import okhttp3.RequestBody;

/**
 * 包装请求体以回调上传进度
 */
public class ProgressHelper {
    public static ProgressRequestBody addProgressRequestListener(RequestBody requestBody,
                                                                         ProgressRequestListener
                                                                                 progressRequestListener) {

        return new ProgressRequestBody(requestBody, progressRequestListener);
    }
}

/*
 * Upload listener that only writes the result of a log upload to the log.
 */
package com.lorlania.inmolens;

import logging.Logger2;

import com.lorlania.inmolife.module_gosdevice.utils.LogUploader;

public class LogUploadCallback implements LogUploader.UploadListener {

    private final MyApplication outer;

    public LogUploadCallback(MyApplication outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess() {
        Logger2.info("onLogUploadSuccess");
    }

    @Override
    public void onError(int err, String errMsg) {
        // The error code and message are logged as they arrive, and nothing else happens on
        // failure.
        Logger2.info("onLogUploadFailure,err:" + err + ",errMsg:" + errMsg);
    }
}

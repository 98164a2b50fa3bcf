package com.lorlania.inmolife.module_go2device.views.seekbar;

public interface ProgressListener {

    /**
     * Receives the progress value (0..1) along with what the finger did on the bar.
     */
    void onProgressChanged(float progress, SeekBarEvent eventType);
}

package com.lorlania.inmolife.module_go2device.views.seekbar;

public interface ProgressListener {

    /**
     * Receives the progress value along with the SeekBarView reporting it.
     */
    void onProgressChanged(float progress, SeekBarView seekBar);
}

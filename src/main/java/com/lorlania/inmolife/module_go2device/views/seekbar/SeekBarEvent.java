package com.lorlania.inmolife.module_go2device.views.seekbar;

/**
 * What the finger did on the bar: pressed (Start), moved (Sliding) or lifted (Release).
 */
public enum SeekBarEvent {
    Sliding,
    Start,
    Release
}

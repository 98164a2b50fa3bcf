/*
 * Two scan states, each carrying an int code: -1 for idle and 1 while scanning.
 */
package com.lorlania.inmoblemodule.data;

public enum BleScanState {
    /**
     * 空闲状态
     */
    STATE_IDLE(-1),

    /**
     * 扫描状态
     */
    STATE_SCANNING(1);

    private int code;

    BleScanState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

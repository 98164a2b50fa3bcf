/*
 * Builds a prompter packet for the constructor's PromptType, always under header byte 0x02. START,
 * STOP, AUTOPLAY_START and AUTOPLAY_STOP share command 0x03, with one data byte from 0x01 to 0x04
 * in that order. That order is not the enum's declaration order.
 */
package com.caldano.inmogosdatamodule.template;

import device.bean.ProgressData;

/**
 * com.caldano.inmogosdatamodule.template
 */
public class PromptTemplate extends ProtocolTemplate {
    public enum PromptType {
        START,
        UPDATE,
        STOP,
        AUTOPLAY_START,
        AUTOPLAY_STOP

    }

    public PromptType promptType = PromptType.START;

    public PromptTemplate(PromptType type) {
        this.promptType = type;
    }

    public ProgressData toPacket() {
        Payload payload = new Payload();
        switch (promptType) {
            case START:
                payload.setCommand((byte) 0x03);//开始讲词
                payload.setData(new byte[]{0x01});
                break;
            case STOP:
                payload.setCommand((byte) 0x03);//结束讲词
                payload.setData(new byte[]{0x02});
                break;
            case UPDATE:
                payload.setCommand((byte) 0x04);//更新提词
                // UPDATE alone uses command 0x04 and needs a bean from setAppData; without one,
                // toPacket throws NullPointerException.
                payload.setData(getAppData().toBytes());
                break;
            case AUTOPLAY_START:
                payload.setCommand((byte) 0x03);//开启自动播放
                payload.setData(new byte[]{0x03});
                break;
            case AUTOPLAY_STOP:
                payload.setCommand((byte) 0x03);//结束自动播放
                payload.setData(new byte[]{0x04});
                break;
        }
        return buildPacket((byte) 0x02, payload);
    }
}

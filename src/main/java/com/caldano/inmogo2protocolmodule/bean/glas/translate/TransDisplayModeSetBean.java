/*
 * Builds the message that sets how subtitles are shown. The constructor stores two integer mode
 * codes in a Body, and getBody returns it. Body has its own toString listing both values, while
 * the bean keeps the toString it inherits.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.translate;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

/**
 * Description: com.caldano.inmogo2protocolmodule.bean.glas.translate.TransDisplayModeSetBean
 */
@MessageType(type = "trans_display_mode_set")
public class TransDisplayModeSetBean extends AbsMessage {

    private Body body = new Body();

    /**
     * offline_mode is stored in the field offli_mode. Neither int is range-checked here, so any
     * value, negative included, is passed through.
     */
    public TransDisplayModeSetBean(int mode, int offline_mode) {
        body.setMode(mode);
        body.setOffli_mode(offline_mode);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    /**
     * Inner class bound to the enclosing bean. Both int fields start at zero until the constructor
     * runs.
     */
    public class Body extends MessageBody {
        private int mode; // 字幕模式类型
        private int offli_mode;//字幕显示模式

        public int getMode() {
            return mode;
        }

        public int getOffli_mode() {
            return offli_mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setOffli_mode(int offli_mode) {
            this.offli_mode = offli_mode;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "mode=" + mode +
                    ", offli_mode=" + offli_mode +
                    '}';
        }
    }
}

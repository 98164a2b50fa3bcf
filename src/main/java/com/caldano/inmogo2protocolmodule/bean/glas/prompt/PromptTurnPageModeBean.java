/*
 * Outgoing message whose body holds only an id and a mode int, both fixed by the constructor. The
 * mode is stored unchecked, so any int value reaches the body. getBody returns the one Body
 * instance. toString joins the inherited header with text such as Body{mode=2, id='q'} for
 * arguments ("q", 2).
 */
package com.caldano.inmogo2protocolmodule.bean.glas.prompt;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

/**
 * 配置手机端文稿翻页模式
 */
@MessageType(type = "prompt_turnpage_mode")
public class PromptTurnPageModeBean extends AbsMessage {

    private Body body;

    public PromptTurnPageModeBean(String id, int mode) {
        body = new Body();
        body.setId(id);
        body.setMode(mode);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "PromptTurnPageModeBean{" + getHeader() +
                " body=" + body +
                '}';
    }

    public class Body extends MessageBody{

        private int mode;
        private String id;

        public String getId() {
            return id;
        }

        public int getMode() {
            return mode;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }


        @Override
        public String toString() {
            return "Body{" +
                    "mode=" + mode +
                    ", id='" + id + '\'' +
                    '}';
        }
    }
}

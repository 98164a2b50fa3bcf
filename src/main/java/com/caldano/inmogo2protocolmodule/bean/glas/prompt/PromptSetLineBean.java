/*
 * Outgoing message carrying an id, a mode and a line count, which the constructor fixes into an
 * inner Body. The ints pass through unchecked, so zero or negative values reach the body as given.
 * getBody returns the same Body on each call. toString joins the inherited header with that body,
 * giving Body{mode=0, line=3, id='x'} for arguments ("x", 0, 3).
 */
package com.caldano.inmogo2protocolmodule.bean.glas.prompt;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

/**
 * 配置手机端显示行数
 */
@MessageType(type = "prompt_set_lines")
public class PromptSetLineBean extends AbsMessage {

    /**
     * Set only in the constructor, so it is never null after construction.
     */
    private Body body;

    public PromptSetLineBean(String id , int mode, int line) {
        body = new Body();
        body.setId(id);
        body.setMode(mode);
        body.setLine(line);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "PromptSetLineBean{" + getHeader() +
                " body=" + body +
                '}';
    }

    /**
     * Inner, not static, like the other prompt bodies, so it only exists attached to a
     * PromptSetLineBean.
     */
    public class Body extends MessageBody{

        private int mode;
        private int line;
        private String id;

        public String getId() {
            return id;
        }

        public int getLine() {
            return line;
        }

        public int getMode() {
            return mode;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLine(int line) {
            this.line = line;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }


        @Override
        public String toString() {
            return "Body{" +
                    "mode=" + mode +
                    ", line=" + line +
                    ", id='" + id + '\'' +
                    '}';
        }
    }
}

/*
 * Outgoing message carrying a mode, a font size and an id in an inner Body that the constructor
 * builds once. getBody hands out that same Body instance, so later changes made through its
 * setters show up in whatever reads the message afterwards. toString puts the inherited header
 * before the body text; for example, new PromptSetFontBean("a", 1, 24) yields Body{mode=1,
 * fontsize=24, id='a'}.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.prompt;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

/**
 * 配置手机端提词器字号
 */
@MessageType(type = "prompt_set_fon")
public class PromptSetFontBean extends AbsMessage {

    private Body body;

    public PromptSetFontBean(String id , int mode, int fontSize) {
        body = new Body();
        body.setId(id);
        body.setMode(mode);
        body.setFontsize(fontSize);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "PromptSetFontBean{" + getHeader() +
                " body=" + body +
                '}';
    }

    /**
     * Non-static inner class, so each Body holds a reference to its enclosing bean and can only be
     * created through one. The constructor argument fontSize lands in the field spelled fontsize.
     */
    public class Body extends MessageBody{

        private int mode;
        private int fontsize;
        private String id;

        public int getFontsize() {
            return fontsize;
        }

        public String getId() {
            return id;
        }

        public int getMode() {
            return mode;
        }

        public void setFontsize(int fontsize) {
            this.fontsize = fontsize;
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
                    ", fontsize=" + fontsize +
                    ", id='" + id + '\'' +
                    '}';
        }
    }
}

/*
 * Builds the message that sets a font size for a given mode. The constructor stores both ints in
 * an inner Body, getBody returns it, and toString prints the inherited header with the body.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.translate;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "trans_set_fon")
public class TransSetFontBean extends AbsMessage {

    private Body body = new Body();

    /**
     * The fontSize parameter goes into the lowercase fontsize field. No bounds are checked, so
     * zero or negative sizes pass through unchanged.
     */
    public TransSetFontBean(int mode, int fontSize) {
        body.setMode(mode);
        body.setFontsize(fontSize);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    /**
     * Inner class bound to its enclosing bean. Both ints default to zero until the constructor
     * sets them.
     */
    public class Body extends MessageBody {

        private int mode;
        private int fontsize;

        public int getFontsize() {
            return fontsize;
        }

        public int getMode() {
            return mode;
        }

        public void setFontsize(int fontsize) {
            this.fontsize = fontsize;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "mode=" + mode +
                    ", fontsize=" + fontsize +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "TransSetFontBean{" +
                super.getHeader() +
                " body=" + body +
                '}';
    }
}

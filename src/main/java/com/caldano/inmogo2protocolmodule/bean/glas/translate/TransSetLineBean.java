/*
 * Builds the message that sets a line count for a given mode. Both ints go into an inner Body,
 * getBody returns it, and toString prints the inherited header with the body.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.translate;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "trans_set_lines")
public class TransSetLineBean extends AbsMessage {

    private Body body = new Body();

    /**
     * line and mode are stored as passed. No check keeps line positive, so zero or negative values
     * are forwarded as is.
     */
    public TransSetLineBean(int mode, int line) {
        body.setMode(mode);
        body.setLine(line);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    /**
     * Inner class tied to its bean; both fields default to zero before the constructor runs.
     */
    public class Body extends MessageBody {

        private int mode;
        private int line;

        public int getLine() {
            return line;
        }

        public int getMode() {
            return mode;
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
                    '}';
        }
    }

    @Override
    public String toString() {
        return "TransSetLineBean{" +
                super.getHeader() +
                " body=" + body +
                '}';
    }
}

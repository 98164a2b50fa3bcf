/*
 * Builds the find-speaker message. Its body carries only the boolean passed to the constructor,
 * getBody returns that body, and toString prefixes it with the inherited header.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.spk;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "fin_spk")
public class FindSpeakerBean extends AbsMessage {

    private Body body = new Body();

    /**
     * enable is stored as fin_stat. Because it is a primitive, the body field can never be null.
     */
    public FindSpeakerBean(boolean enable) {
        body.setFin_stat(enable);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    public class Body extends MessageBody {

        /**
         * Defaults to false until the constructor sets it, so the constructor's value always wins.
         */
        private boolean fin_stat;

        public boolean isFin_stat() {
            return fin_stat;
        }

        public void setFin_stat(boolean fin_stat) {
            this.fin_stat = fin_stat;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "fin_stat=" + fin_stat +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "FindSpeakerBean{" +
                super.getHeader() +
                " body=" + body +
                '}';
    }
}

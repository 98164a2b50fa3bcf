/*
 * Carries a ring search state upload tagged "ring_seac_stat_uplo". The constructor stores one
 * integer stat in the inner Body, getBody returns that same Body, and toString puts the header
 * text before the body.
 */
package com.caldano.inmogo2protocolmodule.bean.pho.ring;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "ring_seac_stat_uplo")
public class RingSearchStateUploadBean extends AbsMessage{

    @Override
    public MessageBody getBody() {
        return body;
    }

    private Body body = new Body();
    public RingSearchStateUploadBean(int stat){
        body.setStat(stat);
    }

    /**
     * Body is a non-static inner class, so each Body keeps a reference to the bean that created it
     * and can't exist without one.
     */
    public class Body extends MessageBody{
        private int stat;

        public int getStat() {
            return stat;
        }

        public void setStat(int stat) {
            this.stat = stat;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "stat=" + stat +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "RingSearchStateUploadBean{" + getHeader() +
                " body=" + body +
                '}';
    }
}

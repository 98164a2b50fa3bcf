/*
 * Carries a speaker search state upload tagged "spk_seac_stat_uplo". The constructor stores one
 * integer stat in the inner Body, getBody returns that Body, and toString puts the header text
 * before it.
 */
package com.caldano.inmogo2protocolmodule.bean.pho.spk;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "spk_seac_stat_uplo")
public class SpeakerSearchStateUploadBean extends AbsMessage{

    @Override
    public MessageBody getBody() {
        return body;
    }

    private Body body = new Body();
    public SpeakerSearchStateUploadBean(int stat){
        body.setStat(stat);
    }

    /**
     * Body is a non-static inner class, so every Body holds a reference to the bean that built it.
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
        return "SpeakerSearchStateUploadBean{" + getHeader() +
                " body=" + body +
                '}';
    }
}

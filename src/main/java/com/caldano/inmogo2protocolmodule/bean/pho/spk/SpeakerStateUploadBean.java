/*
 * Carries a speaker state upload tagged "spk_stat_uplo" that holds a name, an integer stat and a
 * mac string. The constructor fills the inner Body. getBody returns that single Body, so edits
 * made through it change this message. toString prints the header and then the body.
 */
package com.caldano.inmogo2protocolmodule.bean.pho.spk;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "spk_stat_uplo")
public class SpeakerStateUploadBean extends AbsMessage{

    @Override
    public MessageBody getBody() {
        return body;
    }

    private Body body = new Body();
    /**
     * The parameter order (name, stat, mac) differs from the setter order. The setters touch
     * separate fields, so the order has no effect.
     */
    public SpeakerStateUploadBean(String name, int stat, String mac){
        body.setMac(mac);
        body.setStat(stat);
        body.setName(name);
    }

    public class Body extends MessageBody{
        private String mac;
        private String name;
        private int stat;

        public String getMac() {
            return mac;
        }

        public String getName() {
            return name;
        }

        public int getStat() {
            return stat;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStat(int stat) {
            this.stat = stat;
        }

        @Override
        public String toString() {
            // Fields print in parameter order. Strings are single-quoted, and a null one shows as
            // 'null'.
            return "Body{" +
                    "name='" + name + '\'' +
                    ", stat=" + stat +
                    ", mac='" + mac + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "SpeakerStateUploadBean{" + getHeader() +
                " body=" + body +
                '}';
    }
}

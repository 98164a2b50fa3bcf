/*
 * Carries speaker search info tagged "spk_searinfo_uplo": a name, a mac string and an integer
 * state. The constructor writes these into the inner Body. getBody returns that one Body, and
 * toString prints the header text followed by the body.
 */
package com.caldano.inmogo2protocolmodule.bean.pho.spk;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "spk_searinfo_uplo")
public class SpeakerSearchInfoUploadBean extends AbsMessage{

    @Override
    public MessageBody getBody() {
        return body;
    }

    private Body body = new Body();
    /**
     * The parameters come as (name, mac, state), while the setters start with mac. The fields are
     * independent, so this order changes nothing.
     */
    public SpeakerSearchInfoUploadBean(String name, String mac, int state){
        body.setMac(mac);
        body.setName(name);
        body.setState(state);
    }

    public class Body extends MessageBody{
        private String mac;
        private String name;
        private int state;

        public String getMac() {
            return mac;
        }

        public String getName() {
            return name;
        }

        public int getState() {
            return state;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public String toString() {
            // Name is printed before mac, and both are single-quoted; state is printed as a bare
            // number.
            return "Body{" +
                    "name='" + name + '\'' +
                    ", mac='" + mac + '\'' +
                    ", state=" + state +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "SpeakerSearchInfoUploadBean{" + getHeader() +
                " body=" + body +
                '}';
    }
}

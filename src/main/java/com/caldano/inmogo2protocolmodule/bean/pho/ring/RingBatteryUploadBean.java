/*
 * Carries a battery upload message for a ring. The constructor copies a name, a mac string and an
 * integer battery value into the inner Body. getBody hands that Body out through the AbsMessage
 * type. toString joins the header text from getHeader with the body's own text.
 */
package com.caldano.inmogo2protocolmodule.bean.pho.ring;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

/**
 * The annotation tags the class with the type string "ring_bat_uplo".
 */
@MessageType(type = "ring_bat_uplo")
public class RingBatteryUploadBean extends AbsMessage{

    @Override
    public MessageBody getBody() {
        return body;
    }

    /**
     * Field initializers run before the constructor body, so body already exists when the setters
     * below are called.
     */
    private Body body = new Body();
    public RingBatteryUploadBean(String name, String mac, int bat){
        body.setMac(mac);
        body.setName(name);
        body.setBat(bat);
    }

    public class Body extends MessageBody{
        private int bat;
        private String mac;
        private String name;

        public int getBat() {
            return bat;
        }

        public String getMac() {
            return mac;
        }

        public String getName() {
            return name;
        }

        public void setBat(int bat) {
            this.bat = bat;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            // A null name or mac prints as 'null', because string concatenation turns null into
            // that text.
            return "Body{" +
                    "bat=" + bat +
                    ", mac='" + mac + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "RingBatteryUploadBean{" + getHeader() +
                " body=" + body +
                '}';
    }
}

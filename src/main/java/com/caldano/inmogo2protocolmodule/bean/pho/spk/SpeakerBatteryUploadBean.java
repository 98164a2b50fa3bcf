/*
 * Carries a battery upload message for a speaker, tagged "spk_bat_uplo". The constructor copies a
 * name, a mac string and an integer battery value into the inner Body. getBody returns that same
 * Body to readers of the AbsMessage type. toString joins the header text from getHeader with the
 * body's text.
 */
package com.caldano.inmogo2protocolmodule.bean.pho.spk;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "spk_bat_uplo")
public class SpeakerBatteryUploadBean extends AbsMessage{

    @Override
    public MessageBody getBody() {
        return body;
    }

    /**
     * This is created by a field initializer before the constructor body runs, so the setters
     * always have a Body to write into.
     */
    private Body body = new Body();
    public SpeakerBatteryUploadBean(String name, String mac, int bat){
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
            // A null mac or name prints as 'null' rather than throwing.
            return "Body{" +
                    "bat=" + bat +
                    ", mac='" + mac + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "SpeakerBatteryUploadBean{" + getHeader() +
                " body=" + body +
                '}';
    }
}

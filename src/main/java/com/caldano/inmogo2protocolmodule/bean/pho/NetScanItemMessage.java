/*
 * Builds one net_scan_item message from a scanned network's fields: the constructor copies them
 * into a Body, getBody returns that Body as the message's body for AbsMessage, and toString prints
 * AbsMessage's header followed by the body. The values are stored as given, with no check or
 * conversion.
 */
package com.caldano.inmogo2protocolmodule.bean.pho;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

/**
 * 网络扫描结果上报，每个扫描到的网络一条
 **/
@MessageType(type = "net_scan_item")
public class NetScanItemMessage extends AbsMessage {

    /**
     * Created along with the message and filled once by the constructor; its setters leave it
     * changeable afterwards.
     */
    private Body body = new Body();

    public NetScanItemMessage(String ssid, String capabilities, int level, int frequency, boolean saved) {
        body.setSsid(ssid);
        body.setCapabilities(capabilities);
        body.setLevel(level);
        body.setFrequency(frequency);
        body.setSaved(saved);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    /**
     * An inner, non-static class, so each Body instance belongs to its enclosing message.
     */
    public class Body extends MessageBody {

        private String ssid;
        private String capabilities;
        /**
         * level and frequency are kept exactly as the caller passes them; no unit or range is
         * applied here.
         */
        private int level;
        private int frequency;
        /**
         * Taken from the caller as is; nothing here looks at stored networks.
         */
        private boolean saved;

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public String getCapabilities() {
            return capabilities;
        }

        public void setCapabilities(String capabilities) {
            this.capabilities = capabilities;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public boolean isSaved() {
            return saved;
        }

        public void setSaved(boolean saved) {
            this.saved = saved;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "ssid='" + ssid + '\'' +
                    ", capabilities='" + capabilities + '\'' +
                    ", level=" + level +
                    ", frequency=" + frequency +
                    ", saved=" + saved +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The header from AbsMessage comes before the body, so one log line shows both.
        return "NetScanItemMessage{" +
                super.getHeader() +
                " body=" + body +
                '}';
    }
}

/*
 * Builds the one-off device information report tagged "glas_info_uplo". The single constructor
 * fills every Body field from its arguments except protocol, which it takes from Global.ver, so
 * each message carries that value as it stands at construction. getBody returns the one Body
 * created with the message, and toString prints the inherited header followed by the body. Body is
 * a plain holder of strings and ints with a getter and setter per field, and none of them
 * validates anything.
 */
package com.caldano.inmogo2protocolmodule.bean.pho;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.Global;
import com.caldano.inmogo2protocolmodule.MessageType;

/**
 * 眼镜信息上报，一次性上报
 **/
@MessageType(type = "glas_info_uplo")
public class GlasInfoMessage extends AbsMessage {

    /**
     * Created once per message and never replaced by the outer class, so getBody and toString
     * always see the instance the constructor filled.
     */
    private Body body = new Body();

    /**
     * Arguments are positional and many share a type, so swapping two Strings or two ints (for
     * example bat and ring_bat, or ring_stat and spk_stat) still compiles and silently reports
     * each value in the other's field. Strings are stored as passed, null included.
     */
    public GlasInfoMessage(String name, String ring, String spk, String spk_mac, int spk_bat, String sn, String ring_sn, String mac, String ring_mac, String firm_ver, String firm_platform, String ring_firm_ver, int bri, int vol, String lan, String last_wifi, int wifi_stat, int bat, int ring_bat, int ring_stat, int spk_stat) {
        body.setName(name);
        body.setRing(ring);
        body.setSpk(spk);
        body.setSpk_mac(spk_mac);
        body.setSpk_bat(spk_bat);
        body.setSn(sn);
        body.setRing_sn(ring_sn);
        body.setMac(mac);
        body.setRing_mac(ring_mac);
        body.setFirm_ver(firm_ver);
        body.setFirmPlatform(firm_platform);
        body.setRing_firm_ver(ring_firm_ver);
        body.setBri(bri);
        body.setVol(vol);
        body.setLan(lan);
        body.setLast_wifi(last_wifi);
        body.setWifi_stat(wifi_stat);
        // Protocol is not a parameter: it is read from Global.ver here, and because a String
        // reference is copied, a later reassignment of Global.ver does not change a message
        // already built.
        body.setProtocol(Global.ver);
        body.setBat(bat);
        body.setRing_bat(ring_bat);
        body.setRing_stat(ring_stat);
        body.setSpk_stat(spk_stat);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    /**
     * Being a non-static inner class, each Body holds a reference to the message that created it
     * and can only be built through an instance of the outer class.
     */
    public class Body extends MessageBody {

        /**
         * ring_stat : 1 已连接  0：未连接
         * spk_stat : 1 已连接  0：未连接
         */

        private String name;
        private String ring;
        private String spk;
        private String spk_mac;
        private int spk_bat;
        private String sn;
        private String ring_sn;
        private String mac;
        private String ring_mac;
        private String firm_ver;
        private String firm_platform;
        private String ring_firm_ver;
        /**
         * bri, vol, wifi_stat and the battery and state ints take whatever the constructor passes;
         * no bounds are applied anywhere in this class.
         */
        private int bri;
        private int vol;
        private String lan;
        private String last_wifi;
        private int wifi_stat;
        private String protocol;
        private int bat;
        private int ring_bat;
        private int ring_stat;

        public int getSpk_stat() {
            return spk_stat;
        }

        public void setSpk_stat(int spk_stat) {
            this.spk_stat = spk_stat;
        }

        /**
         * Declared after its accessors; field order has no effect here, since toString names each
         * field explicitly.
         */
        private int spk_stat;

        public int getBat() {
            return bat;
        }

        public void setBat(int bat) {
            this.bat = bat;
        }

        public int getRing_stat() {
            return ring_stat;
        }

        public void setRing_stat(int ring_stat) {
            this.ring_stat = ring_stat;
        }

        public int getRing_bat() {

            return ring_bat;
        }

        public void setRing_bat(int ring_bat) {
            this.ring_bat = ring_bat;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRing() {
            return ring;
        }

        public void setRing(String ring) {
            this.ring = ring;
        }

        public String getSpk() {
            return spk;
        }

        public void setSpk(String spk) {
            this.spk = spk;
        }

        public String getSpk_mac() {
            return spk_mac;
        }

        public void setSpk_mac(String spk_mac) {
            this.spk_mac = spk_mac;
        }

        public int getSpk_bat() {
            return spk_bat;
        }

        public void setSpk_bat(int spk_bat) {
            this.spk_bat = spk_bat;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getRing_sn() {
            return ring_sn;
        }

        public void setRing_sn(String ring_sn) {
            this.ring_sn = ring_sn;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getRing_mac() {
            return ring_mac;
        }

        public void setRing_mac(String ring_mac) {
            this.ring_mac = ring_mac;
        }

        public String getFirm_ver() {
            return firm_ver;
        }

        public void setFirm_ver(String firm_ver) {
            this.firm_ver = firm_ver;
        }

        /**
         * These accessors use camelCase names while every other accessor keeps the snake_case
         * field name, so code that looks accessors up by field name must use getFirmPlatform and
         * setFirmPlatform.
         */
        public String getFirmPlatform() {
            return firm_platform;
        }

        public void setFirmPlatform(String firm_platform) {
            this.firm_platform = firm_platform;
        }

        public String getRing_firm_ver() {
            return ring_firm_ver;
        }

        public void setRing_firm_ver(String ring_firm_ver) {
            this.ring_firm_ver = ring_firm_ver;
        }

        public int getBri() {
            return bri;
        }

        public void setBri(int bri) {
            this.bri = bri;
        }

        public int getVol() {
            return vol;
        }

        public void setVol(int vol) {
            this.vol = vol;
        }

        public String getLan() {
            return lan;
        }

        public void setLan(String lan) {
            this.lan = lan;
        }

        public String getLast_wifi() {
            return last_wifi;
        }

        public void setLast_wifi(String last_wifi) {
            this.last_wifi = last_wifi;
        }

        public int getWifi_stat() {
            return wifi_stat;
        }

        public void setWifi_stat(int wifi_stat) {
            this.wifi_stat = wifi_stat;
        }

        /**
         * The public setter lets a caller overwrite the Global.ver value the constructor wrote, as
         * long as it does so before the message is used.
         */
        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        /**
         * String fields are wrapped in single quotes and ints are not, so a null string prints as
         * 'null' and a name of Glass prints as name='Glass'.
         */
        @Override
        public String toString() {
            return "Body{" +
                    "name='" + name + '\'' +
                    ", ring='" + ring + '\'' +
                    ", spk='" + spk + '\'' +
                    ", spk_mac='" + spk_mac + '\'' +
                    ", spk_bat=" + spk_bat +
                    ", sn='" + sn + '\'' +
                    ", ring_sn='" + ring_sn + '\'' +
                    ", mac='" + mac + '\'' +
                    ", ring_mac='" + ring_mac + '\'' +
                    ", firm_ver='" + firm_ver + '\'' +
                    ", ring_firm_ver='" + ring_firm_ver + '\'' +
                    ", bri=" + bri +
                    ", vol=" + vol +
                    ", lan='" + lan + '\'' +
                    ", last_wifi='" + last_wifi + '\'' +
                    ", wifi_stat=" + wifi_stat +
                    ", ring_stat=" + ring_stat +
                    ", spk_stat=" + spk_stat +
                    ", protocol='" + protocol + '\'' +
                    ", bat=" + bat +
                    ", ring_bat=" + ring_bat +
                    '}';
        }
    }

    /**
     * The inherited header text comes first, then the body text produced by Body.toString.
     */
    @Override
    public String toString() {
        return "GlasInfoMessage{" +
                super.getHeader() +
                " body=" + body +
                '}';
    }
}

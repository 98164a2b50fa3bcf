/*
 * A bean for "navi_info_ios_im" messages that mixes int and String fields. Every getter returns
 * its field as stored and every setter overwrites it, with no validation or conversion between
 * fields such as mtt and mttStr.
 */
package com.lorlania.inmodatamodule.navi;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.MessageType;

@MessageType(type = "navi_info_ios_im")
public class IMNaviInfoIos extends AbstractInfo {
    /**
     * Captured from the inherited getType() once per instance; no accessor here exposes it.
     */
    private String type = getType();
    /**
     * Primitive int fields default to 0, so an unset value can't be told apart from a real 0,
     * unlike the Integer fields in the other message classes.
     */
    private  int md;
    private  String mic;
    private  String mn;
    private  String mnn;
    private  int mpd;
    private  int mpt;
    private  int mtt;
    private  String mttStr;
    private  String mtts;
    private  String ns;
    private  int spd;

    public int getMd() {
        return md;
    }

    public String getMic() {
        return mic;
    }

    public String getMn() {
        return mn;
    }

    public String getMnn() {
        return mnn;
    }

    public int getMpd() {
        return mpd;
    }

    public int getMpt() {
        return mpt;
    }

    public int getMtt() {
        return mtt;
    }

    public String getMttStr() {
        return mttStr;
    }

    public String getMtts() {
        return mtts;
    }

    public String getNs() {
        return ns;
    }

    public int getSpd() {
        return spd;
    }

    public void setMd(int md) {
        this.md = md;
    }

    public void setMic(String mic) {
        this.mic = mic;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public void setMnn(String mnn) {
        this.mnn = mnn;
    }

    public void setMpd(int mpd) {
        this.mpd = mpd;
    }

    public void setMpt(int mpt) {
        this.mpt = mpt;
    }

    public void setMtt(int mtt) {
        this.mtt = mtt;
    }

    /**
     * Sets only the text form; mtt keeps whatever value setMtt last stored.
     */
    public void setMttStr(String mttStr) {
        this.mttStr = mttStr;
    }

    public void setMtts(String mtts) {
        this.mtts = mtts;
    }

    public void setNs(String ns) {
        this.ns = ns;
    }

    public void setSpd(int spd) {
        this.spd = spd;
    }
}

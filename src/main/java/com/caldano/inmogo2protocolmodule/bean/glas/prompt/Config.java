/*
 * Plain mutable holder for one group of prompt settings under a string id: two line counts, a
 * page-turn mode, a page-turn speed and a seconds value. PromptSyncConfigBean sends an array of
 * these. Setters store values as given, with no range checks. Unset fields keep Java defaults, so
 * a fresh instance prints as Config{id='null', manualModeLine=0, autoModeLine=0, turnPageMode=0,
 * turnPageSpeed=0, speedSec=0}.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.prompt;

public class Config{

    private String id;
    private int manualModeLine;
    private int autoModeLine;
    private int turnPageMode;
    private int turnPageSpeed;
    private int speedSec;

    public int getAutoModeLine() {
        return autoModeLine;
    }

    public String getId() {
        return id;
    }

    public int getManualModeLine() {
        return manualModeLine;
    }

    public int getSpeedSec() {
        return speedSec;
    }

    public int getTurnPageMode() {
        return turnPageMode;
    }

    public int getTurnPageSpeed() {
        return turnPageSpeed;
    }

    public void setAutoModeLine(int autoModeLine) {
        this.autoModeLine = autoModeLine;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setManualModeLine(int manualModeLine) {
        this.manualModeLine = manualModeLine;
    }

    public void setSpeedSec(int speedSec) {

        this.speedSec = speedSec;
    }

    public void setTurnPageMode(int turnPageMode) {
        this.turnPageMode = turnPageMode;
    }

    public void setTurnPageSpeed(int turnPageSpeed) {
        this.turnPageSpeed = turnPageSpeed;
    }


    /**
     * PromptSyncConfigBean.Body reaches this through Arrays.toString, so each element of its
     * config array is logged in this form, with the id quoted and the ints bare.
     */
    @Override
    public String toString() {
        return "Config{" +
                "id='" + id + '\'' +
                ", manualModeLine=" + manualModeLine +
                ", autoModeLine=" + autoModeLine +
                ", turnPageMode=" + turnPageMode +
                ", turnPageSpeed=" + turnPageSpeed +
                ", speedSec=" + speedSec +
                '}';
    }
}

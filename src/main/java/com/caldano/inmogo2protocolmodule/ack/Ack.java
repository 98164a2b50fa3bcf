package com.caldano.inmogo2protocolmodule.ack;

/**
 * The glasses' answer to a command: its type is "ack_" plus the command's type (for example
 * "ack_res_glas") and info is "suc" on success. A plain bean, not an AbsMessage, because the type
 * varies with the command and carries no annotation.
 */
public class Ack {

    private String version;

    private String type;

    private String terminal;

    private String info;

    public Ack(String type, String info) {
        this.type = type;
        this.info = info;
    }

    public String getVersion() {
        return version;
    }

    public String getType() {
        return type;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getInfo() {
        return info;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    @Override
    public String toString() {
        return "Ack{" + type + "," + info + "}";
    }
}

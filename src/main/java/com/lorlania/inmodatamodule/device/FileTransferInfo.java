/*
 * Message of type "file_transfer_info" carrying a network SSID, a password string and an
 * instruction, each null until set.
 */
package com.lorlania.inmodatamodule.device;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.MessageType;

@MessageType(type = "file_transfer_info")
public class FileTransferInfo extends AbstractInfo {

    /**
     * Fills type from the class annotation.
     */
    public FileTransferInfo() {
        type = getType();
    }

    private String type;
    private String SSID;
    private String PWD;
    private String instruction;

    public String getInstruction() {
        return instruction;
    }

    public String getPWD() {
        return PWD;
    }

    public String getSSID() {
        return SSID;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public void setPWD(String PWD) {
        this.PWD = PWD;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    /**
     * Prints only the type field; SSID, PWD and instruction do not appear in the output.
     */
    @Override
    public String toString() {
        return "FileTransferInfo{" +
                "type='" + type + '\'' +
                '}';
    }
}

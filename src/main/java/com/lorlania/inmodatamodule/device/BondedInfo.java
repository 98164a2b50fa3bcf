/*
 * Message of type "bind_device" describing a pairing between a local and a remote device, each a
 * DeviceInfo of plain string fields, plus a bonded time and a state. The constructor fills the
 * type field from the class annotation; type has no setter, so it keeps the value set there.
 */
package com.lorlania.inmodatamodule.device;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.MessageType;

@MessageType(type = "bind_device")
public class BondedInfo extends AbstractInfo {

    public BondedInfo(DeviceInfo local, DeviceInfo remote) {
        this.local = local;
        this.remote = remote;
        this.type = getType();
    }

    /**
     * Plain holder of one device's identity fields; each field starts null and changes only
     * through its setter.
     */
    public static class DeviceInfo {
        private String name;
        private String address;
        private String model;
        private String version;
        private String platform;
        private String sn;
        private String activeTime;

        public String getActiveTime() {
            return activeTime;
        }

        public String getAddress() {
            return address;
        }

        public String getModel() {
            return model;
        }

        public String getName() {
            return name;
        }

        public String getPlatform() {
            return platform;
        }

        public String getSn() {
            return sn;
        }

        public String getVersion() {
            return version;
        }

        public void setActiveTime(String activeTime) {
            this.activeTime = activeTime;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    private String type;
    private DeviceInfo local;
    private DeviceInfo remote;
    /**
     * Boxed Long, so it stays null until setBondedTime is called, where a primitive would default
     * to 0.
     */
    private Long bondedTime;
    /**
     * Starts null; setState accepts any string.
     */
    private String state;

    public Long getBondedTime() {
        return bondedTime;
    }

    public DeviceInfo getLocal() {
        return local;
    }

    public DeviceInfo getRemote() {
        return remote;
    }

    public String getState() {
        return state;
    }

    public void setBondedTime(Long bondedTime) {
        this.bondedTime = bondedTime;
    }

    public void setLocal(DeviceInfo local) {
        this.local = local;
    }

    public void setRemote(DeviceInfo remote) {
        this.remote = remote;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Prints the names and addresses of both sides but leaves out bondedTime and the other device
     * fields.
     */
    @Override
    public String toString() {
        // Either side may be null; its name and address then show as null.
        return "BondedInfo{type='" + type + "', localName='" + (local == null ? null : local.getName())
                + "', localAddress='" + (local == null ? null : local.getAddress())
                + "', remoteName='" + (remote == null ? null : remote.getName())
                + "', remoteAddress='" + (remote == null ? null : remote.getAddress())
                + "', state='" + state + "'}";
    }
}

/*
 * Assembles the byte packets the templates send. The inner part, l2, is a two-byte Header followed
 * by a Payload. The outer part, l1, is an eight-byte Frame describing l2: its length, CRC bytes
 * from ByteUtils.computeCrc and an id from TemplateFactory.nextId(). buildPacket returns l1 and l2
 * separately in a ProgressData, while encodeFrame returns them joined. wrapWithCrc sets crcInfo
 * before either path calls logPacket, which reads it. crcInfo and appData are instance state that
 * later calls overwrite.
 */
package com.caldano.inmogosdatamodule.template;

import android.util.Log;

import util.HexUtils;

import text.ByteUtils;

import app.template.TemplateFactory;


import device.bean.DataBean;

import device.bean.ProgressData;

public abstract class ProtocolTemplate {


    public DataBean appData;
    public String crcInfo;

    // Builds the frame header for the given data and keeps the CRC details for debug logging.
    public byte[] wrapWithCrc(byte[] data, int crcCalLength, int dataLength) {
        Frame frame = new Frame();
        // crcCalLength bounds the CRC and dataLength fills the length field. Both callers pass
        // l2.length for each, and every call takes a fresh id.
        frame.setLength(dataLength);
        frame.setCrc(data, crcCalLength);
        frame.setChecksum(TemplateFactory.getInstance().nextId());
        this.crcInfo = "crc: l2: " + HexUtils.toHexString(data, false) + ", l2 length: " + crcCalLength + ", cal: " + HexUtils.toHexString(frame.getCrcBytes(), false) + ", l1 length: " + dataLength;
        byte[] buf = frame.toBytes();
        return buf;
    }

    /**
     * The byte given here becomes the first header byte. Callers pass a frame type such as 0x02,
     * not the payload command.
     */
    public byte[] buildHeader(byte commandId) {
        Header header = new Header();
        header.setCommandId(commandId);
        byte[] buf = header.toBytes();
        return buf;
    }

    public byte[] encodeFrame(byte frequency, Payload payload) {

        byte[] l2 = ByteUtils.concat(buildHeader(frequency), payload.toBytes());
        byte[] buf = ByteUtils.concat(wrapWithCrc(l2, l2.length, l2.length), l2);
        if (TemplateFactory.debugEnabled) {
            logPacket(buf);
        }

        return buf;
    }

    public ProgressData buildPacket(byte type, Payload payload) {
        ProgressData targetData = new ProgressData();
        byte[] l2 = ByteUtils.concat(buildHeader(type), payload.toBytes());
        byte[] l1 = this.wrapWithCrc(l2, l2.length, l2.length);
        targetData.setL1Data(l1);
        targetData.setL2Data(l2);
        if (TemplateFactory.debugEnabled) {
            // Logs l1 then l2, the order encodeFrame returns, although ProgressData keeps them
            // apart.
            logPacket(ByteUtils.concat(l1, l2));
        }
        return targetData;
    }

    public final void logPacket(byte[] packet) {
        StringBuilder builder = new StringBuilder();
        builder.append("app上层数据: ");
        if (appData == null) {
            builder.append("");
        } else {
            builder.append(appData.toString());
        }
        builder.append("\n");
        builder.append("协议数据: ").append(HexUtils.toHexString(packet, true)).append("\n");
        builder.append("原始协议数据: ").append(HexUtils.toHexString(packet, false)).append("\n");
        builder.append("CRC: ").append(crcInfo);
        Log.e("GoDebug", "*********************调试模式***********************\n");
        Log.e("GoDebug", builder.toString());
        Log.e("GoDebug", "*********************调试模式***********************\n");
    }

    public void setAppData(DataBean appData) {
        this.appData = appData;
    }

    public DataBean getAppData() {
        return appData;
    }

    static public class Payload {
        public byte command;
        public byte[] data;

        public void setCommand(byte command) {
            this.command = command;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        /**
         * Example: command 0x0C with data {0x01} gives 0C, two length bytes for 1, then 01. With
         * null data, only the command byte is written.
         */
        public byte[] toBytes() {
            byte[] buf = new byte[0];
            buf = ByteUtils.concat(buf, command);
            if (data != null) {
                buf = ByteUtils.concat(buf, ByteUtils.intToBytes(data.length, 2));
                buf = ByteUtils.concat(buf, data);
            }
            return buf;
        }
    }

    static public class Header {
        public byte version = 0x0B;
        public byte flags = 0x00;
        public byte commandId;

        public void setCommandId(byte commandId) {
            this.commandId = commandId;
        }

        public byte[] toBytes() {
            byte[] buf = new byte[0];
            // 0x0B shifted left four bits is 0xB0, and flags 0 leave it unchanged, so commandId
            // 0x02 yields 02 B0.
            byte versionAndFlags = (byte) ((version << 4) | flags);
            buf = ByteUtils.concat(buf, commandId, versionAndFlags);
            return buf;
        }
    }

    static public class Frame {
        public byte protocolVersion = 0x00;
        public byte encryptedFlag = 0x00;
        public byte ackFlag = 0x00;
        public byte frameFlag = 0x01;
        public byte[] lengthBytes = new byte[]{};
        public byte[] crcBytes = new byte[]{};
        public byte crcHigh = 0;
        public byte crcLow = 0;

        public byte[] toBytes() {
            byte[] buf = new byte[0];
            // With the default bits the flags byte is 0x01, so a default frame starts 5F 01.
            byte flags = (byte) ((protocolVersion << 0x06) | (encryptedFlag << 0x05) | (ackFlag << 0x04) | frameFlag);
            buf = ByteUtils.concat(buf, (byte) 0x5f, flags);
            // lengthBytes and crcBytes default to empty arrays, so setLength and setCrc must run
            // before toBytes, or it throws ArrayIndexOutOfBoundsException.
            buf = ByteUtils.concat(buf, lengthBytes[0], lengthBytes[1]);
            buf = ByteUtils.concat(buf, crcBytes[0], crcBytes[1]);
            buf = ByteUtils.concat(buf, crcHigh, crcLow);
            return buf;
        }

        public byte[] getCrcBytes() {
            return crcBytes;
        }

        public void setLength(int dataLength) {
            // Zero or negative lengths become two zero bytes rather than going to intToBytes.
            if (dataLength <= 0) {
                this.lengthBytes = new byte[]{0, 0};
                return;
            }
            this.lengthBytes = ByteUtils.intToBytes(dataLength, 2);
        }

        public void setCrc(byte[] data, int dataLength) {
            this.crcBytes = ByteUtils.computeCrc(data, dataLength);
        }

        /**
         * Despite their names, crcHigh and crcLow receive this value, which wrapWithCrc takes from
         * TemplateFactory.nextId().
         */
        public void setChecksum(int checksum) {
            byte[] checksumBytes = ByteUtils.intToBytes(checksum, 2);
            this.crcHigh = checksumBytes[0];
            this.crcLow = checksumBytes[1];
        }
    }
}

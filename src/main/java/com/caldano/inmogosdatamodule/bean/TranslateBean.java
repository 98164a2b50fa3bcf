/*
 * Holds one translation message and serialises it into the byte layout a protocol template sends
 * as payload data. Callers fill it through the public fields or the setters. toBytes writes only
 * type, counts, flag, optional mode, length and contentBytes; the two content strings appear only
 * in toString. length is written as given and is never computed from contentBytes.
 */
package com.caldano.inmogosdatamodule.bean;

import text.ByteUtils;


import device.bean.DataBean;

import java.util.Arrays;

/**
 * com.caldano.inmogosdatamodule.bean
 */
public class TranslateBean extends DataBean {

    public enum TranslateType {
        START,
        TRANSLATING,
        STOP
    }


    public TranslateType type = TranslateType.START;
    public String originalContent;
    public String translateContent;
    public boolean translateContentFlag;
    public int totalCount;
    public int currentCount;
    public int length;
    public byte[] contentBytes;
    public int mode;

    public String getOriginalContent() {
        return originalContent;
    }

    public int getMode() {
        return mode;
    }

    public String getTranslateContent() {
        return translateContent;
    }

    public TranslateType getType() {
        return type;
    }

    public void setContentBytes(byte[] contentBytes) {
        this.contentBytes = contentBytes;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public void setTranslateContentFlag(boolean translateContentFlag) {
        this.translateContentFlag = translateContentFlag;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setOriginalContent(String originalContent) {
        this.originalContent = originalContent;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }

    public void setType(TranslateType type) {
        this.type = type;
    }

    @Override
    public byte[] toBytes() {
        byte[] buf = new byte[0];
        // Codes do not follow declaration order: START is 0x01, STOP is 0x02, and TRANSLATING, the
        // only remaining value, is 0x03.
        byte typeByte = type == TranslateType.START ? (byte) 0x01 : type == TranslateType.STOP ? (byte) 0x02 : (byte) 0x03;
        buf = ByteUtils.concat(buf, typeByte);
        buf = ByteUtils.concat(buf, ByteUtils.intToBytes(totalCount, 1));
        buf = ByteUtils.concat(buf, ByteUtils.intToBytes(currentCount, 1));
        // The flag byte is 0x02 when true and 0x01 when false, never 0x00.
        buf = ByteUtils.concat(buf, translateContentFlag ? (byte) 0x02 : (byte) 0x01);
        // The mode byte is written only for mode 1 or 2. Any other mode, including the default 0,
        // moves the following fields one byte earlier.
        if (getMode() == 1 || getMode() == 2) {
            buf = ByteUtils.concat(buf, getMode() == 1 ? (byte) 0x01 : (byte) 0x02);
        }
        // Example: START, total 3, current 1, flag false, mode 0, length 4 and four content bytes
        // give 1+1+1+1+2+4 = 10 bytes, with one- and two-byte fields as their widths ask. Mode 1
        // makes it 11.
        buf = ByteUtils.concat(buf, ByteUtils.intToBytes(length, 2));
        buf = ByteUtils.concat(buf, contentBytes);
        return buf;
    }

    @Override
    public String toString() {
        return "TranslateBean{" +
                "type=" + type +
                ", originalContent='" + originalContent + '\'' +
                ", translateContent='" + translateContent + '\'' +
                ", isTranslateContent=" + translateContentFlag +
                ", totalCount=" + totalCount +
                ", currentCount=" + currentCount +
                ", length=" + length +
                ", contentBytes=" + Arrays.toString(contentBytes) +
                '}';
    }

}

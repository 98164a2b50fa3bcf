/*
 * Packs a prompt as a four-byte header followed by the pre-encoded text bytes. The header holds
 * the total count in two bytes and the current count and font size in one byte each. The content
 * string and the percent are kept for callers but never packed.
 */
package device.bean;

import text.ByteUtils;

import java.util.Arrays;

public class PromptBean extends DataBean {

    // 提示文本内容
    public String content;
    // 字体大小 1字节
    public int fontSize;
    // 总数 2字节
    public int totalCount;
    // 当前数 1字节
    public int currentCount;
    // 提示文本二进制内容
    public byte[] contentBytes;
    // 百分比 0～100，不参与封包
    public int percent = 0;

    // 数据封包
    @Override
    public byte[] toBytes() {
        // contentBytes goes last with no length prefix. It is not derived from content and must be
        // set separately; 10 text bytes give a 14-byte packet.
        byte[] results = new byte[0];
        // 2字节 总数
        results = ByteUtils.concat(results, ByteUtils.intToBytes(totalCount, 2));
        // 1字节 当前数
        results = ByteUtils.concat(results, ByteUtils.intToBytes(currentCount, 1));
        // 1字节 字体大小
        results = ByteUtils.concat(results, ByteUtils.intToBytes(fontSize, 1));
        // 提示文本二进制内容
        results = ByteUtils.concat(results, contentBytes);
        return results;
    }

    public String getContent() {
        return content;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getPercent() {
        return percent;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stored by reference, so later changes to the array show up in the next toBytes.
     */
    public void setContentBytes(byte[] contentBytes) {
        this.contentBytes = contentBytes;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setPercent(int percent) {
        // Out-of-range percents are clamped, so 150 is stored as 100 and -5 as 0.
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }
        this.percent = percent;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        return "PromptBean{" +
                "content='" + content + '\'' +
                ", fontSize=" + fontSize +
                ", totalCount=" + totalCount +
                ", currentCount=" + currentCount +
                ", contentBytes=" + Arrays.toString(contentBytes) +
                '}';
    }
}

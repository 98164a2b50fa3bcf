/*
 * Packs a notification as app type, a text/voice flag, a title and a content body. Each text field
 * is UTF-8 with a one-byte length prefix. The content goes through limitUtf8 so its length fits
 * the prefix, while the title is packed in full.
 */
package device.bean;

import text.ByteUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class PhoneNotifyBean extends DataBean {

    // App 类型 1字节
    public int appType;
    // 信息是否语音 1: 文本 2: 语音
    public boolean audioMessage;
    // 信息标题 1字节长度 + 内容
    public String title = "";
    // 信息内容 1字节长度 + 内容
    public String content = "";

    // 数据封包
    @Override
    public byte[] toBytes() {
        byte[] results = new byte[0];

        results = ByteUtils.append(results, ByteUtils.toBytes(appType));
        results = ByteUtils.append(results, !audioMessage ? (byte) 0x01 : (byte) 0x02);
        results = ByteUtils.concat(results, ByteUtils.intToBytes(title.getBytes(StandardCharsets.UTF_8).length, 1));
        results = ByteUtils.concat(results, title.getBytes(StandardCharsets.UTF_8));
        byte[] contentBytes = limitUtf8(content, 255);
        results = ByteUtils.concat(results, ByteUtils.intToBytes(contentBytes.length, 1));
        results = ByteUtils.concat(results, contentBytes);

        return results;
    }

    // UTF-8 bytes of the text, cut at a character boundary so they fit a one-byte length
    private static byte[] limitUtf8(String text, int max) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (bytes.length <= max) {
            return bytes;
        }
        // Starting at index max, the loop steps back past continuation bytes (10xxxxxx), so the
        // cut falls just before a lead byte and no character is split; end > 0 stops it at the
        // array start.
        int end = max;
        while (end > 0 && (bytes[end] & 0xC0) == 0x80) {
            end--;
        }
        // Example: one ASCII letter followed by 90 three-byte characters is 271 bytes. Indexes 255
        // and 254 are continuation bytes and 253 starts a character, so 253 bytes are kept: the
        // letter plus 84 characters.
        return Arrays.copyOf(bytes, end);
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "PhoneNotifyBean{" +
                "appType=" + appType +
                ", isAudioMessage=" + audioMessage +
                ", messageTitle='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}

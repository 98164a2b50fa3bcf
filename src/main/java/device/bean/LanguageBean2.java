/*
 * Packs the selected language as one byte. The setter stores any int, and the cast keeps only the
 * low eight bits, so 256 goes out as 0.
 */
package device.bean;

import text.ByteUtils;

public class LanguageBean2 extends DataBean {

    // 语言选择 1字节
    public int language;

    // 数据封包
    @Override
    public byte[] toBytes() {
        byte[] results = new byte[0];
        results = ByteUtils.append(results, (byte) language);
        return results;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    @Override
    public String toString() {
        return "LanguageBean{" +
                "language=" + language +
                '}';
    }
}

/*
 * Packs the switch given at construction as a single byte; unlike ToggleBean's 1/0, this bean
 * sends 2 for off.
 */
package device.bean;

import text.ByteUtils;

public class SwitchBean extends DataBean {

    // 是否开启 1:开启 2:关闭
    public boolean enabled;

    public SwitchBean(boolean enabled) {
        this.enabled = enabled;
    }

    // 数据封包
    @Override
    public byte[] toBytes() {
        byte[] results = new byte[0];
        results = ByteUtils.append(results, !enabled ? (byte) 0x02 : (byte) 0x01);
        return results;
    }
}

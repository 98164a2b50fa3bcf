package device.bean;

/**
 * Each subclass packs its fields into a fixed byte layout, field by field.
 */
public abstract class DataBean {
    /**
     * 数据封包
     *
     * @return 二进制字节数组
     */
    public abstract byte[] toBytes();
}

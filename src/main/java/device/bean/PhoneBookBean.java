/*
 * Carries a contact's number, name and note for display and logging, while the packed bytes come
 * only from the already-encoded array.
 */
package device.bean;

public class PhoneBookBean extends DataBean {

    // 电话号码
    public String phoneNumber = "";
    // 名字
    public String name = "";
    // 备注
    public String marks = "";
    // 已编码的数据包，封包时原样返回
    public byte[] encoded;

    // 数据封包
    @Override
    public byte[] toBytes() {
        // Returns the stored array itself, or null when encoded was never set; the string fields
        // play no part here.
        return encoded;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return "PhoneBookBean{" +
                "phoneNumber='" + phoneNumber + '\'' +
                ", name='" + name + '\'' +
                ", marks='" + marks + '\'' +
                '}';
    }
}

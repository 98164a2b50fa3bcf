package tutorial.net;

/**
 * Reply of /im/get/device/assistant/tutorial: code "200" with the tutorial's pictures (their
 * addresses, in order) in data.
 */
public class TutorialResponse {
    public String code;
    public String msg;
    public java.util.List<Object> data;

    @Override
    public String toString() {
        return "TutorialResponse{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}

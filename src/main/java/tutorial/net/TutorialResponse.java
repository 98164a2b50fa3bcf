package tutorial.net;

/**
 * Reply of /im/get/device/assistant/tutorial: code "200" with the tutorial in data.
 */
public class TutorialResponse {
    public String code;
    public String msg;
    public Object data;

    @Override
    public String toString() {
        return "TutorialResponse{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}

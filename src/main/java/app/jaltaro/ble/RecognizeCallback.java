package app.jaltaro.ble;

/**
 * Socket lifecycle callbacks; onResult also receives the literal action "started".
 */
public interface RecognizeCallback {
    /**
     * 开启
     */
    void onStart();

    /**
     * 状态或结果回调
     *
     * @param results 返回内容
     */
    void onResult(String results);

    /**
     * 识别结果回调:错误
     *
     * @param error 错误信息
     */
    void onError(String error);

    /**
     * 识别结果回调:结束
     *
     * @param remode 关闭码
     */
    void onClose(int remode);
}

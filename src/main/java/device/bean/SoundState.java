/*
 * Holds three sound switches, for notifications, key presses and the screen, as a plain value
 * object. Unlike the beans it has no toBytes; each setter stores its flag unchanged, and toString
 * reports all three for logging.
 */
package device.bean;

/**
 * 声音开关状态
 */
public class SoundState {
    // 通知提示音开关 true:开启
    public boolean notifySoundEnabled;
    // 按键提示音开关 true:开启
    public boolean keyPressSoundEnabled;
    // 屏幕提示音开关 true:开启
    public boolean screenSoundEnabled;

    public void setKeyPressSoundEnabled(boolean keyPressSoundEnabled) {
        this.keyPressSoundEnabled = keyPressSoundEnabled;
    }

    public void setNotifySoundEnabled(boolean notifySoundEnabled) {
        this.notifySoundEnabled = notifySoundEnabled;
    }

    public void setScreenSoundEnabled(boolean screenSoundEnabled) {
        this.screenSoundEnabled = screenSoundEnabled;
    }

    @Override
    public String toString() {
        return "SoundState{" +
                "isNotifySoundEnabled=" + notifySoundEnabled +
                ", isKeyPressSoundEnabled=" + keyPressSoundEnabled +
                ", isScreenSoundEnabled=" + screenSoundEnabled +
                '}';
    }
}

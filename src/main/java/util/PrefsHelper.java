package util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's asset reader and its own shared preferences ("app_prefs").
 */
public final class PrefsHelper {
    private PrefsHelper() {
    }

    /** The asset's text, or an empty string when it can't be read. */
    public static String readAsset(Context context, String path, String charset) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

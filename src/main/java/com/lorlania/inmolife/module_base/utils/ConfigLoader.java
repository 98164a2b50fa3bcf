/*
 * Reads the bundled raw config resource as UTF-8 text and parses it with Gson into a ConfigBean;
 * loadConfig returns null when reading failed or the text is empty.
 */
package com.lorlania.inmolife.module_base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.lorlania.inmolife.module_base.beans.ConfigBean;

import java.io.IOException;
import java.io.InputStream;

import resources.RawResources;

public abstract class ConfigLoader {

    /**
     * @return 返回json对像
     */
  public static ConfigBean loadConfig(Context context) {
      String  str = readRawResource(context);
      // TextUtils.isEmpty treats null as empty, so a failed read from readRawResource falls
      // through to null here.
      if(!TextUtils.isEmpty(str)){
        return GsonUtils.fromJson(str, ConfigBean.class);
      }
      return null;
  }
    public static String readRawResource(Context context) {
        try {
            InputStream inputStream = context.getResources().openRawResource(RawResources.config);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

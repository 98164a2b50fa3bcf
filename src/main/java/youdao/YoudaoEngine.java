package youdao;

import android.content.Context;

import translate.TranslateConfigs;
import translate.TranslateEngine;

/** The registry's Youdao entry: it keeps the platform's config. */
public class YoudaoEngine extends TranslateEngine {
    public TranslateConfigs.YoudaoConfig config;

    @Override
    public void setConfig(Context context, TranslateConfigs.TranslateConfig config) {
        this.config = (TranslateConfigs.YoudaoConfig) config;
    }
}

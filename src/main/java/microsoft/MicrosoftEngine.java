package microsoft;

import android.content.Context;

import translate.TranslateConfigs;
import translate.TranslateEngine;

/** The registry's Microsoft entry: it keeps the platform's config (the app translates through GOS utils.TranslateManager). */
public class MicrosoftEngine extends TranslateEngine {
    public TranslateConfigs.MicrosoftConfig config;

    @Override
    public void setConfig(Context context, TranslateConfigs.TranslateConfig config) {
        this.config = (TranslateConfigs.MicrosoftConfig) config;
    }
}

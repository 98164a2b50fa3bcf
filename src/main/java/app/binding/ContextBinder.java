/*
 * Stores the context and config given to setConfig, and replaces the delegate with a new one on
 * every call.
 */
package app.binding;

import android.content.Context;

import engine.EngineDelegate;
import translate.TranslateConfigs;
import translate.TranslateEngine;

/** 设置上下文和配置并初始化委托。 */
public class ContextBinder extends TranslateEngine {
    public Context context;
    public TranslateConfigs.IflytekConfig callback;
    public EngineDelegate delegate;

    @Override
    public void setConfig(Context context, TranslateConfigs.TranslateConfig callback) {
        this.context = context;
        // Any config that is not the narrower subtype throws ClassCastException here.
        this.callback = (TranslateConfigs.IflytekConfig) callback;
        delegate = new EngineDelegate();
    }
}

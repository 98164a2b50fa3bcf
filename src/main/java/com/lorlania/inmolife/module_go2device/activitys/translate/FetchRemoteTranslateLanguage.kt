/*
 * Suspends while the shared GlassesTranslateLanguageHelper instance fetches its translate language
 * list, then returns that result as is. Any exception the helper throws reaches the caller.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_base.network.response.RemoteTranslateLanguageBean
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesTranslateLanguageHelper

suspend fun fetchRemoteTranslateLanguage(): RemoteTranslateLanguageBean {

    // Get the remote multi-language list
    val remoteLanguageList = GlassesTranslateLanguageHelper.getInstance().getTranslateLanguages()

    return remoteLanguageList

}

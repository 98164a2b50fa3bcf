/*
 * Runs the same two connectivity checks as the phone path. It then stores the ASR mode under
 * go_translate_type but leaves isClickPhone unchanged.
 */
package com.lorlania.inmolife.module_gosdevice.fragments.translate

import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_base.utils.NetworkUtil
import eventbus.EventBus

suspend fun TranslateFragment.checkNetworkForTranslateAsr() {
    if (!NetworkUtil.isNetworkAvailable(requireContext())) {
        showLimitTipDialog()

        return
    }

    if (!NetworkUtil.isInternetAvailable()) {
        showLimitTipDialog()

        return
    }

    MMKVUtils.putInt("go_translate_type", TranslateModes.modeHolder.asrType())


    // There is no else here, so after ending and posting ASR_STATE_STOP, execution still reaches
    // the remainder check below.
    if (!canStartTranslate()) {
        endTranslate()
        EventBus.getInstance().post("translateAsrState", EventBus.ASR_STATE_STOP)
    }

    if (getVoiceRemainder().toInt() == 0) {
        showTranslateDialog()
    } else {
        onControlTranslate()
    }
}

/*
 * Shows the translate history layout through BaseActivity; its data, event and view hooks are
 * empty, so this class loads and wires nothing itself.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate.history

import com.lorlania.inmolife.module_base.base.view.BaseActivity
import app.databinding.ActivityTranslateHistoryBinding

class TranslateHistoryActivity : BaseActivity<ActivityTranslateHistoryBinding>(
    ActivityTranslateHistoryBinding::inflate
) {
    override fun initData() {

    }

    override fun initEvent() {

    }

    override fun initView() {

    }
}

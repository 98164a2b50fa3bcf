/*
 * Shows a guide screen for keeping the app unlocked in the background, with one guide panel per
 * phone ROM. onCreate makes exactly one guide visible: the bottom one on Oppo, the middle one on
 * Huawei, and the top one otherwise. Confirming stores the persistent "isAppLockBg" flag in MMKV
 * and closes the screen. Once that flag is set, later openings hide the confirm button, so only
 * cancel remains.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.glassessettings

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.RomUtils
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import databinding.BackgroundLockBinding

class BackgroundLockActivity : AppCompatActivity() {

    lateinit var binding: BackgroundLockBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BackgroundLockBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.includedBottom.guideView.visibility = if (RomUtils.isOppo()) View.VISIBLE else View.INVISIBLE
        binding.includedMiddle.guideView.visibility = if (RomUtils.isHuawei()) View.VISIBLE else View.INVISIBLE
        binding.includedTop.guideView.visibility = if (!RomUtils.isOppo() && !RomUtils.isHuawei()) View.VISIBLE else View.INVISIBLE

        binding.cancelButton.setOnClickListener { onCancelClick(it) }

        binding.confirmButton.visibility = if (MMKVUtils.getBoolean("isAppLockBg", false)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.confirmButton.setOnClickListener { onConfirmClick(it) }

    }


    fun onCancelClick(view: View){
        finish()
    }

    fun onConfirmClick(view: View){
        // The flag is read only in onCreate, so the confirm button disappears from the next
        // opening of this screen onward.
        MMKVUtils.putBoolean("isAppLockBg", true)
        finish()
    }
}

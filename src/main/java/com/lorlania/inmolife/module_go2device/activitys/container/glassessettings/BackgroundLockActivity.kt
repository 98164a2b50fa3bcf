/*
 * Shows a background-lock help screen with three sections, of which only the one matching the
 * phone's ROM is made visible: Oppo, Huawei, or neither. The back image simply closes the screen.
 * Tapping the title text stores "isAppLockBg" as true in MMKV and closes. Once that flag is
 * stored, the title is hidden on every later launch.
 */
package com.lorlania.inmolife.module_go2device.activitys.container.glassessettings

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.RomUtils
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import app.databinding.SectionHeaderBinding

class BackgroundLockActivity : AppCompatActivity() {
    lateinit var binding: SectionHeaderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SectionHeaderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The Oppo and Huawei checks each drive exactly one section, so on an Oppo or Huawei ROM
        // only that section is visible.
        binding.thirdSection.root.visibility =
            if (RomUtils.isOppo()) View.VISIBLE else View.INVISIBLE
        binding.secondSection.root.visibility =
            if (RomUtils.isHuawei()) View.VISIBLE else View.INVISIBLE
        // The first section shows only when both RomUtils.isOppo() and RomUtils.isHuawei() are false. Hidden sections
        // use INVISIBLE, so they still take layout space.
        binding.firstSection.root.visibility =
            if (!RomUtils.isOppo() && !RomUtils.isHuawei()) View.VISIBLE else View.INVISIBLE

        binding.imageView.setOnClickListener { finish() }
        // GONE removes the title from the layout, unlike the sections' INVISIBLE. With no stored
        // value, the default false keeps it visible.
        binding.titleText.visibility = if (MMKVUtils.getBoolean("isAppLockBg", false)) View.GONE else View.VISIBLE
        binding.titleText.setOnClickListener {
            // The flag is written before finish(), so the title is already hidden the next time
            // this screen opens.
            MMKVUtils.putBoolean("isAppLockBg", true)
            finish()
        }

    }

}

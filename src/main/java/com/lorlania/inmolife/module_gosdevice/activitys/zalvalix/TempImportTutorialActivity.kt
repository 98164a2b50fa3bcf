/*
 * Shows a tutorial screen built from an image-and-text grid layout, which closes when its first
 * icon is tapped.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.zalvalix

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import ui.binding.ImageTextGridBinding

class TempImportTutorialActivity : AppCompatActivity() {

    lateinit var binding: ImageTextGridBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ImageTextGridBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The click goes through the companion helper, which finishes this activity.
        binding.iconOne.setOnClickListener { view -> closeOnClick(this, view) }
    }
    companion object {
        private fun closeOnClick(activity: TempImportTutorialActivity, view: View) {
            activity.finish()
        }
    }
}

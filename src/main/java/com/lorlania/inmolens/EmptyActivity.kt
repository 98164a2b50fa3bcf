/*
 * Activity that sets its layout then finishes at once; the ongoing notification opens it when
 * tapped.
 */
package com.lorlania.inmolens

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.passion.glasses.R

class EmptyActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty)
        finish()
    }
}

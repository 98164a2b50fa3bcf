package com.lorlania.inmolife.module_go2device.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads the picture at url into imageView (Glide, cached); the view keeps its current drawable until
 * the picture arrives.
 */
fun loadImage(imageView: ImageView, context: Context, url: String) {
    Glide.with(context)
        .load(url)
        .into(imageView)
}

/**
 * Same as loadImage for an animated GIF, which then plays in the view.
 */
fun loadGif(imageView: ImageView, context: Context, url: String) {
    Glide.with(context)
        .asGif()
        .load(url)
        .into(imageView)
}

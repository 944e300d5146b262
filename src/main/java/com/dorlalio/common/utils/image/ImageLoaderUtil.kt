package com.dorlalio.common.utils.image

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

/** Asynchronous image loading; a null URL leaves the view empty. */
object ImageLoaderUtil {
    fun setImage(context: Context, imageView: ImageView, url: String?) {
        // Glide.with ties the load to the context's lifecycle, so an Activity context pauses and
        // stops it with the screen.
        Glide.with(context).load(url).into(imageView)
    }

    fun setImage(context: Context, imageView: ImageView, resId: Int) {
        Glide.with(context).load(resId).into(imageView)
    }

    fun setBackground(context: Context, view: View, url: String?) {
        // A size-less SimpleTarget loads at original size, since the target is not tied to view
        // bounds.
        Glide.with(context).load(url).into(object : SimpleTarget<GlideDrawable>() {
            override fun onResourceReady(resource: GlideDrawable, glideAnimation: GlideAnimation<in GlideDrawable>?) {
                // Called on the main thread once loaded; a failed load leaves the old background.
                view.background = resource
            }
        })
    }
}

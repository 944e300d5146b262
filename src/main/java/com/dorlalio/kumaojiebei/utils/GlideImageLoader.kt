/*
 * Displays picker images through Glide, both in the grid and in the preview. A path containing
 * "http" is loaded as a URL string, and any other path, such as /sdcard/a.jpg, is loaded as a file
 * Uri. The launcher icon shows while loading and on error, and width and height are not used.
 */
package com.dorlalio.kumaojiebei.utils

import android.app.Activity
import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.lzy.imagepicker.loader.ImageLoader
import com.dorlalio.kumaojiebei.R

import java.io.File

class GlideImageLoader : ImageLoader {
    override fun displayImage(activity: Activity, path: String, imageView: ImageView, width: Int, height: Int) {
        Glide.with(activity)
                .load(if (path.contains("http")) path else Uri.fromFile(File(path)))
                .error(R.mipmap.ic_launcher)
                .placeholder(R.mipmap.ic_launcher)
                .into(imageView)
    }

    override fun clearMemoryCache() {
    }

    override fun displayImagePreview(activity: Activity, path: String, imageView: ImageView, width: Int, height: Int) {
        Glide.with(activity)
                .load(if (path.contains("http")) path else Uri.fromFile(File(path)))
                .error(R.mipmap.ic_launcher)
                .placeholder(R.mipmap.ic_launcher)
                .into(imageView)
    }
}

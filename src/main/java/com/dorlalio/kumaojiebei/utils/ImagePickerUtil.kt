/*
 * Configures the shared ImagePicker instance for picking one image, with the camera shown and
 * Glide loading. Cropping turns on only for a nonzero width, so the no-argument form turns it off,
 * while initImagePicker(300, 200) crops with a 300x200 rectangle. Saved output is 1000x1000
 * pixels.
 */
package com.dorlalio.kumaojiebei.utils

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.view.CropImageView

object ImagePickerUtil {
    fun initImagePicker() {
        initImagePicker(0, 0)
    }

    fun initImagePicker(width: Int, height: Int) {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.imageLoader = GlideImageLoader()
        imagePicker.isShowCamera = true
        imagePicker.isMultiMode = false
        imagePicker.isCrop = width != 0
        imagePicker.isSaveRectangle = true

        //选中数量限制
        imagePicker.selectLimit = 1

        //裁剪框的形状
        imagePicker.style = CropImageView.Style.RECTANGLE

        //裁剪框的宽和高(像素)
        imagePicker.focusWidth = width
        imagePicker.focusHeight = height

        //保存文件的宽和高(像素)
        imagePicker.outPutX = 1000
        imagePicker.outPutY = 1000
    }
}

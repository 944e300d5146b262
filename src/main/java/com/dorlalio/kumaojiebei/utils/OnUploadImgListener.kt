/*
 * Callback pair reporting an upload failure's Throwable or the resulting UploadEntity.
 */
package com.dorlalio.kumaojiebei.utils

import com.dorlalio.kumaojiebei.entity.UploadEntity

interface OnUploadImgListener {
    fun uploadFial(throwable: Throwable)
    fun uploadSucc(uploadEntity: UploadEntity)
}

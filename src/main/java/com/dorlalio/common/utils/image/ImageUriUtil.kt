package com.dorlalio.common.utils.image

import com.dorlalio.common.UrlConstants

object ImageUriUtil {
    /** Full URLs pass unchanged; a server-relative path is resolved against the backend URL. */
    fun getImageUri(url: String?): String? =
            if (url.isNullOrEmpty() || url.startsWith("http")) url else UrlConstants.SERVER_URL_ONLINE + url.trimStart('/')
}

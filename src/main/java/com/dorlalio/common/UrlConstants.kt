package com.dorlalio.common

/**
 * Read once, when the object is first used; later property changes are ignored.
 */
object UrlConstants {
    /**
     * Backend base URL (ends in "/"), taken from the system property kumao.server.url.
     */
    @JvmField
    val SERVER_URL_ONLINE: String = System.getProperty("kumao.server.url", "http://127.0.0.1:18080/")
}

package com.dorlalio.common.utils.network.cookies

import android.content.Context
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class CookiesManager(context: Context) : CookieJar {
    /**
     * All managers share the store's single in-memory cookie map.
     */
    private val store = PersistentCookieStore(context)

    /**
     * Expired cookies in a response delete the stored cookie with the same key.
     */
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) = cookies.forEach { store.add(it) }

    override fun loadForRequest(url: HttpUrl): List<Cookie> = store.get(url)
}

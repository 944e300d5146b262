package com.dorlalio.common.utils.network.cookies

import android.content.Context
import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * Cookies kept in SharedPreferences. Every instance shares one in-memory copy, so removeAll()
 * through any instance also clears what the CookiesManager sends.
 */
class PersistentCookieStore(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("common_cookies", Context.MODE_PRIVATE)

    init {
        synchronized(cookies) {
            if (!loaded) {
                // Each key begins with the domain, which rebuilds the URL Cookie.parse needs;
                // unparsable entries are skipped.
                for ((key, value) in prefs.all) {
                    Cookie.parse(HttpUrl.get("http://" + key.substringBefore('|') + "/"), value as String)?.let { cookies[key] = it }
                }
                // Preferences are read once per process; later instances use the shared map.
                loaded = true
            }
        }
    }

    /** Stores the cookie, or deletes it when it has already expired. */
    fun add(cookie: Cookie) = synchronized(cookies) {
        // domain|path|name: a cookie of the same name on another path is stored separately.
        val key = cookie.domain() + "|" + cookie.path() + "|" + cookie.name()
        // Cookies without an expiry carry OkHttp's far-future expiresAt, so they are kept and
        // stored too.
        if (cookie.expiresAt() > System.currentTimeMillis()) {
            cookies[key] = cookie
            prefs.edit().putString(key, cookie.toString()).apply()
        } else {
            cookies.remove(key)
            prefs.edit().remove(key).apply()
        }
    }

    fun get(url: HttpUrl): List<Cookie> = synchronized(cookies) {
        // Expiry is checked again because stored cookies can lapse after they were added.
        cookies.values.filter { it.matches(url) && it.expiresAt() > System.currentTimeMillis() }
    }

    fun removeAll() = synchronized(cookies) {
        cookies.clear()
        prefs.edit().clear().apply()
    }

    companion object {
        /**
         * Shared by every instance, and used as the lock that serializes them.
         */
        private val cookies = HashMap<String, Cookie>()
        private var loaded = false
    }
}

/*
 * Lets OkHttp store cookies from responses in Android's CookieManager and send them back with
 * later requests to matching URLs.
 */
package com.sellarel.jlimomapprototype.data.remote

import android.webkit.CookieManager

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class JlimoCookieManager(
    private val cookieManager: CookieManager
) : CookieJar {

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        for (cookie in cookies) {
            cookieManager.setCookie(url.toString(), cookie.toString())
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val cookies = cookieManager.getCookie(url.toString()) ?: return emptyList()
        // getCookie returns one string of pairs joined by "; ", so it is split and each piece
        // parsed against url; pieces that fail to parse are dropped.
        return cookies.split(";").mapNotNull { Cookie.parse(url, it.trim()) }
    }
}

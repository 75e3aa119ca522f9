/*
 * Keeps the access token in the private preferences file "jlimo_session" under "accessToken",
 * which the test reads back.
 */
package com.sellarel.jlimomapprototype.data.remote

import android.content.Context

class JlimoSessionManager(context: Context) : IJlimoSessionManager {

    private val prefs = context.getSharedPreferences("jlimo_session", Context.MODE_PRIVATE)

    override fun setAccessToken(accessToken: String) {
        prefs.edit().putString("accessToken", accessToken).apply()
    }
}

/*
 * Stores the session access token; JlimoComponent receives an implementation when created.
 */
package com.sellarel.jlimomapprototype.data.remote

interface IJlimoSessionManager {
    fun setAccessToken(accessToken: String)
}

/*
 * Reply of generateSmsToken, holding the token the server issued.
 */
package com.sellarel.jlimomapprototype.data.model

data class SmsTokenObj(val token: String)

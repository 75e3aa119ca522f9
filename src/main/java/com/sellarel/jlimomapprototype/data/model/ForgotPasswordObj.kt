/*
 * Body of forgotPassword; companyId and token default to null.
 */
package com.sellarel.jlimomapprototype.data.model

data class ForgotPasswordObj(
    val restoreInfo: String,
    val restoreType: String,
    val companyId: String? = null,
    val token: String? = null
)

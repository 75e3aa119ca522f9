/*
 * Reply of forgotPassword, carrying only an optional server message.
 */
package com.sellarel.jlimomapprototype.data.model

data class ForgotPasswordRes(val message: String?)

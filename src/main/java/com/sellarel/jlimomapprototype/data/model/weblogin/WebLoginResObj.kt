/*
 * Reply of webLogin, carrying only an optional server message.
 */
package com.sellarel.jlimomapprototype.data.model.weblogin

data class WebLoginResObj(val message: String?)

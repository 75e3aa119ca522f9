/*
 * Body of webLogin, carrying the login and password as given.
 */
package com.sellarel.jlimomapprototype.data.model.weblogin

data class WebLoginReqObj(val login: String, val password: String)

/*
 * Retrofit description of three POST endpoints relative to the base URL, each a suspend function
 * returning the decoded reply body. With Retrofit, a non-2xx status makes such a call throw rather
 * than return.
 */
package com.sellarel.jlimomapprototype.data.remote

import com.sellarel.jlimomapprototype.data.model.ForgotPasswordObj
import com.sellarel.jlimomapprototype.data.model.ForgotPasswordRes
import com.sellarel.jlimomapprototype.data.model.SmsTokenObj
import com.sellarel.jlimomapprototype.data.model.weblogin.WebLoginReqObj
import com.sellarel.jlimomapprototype.data.model.weblogin.WebLoginResObj

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface JlimoApiService {
    /**
     * restoreInfo travels as a URL query parameter, not in a body.
     */
    @POST("generateSmsToken")
    suspend fun generateSmsToken(@Query("restoreInfo") restoreInfo: String): SmsTokenObj

    @POST("forgotPassword")
    suspend fun forgotPassword(@Body passwordObj: ForgotPasswordObj): ForgotPasswordRes

    @POST("webLogin")
    suspend fun jLimoWebLogin(@Body requestBody: WebLoginReqObj): WebLoginResObj
}

/*
 * Turns remote API calls into NetworkResult values, mapping failures to readable messages.
 * Password reset takes two calls in order: first an SMS token is fetched with the restore info,
 * then a rebuilt request carrying that token and the configured company id goes to the reset
 * endpoint. Error bodies from HTTP failures are passed through parseErrorMessage.
 */
package com.sellarel.jlimomapprototype.data.remote

import com.sellarel.jlimomapprototype.Config
import com.sellarel.jlimomapprototype.data.model.ForgotPasswordObj
import com.sellarel.jlimomapprototype.data.model.ForgotPasswordRes
import com.sellarel.jlimomapprototype.data.model.NetworkResult
import com.sellarel.jlimomapprototype.data.model.SmsTokenObj
import com.sellarel.jlimomapprototype.data.model.weblogin.WebLoginReqObj
import com.sellarel.jlimomapprototype.data.model.weblogin.WebLoginResObj

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

class JlimoRepoImpl @Inject constructor(
    private val jlimoApiService: JlimoApiService
) : IJlimoRepo {
    override suspend fun forgotPassword(passwordObj: ForgotPasswordObj): NetworkResult<ForgotPasswordRes> {
        return try {
            val smsTokenObj: SmsTokenObj = try {
                jlimoApiService.generateSmsToken(passwordObj.restoreInfo)
            } catch (e: Exception) {
                val errorBody = (e as? HttpException)?.response()?.errorBody()?.string()
                // This return exits forgotPassword itself, so a token failure skips both the reset
                // call and the outer catch.
                return NetworkResult.Error(parseErrorMessage(errorBody))
            }

            val updatedPasswordObj = ForgotPasswordObj(
                passwordObj.restoreInfo,
                passwordObj.restoreType,
                Config.companyId,
                smsTokenObj.token
            )

            try {
                NetworkResult.Success(jlimoApiService.forgotPassword(updatedPasswordObj))
            } catch (e: Exception) {
                val errorBody = (e as? HttpException)?.response()?.errorBody()?.string()
                NetworkResult.Error(parseErrorMessage(errorBody))
            }
        } catch (e: Exception) {
            // Catches only exceptions that escape the inner handlers, for example one raised while
            // reading an error body, so this text appears even when the token step succeeded.
            NetworkResult.Error("Failed to generate SMS token")
        }
    }

    /**
     * A body {"message":"User not found"} yields User not found; a null body or one without that
     * key gives Unknown error, and non-JSON text gives the parse-failure message.
     */
    private fun parseErrorMessage(errorBody: String?): String {
        if (errorBody == null) return "Unknown error"
        return try {
            val jsonObject = JSONObject(errorBody)
            if (jsonObject.has("message")) {
                jsonObject.getString("message")
            } else {
                "Unknown error"
            }
        } catch (e: JSONException) {
            "Error parsing error message"
        }
    }

    override suspend fun jLimoWebLogin(requestBody: WebLoginReqObj): NetworkResult<WebLoginResObj> {
        return try {
            NetworkResult.Success(jlimoApiService.jLimoWebLogin(requestBody))
        } catch (e: Exception) {
            // Non-HTTP failures such as connection errors have no error body, so they end as
            // Unknown error.
            val errorBody = (e as? HttpException)?.response()?.errorBody()?.string()
            NetworkResult.Error(parseErrorMessage(errorBody))
        }
    }
}

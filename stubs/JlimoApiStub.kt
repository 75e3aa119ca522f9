// Stand-in for the company's web API, which can't be reached from here: serves JlimoApiService's
// paths for the users (phone to password) it is given.
package stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class JlimoApiStub(private val companyId: String, private val users: MutableMap<String, String>) : Dispatcher() {

    private val smsTokens = ConcurrentHashMap<String, String>()

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val body = runCatching { JsonParser.parseString(request.body.readUtf8()).asJsonObject }.getOrNull()
        fun field(name: String) = body?.get(name)?.asString.orEmpty()
        return when (url.encodedPath) {
            "/generateSmsToken" -> {
                val phone = url.queryParameter("restoreInfo").orEmpty()
                if (phone !in users) reply(404, "message", "Unknown phone: $phone")
                else reply(200, "token", newToken().also { smsTokens[phone] = it })
            }
            "/forgotPassword" -> {
                val phone = field("restoreInfo")
                if (field("companyId") != companyId || !smsTokens.remove(phone, field("token"))) reply(403, "message", "Invalid SMS token")
                else reply(200, "message", "A new password was sent to $phone").also { users[phone] = newToken() }
            }
            "/webLogin" -> {
                val login = field("login")
                if (users[login] != field("password")) reply(401, "message", "Wrong login or password")
                else reply(200, "message", "Welcome, $login").addHeader("Set-Cookie", "accessToken=${newToken()}; Path=/; HttpOnly")
            }
            else -> reply(404, "message", "No such path: ${url.encodedPath}")
        }
    }

    private fun newToken() = UUID.randomUUID().toString()

    private fun reply(code: Int, key: String, value: String) =
        MockResponse().setResponseCode(code).setBody(JsonObject().apply { addProperty(key, value) }.toString())
}

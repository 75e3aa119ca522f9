/*
 * Robolectric tests run the app's real Dagger graph against a MockWebServer. One drives the
 * launcher screen against the API stub, one checks which Set-Cookie value ends up stored as the
 * token, and one checks how HTTP and connection failures become Error messages. Before each test,
 * startApi starts the server and points Common.compBaseurl at it; stopApi shuts it down
 * afterwards.
 */
package com.sellarel.jlimomapprototype

import android.os.Looper
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.TextView
import com.sellarel.jlimomapprototype.activity.launcher.LauncherActivity
import com.sellarel.jlimomapprototype.data.model.ForgotPasswordObj
import com.sellarel.jlimomapprototype.data.model.NetworkResult.Error
import com.sellarel.jlimomapprototype.data.model.weblogin.WebLoginReqObj
import com.sellarel.jlimomapprototype.utils.Common
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.JlimoApiStub

@RunWith(RobolectricTestRunner::class)
class JlimoAppTest {

    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication() as JlimoApp
    /**
     * Lazy, so the repository is first fetched inside a test, after startApi has set the base URL.
     */
    private val repo by lazy { app.component.jlimoRepo() }
    private val login = WebLoginReqObj("5550100", "secret")

    /**
     * Reads the same file and key JlimoSessionManager writes; mode 0 is MODE_PRIVATE.
     */
    private fun storedToken() = app.getSharedPreferences("jlimo_session", 0).getString("accessToken", null)

    @Before
    fun startApi() {
        server.start()
        Common.compBaseurl = server.url("/").toString()
    }

    @After
    fun stopApi() = server.shutdown()

    @Test
    fun launcherScreenLogsInKeepsTheSessionAndRestoresPassword() {
        server.dispatcher = JlimoApiStub(Config.companyId, mutableMapOf("5550100" to "secret"))
        val controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val root = controller.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        // Children come in the order LauncherActivity added them; Button extends TextView, so one
        // cast serves all five.
        val (phone, password, logIn, forgot, result) = (0..4).map { root.getChildAt(it) as TextView }
        // Waits for the result text to change, sleeping 10 ms and running pending main-looper work
        // each round, for at most about 10 seconds; once it changes, later rounds do nothing.
        fun tap(button: TextView): String {
            val before = result.text.toString()
            button.performClick()
            for (i in 1..1000) if (result.text.toString() == before) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
            return result.text.toString()
        }

        phone.setText("5550100")
        password.setText("wrong")
        assertEquals("Wrong login or password", tap(logIn))
        password.setText("secret")
        assertEquals("Welcome, 5550100", tap(logIn))
        // The stored token must equal the cookie value the stub sent on the successful login.
        val cookie = "accessToken=${storedToken()}"
        assertEquals(cookie, CookieManager.getInstance().getCookie(Common.compBaseurl))
        assertEquals("A new password was sent to 5550100", tap(forgot))
        // Skips the two login requests, so the next recorded request is the first one sent for the
        // forgot tap, and it must carry the cookie.
        repeat(2) { server.takeRequest() }
        assertEquals(cookie, server.takeRequest().getHeader("Cookie"))
        phone.setText("")
        // An empty phone makes the stub answer 404 "Unknown phone: " with nothing after the colon.
        assertEquals("Unknown phone: ", tap(forgot))
        controller.destroy()
        assertFalse(controller.get().result.hasObservers())
    }

    @Test
    fun interceptorKeepsTheLastAccessTokenOnly() {
        // Of three cookies, only the last accessToken value should be stored; theme is ignored.
        server.enqueue(MockResponse().setBody("{}")
            .addHeader("Set-Cookie", "accessToken=first; Path=/")
            .addHeader("Set-Cookie", "accessToken=last; Path=/; HttpOnly")
            .addHeader("Set-Cookie", "theme=dark"))

        runBlocking { repo.jLimoWebLogin(login) }

        assertEquals("last", storedToken())
    }

    @Test
    fun errorsShowTheServerMessageOrAFixedOne() {
        server.enqueue(MockResponse().setResponseCode(404).setBody("""{"message":"Unknown phone"}"""))
        server.enqueue(MockResponse().setBody("""{"token":"t1"}"""))
        server.enqueue(MockResponse().setResponseCode(500).setBody("Internal error"))
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{"error":"denied"}"""))
        val restore = ForgotPasswordObj("5550100", "phone")

        // A 404 whose JSON has a message yields that message, and the call sends only one request.
        assertEquals(Error("Unknown phone"), runBlocking { repo.forgotPassword(restore) })
        assertEquals(1, server.requestCount)
        // The second call must consume both the token reply and the 500 whose body isn't JSON, so
        // that the 401 reaches the login call.
        assertEquals(Error("Error parsing error message"), runBlocking { repo.forgotPassword(restore) })
        // A JSON error body without a message field gives the fixed text.
        assertEquals(Error("Unknown error"), runBlocking { repo.jLimoWebLogin(login) })
        server.shutdown()
        // With the server shut down, the connection failure gives the same fixed text.
        assertEquals(Error("Unknown error"), runBlocking { repo.jLimoWebLogin(login) })
    }
}

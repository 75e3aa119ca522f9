/*
 * Builds a simple login screen in code and sends login and password-recovery requests through the
 * repository taken from the app's Dagger component. Each button tap launches a coroutine in the
 * activity's main scope, and show turns the NetworkResult into a message string stored in result.
 * A LauncherObserver built around showResult is attached to result in onCreate, and onDestroy
 * removes an observer and cancels the scope.
 */
package com.sellarel.jlimomapprototype.activity.launcher

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import com.sellarel.jlimomapprototype.JlimoApp
import com.sellarel.jlimomapprototype.data.model.ForgotPasswordObj
import com.sellarel.jlimomapprototype.data.model.NetworkResult
import com.sellarel.jlimomapprototype.data.model.weblogin.WebLoginReqObj

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class LauncherActivity : Activity() {

    /**
     * MainScope runs on the main thread, so show may set result.value directly; cancelling it in
     * onDestroy abandons requests still in flight.
     */
    private val scope = MainScope()
    val result = MutableLiveData<String>()
    private lateinit var resultView: TextView
    /**
     * Reads resultView only when called, after onCreate has assigned it; a null message leaves the
     * view empty.
     */
    private val showResult: (String?) -> Unit = { resultView.text = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val repo = (application as JlimoApp).component.jlimoRepo()
        val login = EditText(this).apply { hint = "Login or phone" }
        val password = EditText(this).apply { hint = "Password" }
        val logIn = Button(this).apply { text = "Log in" }
        val forgot = Button(this).apply { text = "Forgot password" }
        resultView = TextView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            listOf(login, password, logIn, forgot, resultView).forEach(::addView)
        })

        logIn.setOnClickListener {
            val request = WebLoginReqObj(login.text.toString(), password.text.toString())
            scope.launch { show(repo.jLimoWebLogin(request)) { it.message } }
        }
        forgot.setOnClickListener {
            // Only restoreInfo and restoreType are set here; companyId and token keep their null
            // defaults.
            val request = ForgotPasswordObj(login.text.toString(), "phone")
            scope.launch { show(repo.forgotPassword(request)) { it.message } }
        }
        result.observeForever(LauncherObserver(showResult))
    }

    private fun <T> show(networkResult: NetworkResult<T>, answer: (T) -> String?) {
        result.value = when (networkResult) {
            is NetworkResult.Success -> answer(networkResult.data)
            is NetworkResult.Error -> networkResult.message
        }
    }

    override fun onDestroy() {
        result.removeObserver(LauncherObserver(showResult))
        scope.cancel()
        super.onDestroy()
    }
}

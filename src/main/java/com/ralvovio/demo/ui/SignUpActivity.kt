/*
 * Collects sign-up details and submits them through UserSignUpViewModel, while UserCodeViewModel
 * requests a verification code for the entered email. Both view models are created and observed in
 * onActivityReady, and onClick uses them, so the send and submit buttons depend on that setup
 * having run. Results arrive as Resource values. A sign-up success returns RESULT_OK and closes
 * the screen, a code success starts the resend wait, and a failure that carries a message is shown
 * as a toast.
 */
package com.ralvovio.demo.ui

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ralvovio.demo.Countdown
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.R.string as StringIds
import com.ralvovio.demo.StringUtils
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.presentation.bean.UserEditor
import com.ralvovio.presentation.remote.RemoteConfig
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.UserCodeViewModel
import com.ralvovio.presentation.vm.user.UserSignUpViewModel

class SignUpActivity : ParentActivity(), View.OnClickListener {

    /**
     * Both are assigned in onActivityReady, and reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var signUpViewModel: UserSignUpViewModel
    private lateinit var codeViewModel: UserCodeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_sign_up)
        findViewById<ImageView>(ViewIds.btnPasswordDisplay).setOnClickListener(this)
        findViewById<TextView>(ViewIds.btnSendCode).setOnClickListener(this)
        findViewById<Button>(ViewIds.btnSubmit).setOnClickListener(this)
        // Fills the placeholder in the welcome string with the app name.
        findViewById<TextView>(ViewIds.text1)
            .text = getString(StringIds.user_sign_in_welcome, getString(StringIds.app_name))
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        // When code registration is off, the code field and its send button are hidden, but submit
        // still reads the code field's text.
        if (!RemoteConfig.isCodeRegister()) {
            findViewById<EditText>(ViewIds.inputCode).visibility = View.GONE
            findViewById<TextView>(ViewIds.btnSendCode).visibility = View.GONE
        }
        // Scoped to this activity, so the same instance is returned across configuration changes.
        signUpViewModel = ViewModelProvider(this)[UserSignUpViewModel::class.java]
        signUpViewModel.setView(this)
        signUpViewModel.observerData(this) { data ->
            when (data) {
                is Resource.Success<*> -> {
                    showToast(StringIds.user_sign_up_success)
                    // Tells the screen that launched this one that registration succeeded, before
                    // this screen closes.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                is Resource.Failure<*> -> data.throwable.message?.let { showToast(it) }
                else -> Logger.log("when - else empty")
            }
        }
        codeViewModel = ViewModelProvider(this)[UserCodeViewModel::class.java]
        codeViewModel.setView(this)
        codeViewModel.observerData(this) { data ->
            when (data) {
                is Resource.Success<*> -> {
                    // After a code is sent, focus moves to the code field. Handlers on a countdown
                    // created with 60 disable the send button at the start, show the seconds left
                    // on each tick (for example 42s), and re-enable it with its label at the end.
                    findViewById<EditText>(ViewIds.inputCode).requestFocus()
                    Countdown.create(60)
                        .onStart {
                            findViewById<TextView>(ViewIds.btnSendCode).isEnabled = false
                        }
                        .onFinish {
                            findViewById<TextView>(ViewIds.btnSendCode).isEnabled = true
                            findViewById<TextView>(ViewIds.btnSendCode)
                                .setText(StringIds.user_verify_code_send)
                        }
                        .onTick { secondsLeft ->
                            findViewById<TextView>(ViewIds.btnSendCode).text =
                                String.format("%ds", secondsLeft)
                        }
                }
                is Resource.Failure<*> -> data.throwable.message?.let { showToast(it) }
                else -> Logger.log("when - else empty")
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.btnPasswordDisplay -> {
                // The selected state acts as the show-password toggle and switches the field
                // between visible-password and hidden-password text.
                v.isSelected = !v.isSelected
                findViewById<EditText>(ViewIds.inputPassword).inputType =
                    if (v.isSelected) InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    else InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD
                // Puts the cursor back at the end of the text after the input type changes.
                findViewById<EditText>(ViewIds.inputPassword).setSelection(
                    findViewById<EditText>(ViewIds.inputPassword).text.length
                )
            }
            ViewIds.btnSubmit -> {
                val editor = UserEditor()
                editor.name = findViewById<EditText>(ViewIds.inputNickname).text.toString()
                // The email comes from the inputUsername field, the same field the send-code
                // request reads.
                editor.email = findViewById<EditText>(ViewIds.inputUsername).text.toString()
                editor.code = findViewById<EditText>(ViewIds.inputCode).text.toString()
                editor.password = findViewById<EditText>(ViewIds.inputPassword).text.toString()
                // An empty string is stored when StringUtils.trim of the contact text is empty;
                // otherwise the untrimmed text is kept as typed.
                editor.wechat =
                    if (TextUtils.isEmpty(StringUtils.trim(findViewById<EditText>(ViewIds.inputContact).text ?: "").toString())) "" else findViewById<EditText>(
                        ViewIds.inputContact
                    ).text.toString()
                signUpViewModel.signUp(editor)
            }
            ViewIds.btnSendCode -> {
                hideKeyboard()
                codeViewModel.code(findViewById<EditText>(ViewIds.inputUsername).text.toString())
            }
        }
    }
}

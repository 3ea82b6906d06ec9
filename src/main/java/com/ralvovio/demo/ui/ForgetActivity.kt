/*
 * Resets a password using a verification code sent to an email address. Send code passes the
 * address in the username field to UserCodeViewModel, and its success starts a countdown that
 * blocks resending. Submit passes email, code and new password to UserResetPwdViewModel, and its
 * success stores the credentials and closes the screen. onCreate creates and observes both view
 * models before any click can reach onClick.
 */
package com.ralvovio.demo.ui

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.ralvovio.demo.AccountManager
import com.ralvovio.demo.Countdown
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.R.string as StringIds
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.presentation.bean.UserEditor
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.UserCodeViewModel
import com.ralvovio.presentation.vm.user.UserResetPwdViewModel

class ForgetActivity : ParentActivity(), View.OnClickListener {

    private lateinit var resetPwdViewModel: UserResetPwdViewModel
    private lateinit var codeViewModel: UserCodeViewModel

    /**
     * The keyboard is hidden first, and the address goes to the view model exactly as typed, with
     * no local check.
     */
    private fun sendVerifyCode() {
        hideKeyboard()
        val email = this.findViewById<EditText>(ViewIds.inputUsername).text.toString()
        codeViewModel.code(email)
    }

    override fun onClick(view: View) {
        when (view.id) {
            ViewIds.btnPasswordDisplay -> {
                // The button's selected state alone records whether the password is shown, and
                // each click flips it.
                view.isSelected = !view.isSelected
                this.findViewById<EditText>(ViewIds.inputPassword).inputType =
                        if (view.isSelected) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                // Moving the selection to the text length keeps the cursor after the last
                // character once the input type has changed.
                this.findViewById<EditText>(ViewIds.inputPassword).setSelection(this.findViewById<EditText>(ViewIds.inputPassword).text.length)
            }
            ViewIds.btnSubmit -> {
                // No field is checked here, so empty values reach the view model unchanged.
                val editor = UserEditor()
                editor.setEmail(this.findViewById<EditText>(ViewIds.inputUsername).text.toString())
                editor.setCode(this.findViewById<EditText>(ViewIds.inputCode).text.toString())
                editor.setPassword(this.findViewById<EditText>(ViewIds.inputPassword).text.toString())
                resetPwdViewModel.reset(editor)
            }
            ViewIds.btnSendCode -> {
                sendVerifyCode()
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_forget)
        // The app name fills the welcome string's format argument.
        this.findViewById<TextView>(ViewIds.text1).text = getString(StringIds.user_sign_in_welcome, getString(StringIds.app_name))
        this.findViewById<ImageView>(ViewIds.btnPasswordDisplay).setOnClickListener(this)
        this.findViewById<TextView>(ViewIds.btnSendCode).setOnClickListener(this)
        this.findViewById<Button>(ViewIds.btnSubmit).setOnClickListener(this)
        resetPwdViewModel = ViewModelProviders.of(this)[UserResetPwdViewModel::class.java]
        resetPwdViewModel.setView(this)
        resetPwdViewModel.observerData(this) {
            when (it) {
                is Resource.Success -> {
                    showToast(StringIds.success_reset_pwd)
                    // Username and password are read from the fields as they stand when the result
                    // arrives, then stored before the screen closes.
                    AccountManager.getInstance().setUsername(this.findViewById<EditText>(ViewIds.inputUsername).text.toString())
                    AccountManager.getInstance().setPassword(this.findViewById<EditText>(ViewIds.inputPassword).text.toString())
                    finish()
                }
                is Resource.Failure -> {
                    val message = it.throwable.message
                    // A failure with a null message shows nothing.
                    if (message != null) {
                        showToast(message)
                    }
                }
                else -> {
                    // Any other resource state is only logged, and the screen stays as it is.
                    Logger.log("when - else empty")
                }
            }
        }
        codeViewModel = ViewModelProviders.of(this)[UserCodeViewModel::class.java]
        codeViewModel.setView(this)
        codeViewModel.observerData(this) {
            when (it) {
                is Resource.Success -> {
                    // Focus moves to the code field so the user can type the code that was just
                    // sent.
                    this.findViewById<EditText>(ViewIds.inputCode).requestFocus()
                    //开启倒计时
                    Countdown.create(60)
                        .onStart {
                            // Until onFinish re-enables the button and restores its label, no
                            // second code can be requested. Meanwhile each tick replaces its text
                            // with the seconds left plus "s", so 42 shows as "42s".
                            this.findViewById<TextView>(ViewIds.btnSendCode).isEnabled = false
                        }.onFinish {
                            this.findViewById<TextView>(ViewIds.btnSendCode).isEnabled = true
                            this.findViewById<TextView>(ViewIds.btnSendCode).setText(StringIds.user_verify_code_send)
                        }.onTick { secondsLeft ->
                            this.findViewById<TextView>(ViewIds.btnSendCode).text = String.format("%ds", secondsLeft)
                        }
                }
                is Resource.Failure -> {
                    val message = it.throwable.message
                    if (message != null) {
                        showToast(message)
                    }
                }
                else -> {
                    // Other code-request states are only logged and leave the send button
                    // unchanged.
                    Logger.log("when - else empty")
                }
            }
        }
    }
}

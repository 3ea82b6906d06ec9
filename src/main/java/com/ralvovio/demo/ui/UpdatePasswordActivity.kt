/*
 * Lets the user change their password, then signs them out and sends them to the sign-in screen.
 * The submit button packs two text fields into a UserEditor for UserUpdatePwdViewModel.update, and
 * the result arrives in handlePasswordUpdate. A show/hide toggle switches how the password field
 * displays its text.
 */
package com.ralvovio.demo.ui

import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.ralvovio.demo.AppStore
import com.ralvovio.demo.AccountManager
import com.ralvovio.demo.Logger
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.R.string as StringIds
import com.ralvovio.demo.Navigator as ActivityNavigator
import com.ralvovio.presentation.bean.UserEditor
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.UserUpdatePwdViewModel

class UpdatePasswordActivity : ParentActivity() {
    private lateinit var passwordViewModel: UserUpdatePwdViewModel
    private val text1: TextView
        get() = findViewById(ViewIds.text1)
    private val btnPasswordDisplay: ImageView
        get() = findViewById(ViewIds.btnPasswordDisplay)
    private val btnSubmit: Button
        get() = findViewById(ViewIds.btnSubmit)
    private val inputPassword: EditText
        get() = findViewById(ViewIds.inputPassword)
    private val inputUsername: EditText
        get() = findViewById(ViewIds.inputUsername)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_password_update)
        // The welcome text is filled in with the app name from resources.
        text1.text = getString(StringIds.user_sign_in_welcome, getString(StringIds.app_name))
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        // The icon's selected state holds the toggle: selected shows the password as plain text,
        // and unselected masks it.
        btnPasswordDisplay.setOnClickListener {
            it.isSelected = !it.isSelected
            inputPassword.inputType = if (it.isSelected) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            // Moves the cursor to the end of the typed text after the input type changes.
            inputPassword.setSelection(inputPassword.text.length)
        }

        btnSubmit.setOnClickListener {
            val editor = UserEditor().apply {
                password = inputPassword.text.toString()
                oldPassword = inputUsername.text.toString()
            }
            passwordViewModel.update(editor)
        }

        // Assigned after the click listeners are set, which works because passwordViewModel is
        // only read when submit is clicked.
        passwordViewModel = ViewModelProviders.of(this).get(UserUpdatePwdViewModel::class.java)
        passwordViewModel.setView(this)
        passwordViewModel.observerData(this, ::handlePasswordUpdate)
    }

    /**
     * On success the stored token is overwritten, the app store logs out, sign-in opens, and this
     * screen finishes so Back does not return to it. Other results are only logged.
     */
    private fun handlePasswordUpdate(data: Resource<*>) = when (data) {
        is Resource.Success -> {
            showToast(StringIds.success_upload_password)
            AccountManager.getInstance().setToken("")
            AppStore.getInstance().logout()
            ActivityNavigator.startActivity(this, SignInActivity::class.java)
            finish()
        }
        else -> Logger.log("when - else empty")
    }
}

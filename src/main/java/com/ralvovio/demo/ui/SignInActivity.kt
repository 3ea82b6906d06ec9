/*
 * Runs the sign-in screen: it prefills remembered credentials, sends the typed email, password and
 * code to UserSignInViewModel, and opens the main screen once the observed result succeeds. The
 * view model is created and observed in onActivityReady, so the submit click depends on that step
 * having run. A menu action starts another screen for a result, and coming back with RESULT_OK
 * while AppStore reports a signed-in user also leads to the main screen. Both success paths finish
 * this activity so it is not left in the back stack.
 */
package com.ralvovio.demo.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ralvovio.demo.AccountManager
import com.ralvovio.demo.AppStore
import com.ralvovio.demo.Logger
import com.ralvovio.demo.Navigator
import com.ralvovio.demo.R
import com.ralvovio.presentation.bean.UserEditor
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.UserSignInViewModel
import kotlinx.android.synthetic.main.activity_sign_in.*

class SignInActivity : ParentActivity(), View.OnClickListener {

    private lateinit var signInViewModel: UserSignInViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        text1.text = getString(R.string.user_sign_in_welcome, getString(R.string.app_name))
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)

        btnPasswordDisplay.setOnClickListener(this)
        btnSubmit.setOnClickListener(this)
        btnForget.setOnClickListener(this)

        // Prefill runs here and again in onRestart, so credentials saved while another screen was
        // in front show on return; setSelection puts the cursor after the text.
        if (AccountManager.getInstance().hasRememberedCredentials()) {
            inputUsername.setText(AccountManager.getInstance().getRememberedEmail())
            inputUsername.setSelection(inputUsername.text.length)

            inputPassword.setText(AccountManager.getInstance().getRememberedPassword())
            inputPassword.setSelection(inputPassword.text.length)
        }

        signInViewModel = ViewModelProviders.of(this).get(UserSignInViewModel::class.java)
        signInViewModel.setView(this)
        signInViewModel.observerData(this, Observer { onSignInResult(it) })
    }

    override fun onRestart() {
        super.onRestart()

        if (AccountManager.getInstance().hasRememberedCredentials()) {
            inputUsername.setText(AccountManager.getInstance().getRememberedEmail())
            inputUsername.setSelection(inputUsername.text.length)

            inputPassword.setText(AccountManager.getInstance().getRememberedPassword())
            inputPassword.setSelection(inputPassword.text.length)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_sign_in, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item takes this path, starting the screen for a result under
        // signInRequestCode.
        Navigator.navigateForResult(this, signInRequestCode)
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three conditions must hold; a cancelled result, or a result without a signed-in
        // store, leaves this screen open.
        if (requestCode == signInRequestCode && resultCode == Activity.RESULT_OK && AppStore.getStore().isSignedIn()) {
            Navigator.navigateToMain(this)
            finish()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnPasswordDisplay -> {
                // The button's selected state records whether the password is visible, so each
                // click flips between the visible and hidden text variations.
                view.isSelected = !view.isSelected
                inputPassword.inputType = if (view.isSelected) {
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                // Changing the input type can move the cursor, so it is placed back at the end of
                // the text.
                inputPassword.setSelection(inputPassword.text.length)
            }
            R.id.btnSubmit -> signInViewModel.signIn(UserEditor().apply {
                setEmail(inputUsername.text.toString())
                setPassword(inputPassword.text.toString())
                setCode(inputCode.text.toString())
            })
            R.id.btnForget -> Navigator.navigateToForgetPassword(activityContext)
        }
    }

    private fun onSignInResult(resource: Resource<*>?) {
        // On success the screen leaves for the main screen. A failure is shown as a toast only
        // when its throwable message is non-null, and null or any other state is only logged.
        when (resource) {
            is Resource.Success<*> -> {
                Navigator.navigateToMain(this)
                finish()
            }
            is Resource.Failure -> resource.throwable.message?.also { showToast(it) }
            else -> Logger.log("when - else empty")
        }
    }

    companion object {

        private var signInRequestCode = 11111
    }
}

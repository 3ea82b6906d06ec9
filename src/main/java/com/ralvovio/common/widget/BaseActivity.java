package com.ralvovio.common.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/** The base of every screen: the activity under the names that the screens reach it by. */
public class BaseActivity extends AppCompatActivity {

    public Context getActivityContext() {
        return this;
    }

    public Activity getHostActivity() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    /** This activity itself, for the helpers that cast their context back to the screen. */
    public Context baseContext() {
        return this;
    }

    public void showTitle(CharSequence title) {
        setTitle(title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showError(String msg) {
        toast(msg);
    }
}

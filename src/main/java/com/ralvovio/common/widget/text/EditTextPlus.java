package com.ralvovio.common.widget.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextPlus extends AppCompatEditText {

    private OnInputDownKeyListener inputDownKeyListener;

    public EditTextPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextPlus(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On back-key release the superclass still sees the event, but only the listener
            // decides whether it is consumed. With no listener the event passes on to the IME.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                super.onKeyPreIme(keyCode, event);
                return inputDownKeyListener != null && inputDownKeyListener.onInputDownKey();
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnInputDownKeyListener(OnInputDownKeyListener listener) {
        this.inputDownKeyListener = listener;
    }

    public interface OnInputDownKeyListener {
        boolean onInputDownKey();
    }
}

/*
 * Alert dialog whose negative and neutral button text is recoloured from app colours each time it
 * is shown. Its Builder applies the app's message dialog style unless another theme is given, and
 * build simply returns create.
 */
package com.ralvovio.common.widget.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;

import com.ralvovio.demo.R;

public class MessageDialog extends AlertDialog {
    protected MessageDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        // The buttons exist only once super.show has created the dialog, so the recolouring has to
        // come after it.
        getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getContext().getResources().getColor(R.color.colorTextGreyLight));
        getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getContext().getResources().getColor(R.color.colorTextGrey));
    }

    public static class Builder extends AlertDialog.Builder {
        public Builder(@NonNull Context context) {
            super(context, R.style.Pluto_Widget_Dialog_Message);
        }

        public Builder(@NonNull Context context, @StyleRes int themeResId) {
            super(context, themeResId);
        }

        public AlertDialog build() {
            return create();
        }

    }
}

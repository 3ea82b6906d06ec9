/*
 * Fills a PlusFrameLayout, in onInit, with default state views built in code: a header, a centred
 * loading spinner, and centred empty and error texts. Each view except the header is created GONE.
 * The header is a RefreshHandler whose only state is its spinner's alpha, which the pull callbacks
 * set.
 */
package com.ralvovio.demo.widget.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.ralvovio.common.widget.plus.PlusFrameLayout;
import com.ralvovio.common.widget.plus.RefreshHandler;
import com.ralvovio.demo.DensityHelper;
import com.ralvovio.demo.R;

/**
 * A PlusFrameLayout with the app's default views: a spinner header for pull-to-refresh, a
 * full-page spinner while loading, and text for the empty and error states. They start hidden,
 * and a screen may replace any of them.
 */
public class PlusDefaultFrameLayout extends PlusFrameLayout {

    public PlusDefaultFrameLayout(Context context) {
        super(context);
    }

    public PlusDefaultFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlusDefaultFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInit() {
        setHeaderView(new HeaderView(getContext()));
        FrameLayout loading = new FrameLayout(getContext());
        loading.addView(new ProgressBar(getContext()), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loading.setVisibility(GONE);
        setLoadingView(loading);
        setEmptyView(stateText(R.string.plus_state_empty));
        setErrorView(stateText(R.string.plus_state_error));
    }

    /**
     * Builds a centred text, GONE at first, for the empty and error states.
     */
    private View stateText(@StringRes int text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setVisibility(GONE);
        return view;
    }

    /**
     * A spinner that fades in with the pull and stays while the refresh runs.
     */
    static class HeaderView extends FrameLayout implements RefreshHandler {
        private final ProgressBar progress;

        HeaderView(Context context) {
            super(context);
            // Pads the top and bottom by 12 dp, rounded to whole pixels.
            int padding = Math.round(DensityHelper.Companion.dpToPx(context, 12));
            setPadding(0, padding, 0, padding);
            progress = new ProgressBar(context);
            addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Starts transparent, so the header shows nothing before the first pull.
            onReset();
        }

        /**
         * The role is ignored; the view behaves the same as a header or a footer.
         */
        @Override
        public void setIsHeaderOrFooter(boolean isHeader) {
        }

        @Override
        public void onPull(float fraction) {
            // Opacity follows the pull and is capped at 1: a fraction of 0.4 gives alpha 0.4, and
            // 1.5 gives 1.
            progress.setAlpha(Math.min(1f, fraction));
        }

        @Override
        public void onReachThreshold() {
            // Fully opaque at the threshold, whatever the last fraction was.
            progress.setAlpha(1f);
        }

        @Override
        public void onRelease() {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onReset() {
            progress.setAlpha(0f);
        }
    }
}

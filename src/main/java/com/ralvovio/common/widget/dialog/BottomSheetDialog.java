/*
 * Shows content in a Material bottom sheet that opens fully expanded and snaps back to expanded
 * whenever the user starts dragging it, unless keepCollapsed is set. Both setContentView overloads
 * end in the View one, which keeps the content, looks up the sheet's behaviour and registers the
 * drag callback. onStart then sets the peek height to the content's full measured height, and show
 * expands the sheet when a behaviour is already known.
 */
package com.ralvovio.common.widget.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * 底部弹出面板。
 * <p/>
 * 不可以拖动隐藏。
 *
 */
public class BottomSheetDialog extends com.google.android.material.bottomsheet.BottomSheetDialog {
    /**
     * Read only by the drag callback; while true, a drag is left to the behaviour's own handling
     * instead of being forced back to expanded.
     */
    private boolean keepCollapsed;
    private BottomSheetBehavior behavior;
    private View contentView;

    public BottomSheetDialog(@NonNull Context context) {
        super(context);
        keepCollapsed = false;
    }

    private void updatePeekHeight() {
        if (contentView == null) {
            return;
        }
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
        // A zero measure spec is UNSPECIFIED with no size, so the content reports its own full
        // height, and even a collapsed sheet shows all of it.
        contentView.measure(0, 0);
        behavior.setPeekHeight(contentView.getMeasuredHeight());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        updatePeekHeight();
    }

    /**
     * Non-null, so subclasses read the views of their own content without null checks.
     */
    @NonNull
    @Override
    public <T extends View> T findViewById(@IdRes int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        // Inflated without a parent and passed to the View overload, so a layout id gets the same
        // behaviour and callback setup as a view.
        setContentView(View.inflate(getContext(), layoutResId, null));
    }

    @Override
    public void show() {
        // Null until setContentView has run, so a dialog shown without content skips this.
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        super.show();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentView = view;
        // The parent is the sheet container that super.setContentView placed the view in, and that
        // container carries the BottomSheetBehavior.
        behavior = BottomSheetBehavior.from((View) view.getParent());

        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View view, int i) {
                // 拖动时恢复为展开状态
                if (i == BottomSheetBehavior.STATE_DRAGGING) {
                    if (!keepCollapsed) behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });
    }
}

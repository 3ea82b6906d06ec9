/*
 * A text view that sizes its left and right compound drawables in one of two ways: to the text
 * size while keeping each drawable's aspect ratio, or to a fixed width and height read from XML
 * attributes. Top and bottom drawables keep their intrinsic size. The constructor reads the
 * attributes and then sizes the attached drawables again. Every later call to
 * setCompoundDrawablesWithIntrinsicBounds goes through the same override.
 */
package com.ralvovio.common.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralvovio.demo.R;

public class TextViewPlus extends AppCompatTextView {

    private int drawableHeight;
    private int drawableWidth;
    private boolean drawableAlignTextLineHeight;

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray style = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        drawableAlignTextLineHeight = style.getBoolean(R.styleable.TextViewPlus_drawableAlignTextLingHeight, true);
        // A missing size attribute leaves -1. The fixed sizes apply only when
        // drawableAlignTextLingHeight is false, and that attribute defaults to true.
        drawableHeight = style.getDimensionPixelSize(R.styleable.TextViewPlus_drawableHeight, -1);
        drawableWidth = style.getDimensionPixelSize(R.styleable.TextViewPlus_drawableWidth, -1);
        style.recycle();

        // Drawables attached while the superclass was being constructed were sized before these
        // fields held their attribute values, so they are sized again here.
        resizeCompoundDrawables();
    }

    private void resizeCompoundDrawables() {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        // left and right drawables follow the text size (keeping aspect ratio) or the configured size
        if (left != null) {
            int height = drawableAlignTextLineHeight ? (int) getTextSize() : drawableHeight;
            // Width is the height scaled by intrinsic width over intrinsic height. For example, a
            // text size of 42px and a 48x24 drawable give bounds of 84x42.
            left.setBounds(0, 0, drawableAlignTextLineHeight ? (int) (height * ((float) left.getIntrinsicWidth() / left.getIntrinsicHeight())) : drawableWidth, height);
        }
        if (right != null) {
            int height = drawableAlignTextLineHeight ? (int) getTextSize() : drawableHeight;
            right.setBounds(0, 0, drawableAlignTextLineHeight ? (int) (height * ((float) right.getIntrinsicWidth() / right.getIntrinsicHeight())) : drawableWidth, height);
        }
        if (top != null) top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
        if (bottom != null) bottom.setBounds(0, 0, bottom.getIntrinsicWidth(), bottom.getIntrinsicHeight());

        setCompoundDrawables(left, top, right, bottom);
    }
}

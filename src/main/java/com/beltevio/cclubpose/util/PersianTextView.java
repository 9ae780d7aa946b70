/*
 * A TextView that applies FontManager's Iran Sans typeface when created and sends every text
 * through FontManager.toPersianDigits before displaying it.
 */
package com.beltevio.cclubpose.util;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A clean way to use Persian digits and special font easily in TextViews
 */
public class PersianTextView extends TextView {
    public PersianTextView(Context context) {
        super(context);
        // The layout editor's preview skips the font, since it does not load the app's asset
        // typefaces.
        if (!isInEditMode())
            applyFont(context);
    }

    public PersianTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            applyFont(context);
    }

    public PersianTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
            applyFont(context);
    }

    private void applyFont(Context context) {
        FontManager fontManager = FontManager.getInstance(context);
        setTypeface(fontManager.getIranSans());
        // Extra 1.3x line spacing applies only on API 23 and later; older versions keep the
        // default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setLineSpacing(0, 1.3f);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The other setText overloads of TextView route through this one, so all text is
        // converted. Converting to String drops any spans, so styled text shows as plain text.
        super.setText(text != null ? FontManager.toPersianDigits(text.toString()) : text, type);
    }
}

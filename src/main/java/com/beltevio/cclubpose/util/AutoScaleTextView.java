/*
 * Shrinks a TextView's font so that its text fits on one line within the view's width. The largest
 * size is fixed at construction from the styled text size, and the smallest comes from the
 * autoScaleTextViewStyle attributes or setMinTextSize. autoScaleText binary-searches between the
 * two sizes; it runs when the text changes and when the width changes.
 */
package com.beltevio.cclubpose.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.beltevio.cclubpose.R;

public class AutoScaleTextView extends TextView {

    /**
     * Scratch copy of the view's paint used only for measuring, so trial sizes never touch the
     * paint actually drawn.
     */
    private Paint paint = new Paint();
    private float maxTextSize;  // max text size from xml
    private float minTextSize;  // min text size in px

    public AutoScaleTextView(Context context) {
        this(context, null);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.autoScaleTextViewStyle);
    }

    public AutoScaleTextView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);

        // Index 0 of the AutoScaleTextView styleable gives the minimum size, defaulting to 10 px
        // when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.AutoScaleTextView, defStyle, 0);
        minTextSize = a.getDimension(0, 10f);
        a.recycle();

        // Captured once, so later calls to setTextSize by the search below do not lower the upper
        // bound for the next text.
        maxTextSize = getTextSize();
    }

    public void setMinTextSize(float f) {
        minTextSize = f;
    }

    /**
     * Measures the text at the midpoint size and moves the high bound down when the text is at
     * least as wide as the space inside the padding; otherwise it moves the low bound up. It stops
     * once the bounds are within 0.5 px. It skips empty text and a zero width, the width a view
     * has before it is laid out.
     */
    private void autoScaleText(String text, int width) {
        if (width > 0 && text!= null && text.length() != 0) {
            int availableWidth = width - getPaddingLeft() - getPaddingRight();
            paint.set(this.getPaint());

            float trySize = maxTextSize;
            float low = minTextSize;
            float high = maxTextSize;
            // With min 10 and max 40 and text that always fits, the trials are 25, 32.5, 36.25,
            // 38.125, 39.0625 and 39.53125, and the loop stops at a gap of 0.46875. If min exceeds
            // max, the loop is skipped and min is applied.
            while ((high - low) > 0.5) {
                trySize = (high + low) / 2;
                paint.setTextSize(trySize);
                float test = paint.measureText(text);
                if (test >= availableWidth) {
                    // too big
                    high = trySize;
                } else {
                    // too small
                    low = trySize;
                }
            }
            // The low bound is the largest size found to fit, so it is used rather than the last
            // trial. Units are raw pixels to match the measured widths.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        // Uses the current width, so text set before layout is left unscaled until onSizeChanged
        // runs.
        autoScaleText(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A change in height alone does not alter the width available to the text, so no rescale
        // is needed.
        if (w != oldw){
            autoScaleText(getText().toString(), w);
        }
    }
}

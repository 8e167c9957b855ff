/*
 * Text view that sets its typeface from a font name given in the rzrFont XML attribute, resolved
 * through FontCache. Each constructor passes its arguments to one shared init step.
 */
package com.tallavik.android.ui.widgets.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.widgets.FontCache;

public class RzrTextView extends AppCompatTextView {

    public RzrTextView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public RzrTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public RzrTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, 0);
    }

    /**
     * Only inflated views carry an AttributeSet; the context-only constructor passes null, so no
     * custom font is applied.
     */
    private void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.RzrTextView, defStyle, defStyleRes);

            if (typedArray != null) {
                String customFont = typedArray.getString(R.styleable.RzrTextView_rzrFont);
                // With the attribute absent, the typeface from the superclass stays in place.
                if (customFont != null)
                    setTypeface(
                            FontCache.getFont(context, customFont));
                // Recycled only after the font name has been read, since the array must not be
                // used after recycling.
                typedArray.recycle();
            }
        }
    }
}

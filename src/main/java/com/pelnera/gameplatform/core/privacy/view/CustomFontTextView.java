/*
 * Text view that can carry a custom font name, which init resolves to a Typeface through
 * Util.getFont; setCustomFont(String) only stores the name and does not apply it.
 */
package com.pelnera.gameplatform.core.privacy.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 扩展的带字体的文本框
 */
public class CustomFontTextView extends AppCompatTextView {
    private String mCustomFontName = "";

    public CustomFontTextView(Context context) {
        super(context);

        init(context, null, 0);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    public void setCustomFont(String customFont) {
        if (customFont == null || customFont.isEmpty())
            mCustomFontName = "";
        else
            mCustomFontName = customFont;
    }

    /**
     * Returns early in the layout editor, so previews keep the default typeface.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (isInEditMode())
            return;

        setCustomFont(context);
    }

    /**
     * An empty name skips the lookup, and a null Typeface from Util.getFont leaves the current
     * typeface unchanged.
     */
    private void setCustomFont(Context context) {
        if (mCustomFontName == null || mCustomFontName.isEmpty())
            return;

        Typeface typeface = Util.getFont(context, mCustomFontName);
        if (typeface != null)
            setTypeface(typeface);
    }
}

/*
 * Button that remembers a custom font name for callers to read back; every constructor funnels
 * into init, which skips font work when the button is shown in the layout editor.
 */
package com.pelnera.gameplatform.core.privacy.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 自定义带字体的按钮
 */

public class CustomFontButton extends AppCompatButton {
    /**
     * Starts as "", so an untouched button reports no font.
     */
    private String mCustomFontName = "";

    public CustomFontButton(Context context) {
        super(context);

        init(context, null, 0);
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    /**
     * Null and empty input both store "", so getCustomFontName never returns null.
     */
    public void setCustomFont(String customFont) {
        if (customFont == null || customFont.isEmpty())
            mCustomFontName = "";
        else
            mCustomFontName = customFont;
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (isInEditMode())
            return;

        setCustomFont(context);
    }

    public String getCustomFontName() {
        return mCustomFontName;
    }

    private void setCustomFont(Context context) {
    }
}

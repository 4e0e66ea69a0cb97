/*
 * A button whose background is set to a transparent color at construction, replacing any
 * background drawable from the theme or layout.
 */
package com.velsazo.mystart.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class TransparentButton extends AppCompatButton {
    public TransparentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
    }
}

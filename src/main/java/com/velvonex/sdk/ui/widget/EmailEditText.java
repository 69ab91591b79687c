/*
 * An EditText with only the (Context, AttributeSet) constructor, used from layouts. It sets a text
 * input type with the email-address variation.
 */
package com.velvonex.sdk.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The email field of the login screens.
 */
public class EmailEditText extends EditText {

    public EmailEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }
}

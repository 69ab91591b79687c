package com.velvonex.sdk.ui.widget;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A password field that shows or hides what was typed.
 */
public class PasswordEditTextNew extends EditText {

    public PasswordEditTextNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True shows the password, false hides it.
     */
    public void setStatus(boolean show) {
        // HideReturns shows the text as typed; PasswordTransformation masks each character.
        setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
    }

    /**
     * As setStatus, keeping the cursor at the end of the text.
     */
    public void transformStatus(boolean show) {
        setStatus(show);
        // Runs after the transformation changes, because changing it re-sets the text and moves
        // the cursor.
        setSelection(getText().length());
    }
}

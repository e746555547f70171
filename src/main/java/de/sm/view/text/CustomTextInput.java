/*
 * An EditText that takes a custom typeface and a text size from the TextView styleable attributes,
 * given inline or through a style resource. Each attribute-reading constructor runs setup, which
 * loads the typeface through TypefaceCache and turns a parsed NumericValue into a pixel text size;
 * both steps are also public setters.
 */
package de.sm.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import de.sm.core.R;
import de.sm.model.NumericValue;
import de.sm.tools.TypefaceCache;

public class CustomTextInput extends EditText {
    /**
     * Only this constructor skips setup, so no custom attributes apply.
     */
    public CustomTextInput(Context context) {
        super(context);
    }

    public CustomTextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs, null);
    }

    public CustomTextInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context, attrs, defStyleAttr);
    }

    public CustomTextInput(Context context, int styleId) {
        super(context);
        setup(context, null, styleId);
    }

    private void setup(Context context, AttributeSet attributeSet, Integer style) {
        TypedArray a;

        // Inline attributes win; without them the style id is read, and a null style falls back to
        // resource id 0.
        if (attributeSet != null)
            a = context.obtainStyledAttributes(attributeSet, R.styleable.TextView);
        else
            a = context.obtainStyledAttributes(style == null ? 0 : style, R.styleable.TextView);

        String f = a.getString(R.styleable.TextView_customTypeface);
        setCustomFont(context, f);

        String textSize = a.getString(R.styleable.TextView_cTextSize);
        if (textSize != null) {
            setTextSize(NumericValue.parse(textSize));
        }

        a.recycle();
    }

    public void setTextSize(String string) {
        if (string != null)
            setTextSize(NumericValue.parse(string));
    }

    public void setTextSize(NumericValue value) {
        // The NumericValue is resolved against the context to a pixel amount, so the size is set
        // in pixels, not scaled units.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, value.floatValue(getContext()));
    }

    /**
     * Returns true only when the cache yields a typeface for a non-empty name; a null or empty
     * name leaves the typeface untouched.
     */
    public boolean setCustomFont(Context context, String asset) {
        boolean r = false;
        if (asset != null && !asset.isEmpty()) {
            Typeface tf = TypefaceCache.getInstance(context).get(asset);
            setTypeface(tf);
            r = (tf != null);
        }
        return r;
    }
}

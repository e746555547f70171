/*
 * A TextView that emulates letter spacing itself: it keeps the text as given and, for short text,
 * rebuilds it with a non-breaking space between each pair of characters, each space scaled by a
 * ScaleXSpan to the spacing width. setText and setLetterSpacing both lead into applyLetterSpacing,
 * which also makes http and https links clickable and reports clicks to a TextLinkClickListener.
 * Text size, letter spacing and line height can come from styled attributes as NumericValue
 * strings.
 */
package de.sm.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import de.sm.core.R;
import de.sm.model.NumericValue;
import de.sm.tools.TypefaceCache;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomTextView extends TextView {
    /**
     * Spacing width used by applyLetterSpacing, where it is divided by the width of one
     * non-breaking space; the framework's own spacing is never set, as the overrides skip super.
     */
    private float letterSpacing;
    /**
     * The unspaced text last passed to setText; getText returns it and every respacing starts from
     * it.
     */
    private CharSequence originalText;
    private BufferType buffertype = BufferType.NORMAL;
    private TextLinkClickListener mListener;
    private int mPrevAlpha;
    /**
     * Set once a typeface name matching the check in setCustomFont is loaded, and never cleared;
     * onMeasure reads it.
     */
    private boolean failFont;
    private Paint linePaint;

    public CustomTextView(Context context) {
        super(context);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs, null);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context, attrs, defStyle);
        init();
    }

    /**
     * Reads the custom text attributes from the given attribute set or, if there is none, from the style.
     */
    private void setup(Context context, AttributeSet attributeSet, Integer style) {
        TypedArray a;

        if (attributeSet != null)
            a = context.obtainStyledAttributes(attributeSet, R.styleable.TextView);
        else
            a = context.obtainStyledAttributes(style == null ? 0 : style, R.styleable.TextView);


        // A plain float spacing is applied only if positive; a cLetterSpacing value read below
        // replaces it.
        float lettersSpacing = a.getFloat(R.styleable.TextView_letterSpacing, 0f);
        if (lettersSpacing > 0)
            setLetterSpacing(lettersSpacing);

        String f = a.getString(R.styleable.TextView_customTypeface);
        setCustomFont(f);

        // Text size is set before letter spacing and line height, since both are worked out from
        // the current text size or line height.
        String textSize = a.getString(R.styleable.TextView_cTextSize);
        if (textSize != null) {
            setTextSize(NumericValue.parse(textSize));
        }

        String letterSpacing = a.getString(R.styleable.TextView_cLetterSpacing);
        if (letterSpacing != null) {
            setLetterSpacing(NumericValue.parse(letterSpacing));
        }


        String lineHeight = a.getString(R.styleable.TextView_cLineHeight);
        if (lineHeight != null) {
            setLineHeight(NumericValue.parse(lineHeight));
        }


        a.recycle();
    }

    public void setTextSize(String string) {
        if (string != null)
            setTextSize(NumericValue.parse(string));
    }

    public void setTextSize(NumericValue value) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, value.floatValue(getContext()));
    }

    public void setLetterSpacing(String string) {
        if (string != null)
            setLetterSpacing(NumericValue.parse(string));
    }

    /**
     * The value is resolved relative to the current text size, so nothing is set while the size is
     * zero or less.
     */
    public void setLetterSpacing(NumericValue value) {
        if (getTextSize() > 0) {
            float ems = value.floatValue(getContext(), getTextSize());
            setLetterSpacing(ems);
        }
    }

    public void setLineHeight(String string) {
        if (string != null)
            setLineHeight(NumericValue.parse(string));
    }

    /**
     * The extra spacing makes the final line height equal the target: for a target of 30 and a
     * current height of 24 that includes 4 extra, the new extra is 30 - 24 + 4 = 10 on a base of
     * 20.
     */
    public void setLineHeight(NumericValue value) {
        float lineheight = value.floatValue(getContext());
        setLineSpacing(lineheight - getLineHeight() + getLineSpacingExtra(), 1f);
    }

    private void init() {
        linePaint = new Paint();
        linePaint.setColor(Color.BLUE);
    }

    public boolean setCustomFont(String asset) {
        boolean r = false;
        if (asset != null && !asset.isEmpty()) {
            if (asset.toLowerCase().contains("caslonitalicwithswashesstd")) {
                failFont = true;
            }
            Typeface tf = TypefaceCache.getInstance(getContext()).get(asset);
            setTypeface(tf);
            r = (tf != null);
        }
        return r;
    }

    @Override
    public float getLetterSpacing() {
        return letterSpacing;
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;

        if (originalText != null && originalText.length() < 120)
            applyLetterSpacing();
    }

    // Override TextView's setText()
    @Override
    public void setText(CharSequence text, BufferType type) {
        originalText = text;
        buffertype = type;

        if (originalText == null)
            super.setText("", type);
        else if (originalText.length() > 120 || Math.abs(letterSpacing) < 0.01)
            super.setText(originalText, type);
        else
            applyLetterSpacing();
    }

    @Override
    public CharSequence getText() {
        // The text as last given, not the spaced text on screen; null reads as empty.
        return originalText == null ? "" : originalText;
    }

    public void setOnTextLinkClickListener(TextLinkClickListener newListener) {
        mListener = newListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For the flagged typeface, right-gravity views are widened by a tenth of their measured
        // width, so 200 becomes 220.
        if (failFont) {
            if ((getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                int w = getMeasuredWidth();
                setMeasuredDimension(w + (int) (w * 0.1f), getMeasuredHeight());
            }
        }
    }

    /**
     * This is where the hard-core code for applying letterSpacing lives.
     */
    private void applyLetterSpacing() {
        if (originalText == null || originalText.length() < 1) {
            super.setText("", buffertype);
            return;
        }

        double highestSupportedSpacing = 0.05;

        StringBuilder builder = new StringBuilder();
        // Builds the spaced string: "abc" becomes a, space, b, space, c, so original index k lands
        // at 2k and the spacers sit at odd indices.
        for (int i = 0; i < originalText.length(); i++) {
            builder.append(originalText.charAt(i));

            if (i + 1 < originalText.length())
                builder.append("\u00A0"); // Use non-breaking space, for not ignoring trailing spaces
        }

        float w1 = getPaint().measureText("\u00A0");
        // ScaleXSpan multiplies a spacer's width, so this factor makes each spacer letterSpacing
        // wide; with a 4-pixel space and spacing 2, scaleX is 0.5.
        float scaleX = letterSpacing / w1;

        // Factors between -0.05 and 0.05 leave the text unspaced; spacing 0.1 over a 4-pixel space
        // gives 0.025 and ends here.
        if (scaleX < highestSupportedSpacing && scaleX > -0.05) {
            super.setText(originalText, buffertype);
            return;
        }

        String finalString = builder.toString();
        SpannableString ss = new SpannableString(finalString);
        if (finalString.length() > 1) {
            // Each spacer gets its own span; one beside a newline is shrunk to almost nothing, so
            // no visible gap is added at a line break.
            for (int i = 1; i < finalString.length(); i += 2) {
                // Apply our custom span
                if (finalString.charAt(i - 1) == '\n' || (i + 1 < finalString.length() && finalString.charAt(i + 1) == '\n')) //newlines don't count
                    ss.setSpan(new ScaleXSpan(0.001f), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                else
                    ss.setSpan(new ScaleXSpan(scaleX), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Matches http or https URLs up to a space, comma, quote, angle bracket or closing
            // bracket, not ending on a dot; it runs on the unspaced text.
            String linkRegEx = "([Hh][tT][tT][pP][sS]?:\\/\\/[^ ,'\">\\]\\)]*[^\\. ,'\">\\]\\)])";
            Pattern linkMatcher = Pattern.compile(linkRegEx, Pattern.CASE_INSENSITIVE);

            Matcher matcher = linkMatcher.matcher(originalText);

            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();

                // Maps original bounds to the spaced string: a link at [4, 12) becomes [7, 23),
                // taking in the spacer before its first character and ending just after its last;
                // a start of 0 stays 0.
                start = start == 0 ? 0 : start * 2 - 1;
                end = end == 0 ? 0 : end * 2 - 1;

                final CharSequence url = ss.subSequence(start, end);

                InternalURLSpan span = new InternalURLSpan(url.toString());
                ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        super.setText(ss, TextView.BufferType.SPANNABLE);
    }

    public interface TextLinkClickListener {
        void onTextLinkClick(View textView, String clickedString);
    }

    public class InternalURLSpan extends ClickableSpan {
        private String clickedSpan;

        public InternalURLSpan(String clickedString) {
            clickedSpan = clickedString;
        }

        @Override
        public void onClick(View textView) {
            // The spacers are stripped before the URL goes to the listener.
            if (mListener != null)
                mListener.onTextLinkClick(textView, clickedSpan.replace("\u00A0", ""));
        }
    }
}

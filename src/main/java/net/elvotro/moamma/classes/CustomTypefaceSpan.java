/*
 * Span that draws and measures text with a Typeface object it holds, instead of looking a font up
 * by the family name.
 */
package net.elvotro.moamma.classes;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    private static void applyTypeface(Paint p, Typeface tf) {

        Typeface old = p.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        // The style bits the current paint asks for but the new typeface lacks are imitated. For
        // example, an old BOLD_ITALIC (3) and a new BOLD (1) give 3 & ~1 = 2, which is ITALIC, so
        // the text is skewed rather than set in a true italic.
        int fake = oldStyle & ~tf.getStyle();

        if ((fake & Typeface.BOLD) != 0) {
            p.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            p.setTextSkewX(-0.25f);
        }
        p.setTypeface(tf);
    }

}

package elnevo.zennebex.de.apppublishing.utils;

import android.graphics.Typeface;
import android.text.style.TypefaceSpan;

/**
 * Draws its text in the given typeface; the family name is not used.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(typeface);
    }
}

package elnevo.zennebex.de.apppublishing.utils;

import android.text.method.LinkMovementMethod;

/**
 * Makes the links of a text tappable. A tap on a link opens it; the activity start that follows cancels
 * the view's own pending click, so a link in a check box's label does not also toggle the box.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {
}

/*
 * Sizes a bitmap to the current height of the owner's more-photos text view and sets it as that
 * view's left compound drawable. It does this once, just before the next draw after it is
 * registered on that text view's tree observer.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewTreeObserver;

class BitmapPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final DetailArticleImage owner;
    final Bitmap bitmap;

    BitmapPreDrawListener(final DetailArticleImage owner, final Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public boolean onPreDraw() {
        BitmapDrawable bitmapDrawable = null;
        bitmapDrawable = new BitmapDrawable(owner.itemView.getContext().getResources(), bitmap);
        // scale the icon to the height of the text view
        int textHeight = owner.morePhotosTextView.getHeight();
        int nextHeight = textHeight;
        float bitmapScale = 1F;
        // The scale makes the drawable exactly as tall as the text view while keeping its aspect
        // ratio. For example, a text height of 48 and an intrinsic 120x96 bitmap give a scale of
        // 0.5 and bounds of 60x48.
        bitmapScale *= (float) textHeight * 1F / (float) bitmapDrawable.getIntrinsicHeight();
        float bitmapWidth = bitmapScale * bitmapDrawable.getIntrinsicWidth();
        bitmapDrawable.setBounds(0, 0, Math.round(bitmapWidth), nextHeight);
        owner.morePhotosTextView.setCompoundDrawablePadding(8);
        // The listener removes itself, so the sizing runs only once. It must therefore be
        // registered on this same text view's observer.
        owner.morePhotosTextView.getViewTreeObserver().removeOnPreDrawListener(this);
        owner.morePhotosTextView.setCompoundDrawables(bitmapDrawable, null, null, null);
        // Returning false cancels this draw pass, so the next frame is drawn with the new drawable
        // already in place.
        return false;
    }
}

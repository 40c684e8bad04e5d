/*
 * Shows one article teaser as an image inside a fixed-height ParallaxNestedScrollView whose inner
 * scroll offset follows the view's vertical position in the window, plus a styled caption and an
 * optional camera link to a gallery. fillWithContent binds only the first data object and skips
 * rebinding while its hash code matches the stored one. Two layout callbacks do the rest: a
 * pre-draw listener loads the image once the scroll view has a measured size, and a global-layout
 * listener calls initializeForParallax once the image has a height. That method sets
 * parallaxFactor, which a scroll-changed listener, registered at most once per holder, reads on
 * every scroll.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import elnevo.zennebex.de.apppublishing.GalleryActivity;
import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.AppHelper;
import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.utils.CustomTypefaceSpan;
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import elnevo.zennebex.de.apppublishing.utils.ImageLoader;
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.ViewIdGenerator;
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract;
import elnevo.zennebex.de.apppublishing.utils.customviews.ParallaxNestedScrollView;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectMetaRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class ParallaxScrollingImageViewHolder extends BaseViewHolder {

    private TextView parallaxScrollingImageText;
    private ImageView parallaxScrollingImageImageView;
    private ParallaxNestedScrollView nestedScrollView;
    /**
     * Guards registration of the scroll-changed listener so that rebinding a recycled holder does
     * not stack a second listener; it is set only in initializeForParallax.
     */
    private boolean hasBeenIntialized;
    /**
     * Scroll pixels per window pixel. It is recomputed on each parallax initialization and read by
     * the already registered scroll listener, so a rebind updates the effect without adding
     * listeners.
     */
    private float parallaxFactor;
    private RelativeLayout shadowContainer;

    private LinearLayout cameraIconContainer;
    private TextView morePhotosTextView;

    public ParallaxScrollingImageViewHolder(View itemView) {
        super(itemView);

        nestedScrollView = (ParallaxNestedScrollView) itemView.findViewById(R.id.parallax_nested_scrollview);
        // Nested scrolling and the view start disabled. Nested scrolling is switched on only when
        // initializeForParallax finds the image at least as tall as the scroll view.
        nestedScrollView.setNestedScrollingEnabled(false);
        nestedScrollView.setEnabled(false);

        parallaxScrollingImageImageView = (ImageView) itemView.findViewById(R.id.parallax_scrolling_image);

        hasBeenIntialized = false;

        parallaxScrollingImageText = (TextView) itemView.findViewById(R.id.parallax_image_caption);
        shadowContainer = (RelativeLayout) itemView.findViewById(R.id.shadow_container);
        cameraIconContainer = (LinearLayout) itemView.findViewById(R.id.camera_icon_container);
        morePhotosTextView = (TextView) itemView.findViewById(R.id.more_photos_textview);
    }

    @Override
    public void fillWithContent(DataObjectRefactored dataObjectRefactored) {

    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> dataObjectRefactoredList) {

        // A null or empty list leaves the views as they were, and only element 0 is ever used.
        if(null != dataObjectRefactoredList && dataObjectRefactoredList.size() > 0) {
            final DataObjectRefactored firstDataObject = dataObjectRefactoredList.get(0);

            //If the viewholder already has the id of this DataObject, dont add it again.
            if(getHashCodeOfData() == -1 || firstDataObject.hashCode() != getHashCodeOfData()) {
                setHashCodeOfData(firstDataObject.hashCode());

                //Initializing the nestedscrollview height.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)nestedScrollView.getLayoutParams();
                // Height in dp before conversion: 250 on phones and 400 on tablets, so the visible
                // window of the image has the same dp size on every density.
                int nestedScrollHeight = 250;
                if(AppUtils.INSTANCE.isTablet(itemView.getContext())) {
                    nestedScrollHeight = 400;
                }
                params.height = AppUtils.INSTANCE.dp2px(itemView.getResources(), nestedScrollHeight);
                nestedScrollView.setLayoutParams(params);

                // Content objects are looked up by numeric type and each may be null. Without the
                // type 11 object, none of the binding below happens.
                DataObjectContentRefactored imageContentObject     = findContentObjectInDataObject(firstDataObject, 11);
                DataObjectContentRefactored overlineContentObject  = findContentObjectInDataObject(firstDataObject, 23);
                DataObjectContentRefactored headlineContentObject  = findContentObjectInDataObject(firstDataObject, 9);

                if(null != imageContentObject) {
                    final DataObjectMetaRefactored metaInformation = firstDataObject.getMeta();

                        parallaxScrollingImageImageView.getId();

                        // The image height is known only after layout, so parallax setup waits for
                        // the first pass in which the height is non-zero.
                        parallaxScrollingImageImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (parallaxScrollingImageImageView.getHeight() > 0) {

                                    //onGlobalLayout gets called multiple times. (For every change -> postInvalidate() -> ...).
                                    //To prevent this the listener has to be removed here.
                                    parallaxScrollingImageImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                    initializeForParallax();
                                }
                            }
                        });

                        // The generated id is set once per holder; the stored flag keeps later
                        // binds from giving the image a new id each time.
                        if (!isIdHasBeenGenerated()) {
                            parallaxScrollingImageImageView.setId(ViewIdGenerator.generateViewId());
                            setIdHasBeenGenerated(true);
                        }

                        if(null != headlineContentObject) {
                            String headlineText = headlineContentObject.getText();

                            Typeface slabSControlTypeFace = FontManager.getInstance(itemView.getContext()).getMediaBuFont();
                            Typeface slabXControlTypeFace = FontManager.getInstance(itemView.getContext()).getMediaBuItalicFont();

                            // With an overline, the caption becomes one spannable "headline
                            // overline". For the headline "Rain" (4 chars), the headline font
                            // covers 0 to 4, and the italic font and black colour cover index 5 to
                            // the end, skipping the joining space.
                            if(null != overlineContentObject) {
                                String overlineText = overlineContentObject.getText();
                                SpannableStringBuilder spannable = new SpannableStringBuilder(headlineText + " " + overlineText);
                                spannable.setSpan(new CustomTypefaceSpan("", slabSControlTypeFace), 0, headlineText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannable.setSpan(new CustomTypefaceSpan("", slabXControlTypeFace), headlineText.length() + 1, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(itemView.getResources(), R.color.black, itemView.getContext().getTheme())), headlineText.length() + 1, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                parallaxScrollingImageText.setText(spannable);
                            }
                            else {
                                parallaxScrollingImageText.setText(headlineText);
                                parallaxScrollingImageText.setTypeface(slabSControlTypeFace);
                            }

                        }


                        final DataObjectContentRefactored finalImageContentObject = imageContentObject;

                    //Loads the image once the NestedScrollView has been measured.
                    nestedScrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // Measured size is zero before the first measure pass. The
                                // listener therefore stays registered until both dimensions are
                                // non-zero, then removes itself so the image is requested only
                                // once.
                                if(nestedScrollView.getMeasuredHeight() != 0 && nestedScrollView.getMeasuredWidth() != 0) {
                                    // The size string is the measured width by 1.2 times the
                                    // measured height, rounded; a 1080 by 750 px scroll view
                                    // yields "1080x900".
                                    String screenResolutionForImage = nestedScrollView.getMeasuredWidth() + "x" + Math.round((nestedScrollView.getMeasuredHeight() * 1.2f));

                                    loadSuperBitmap(finalImageContentObject.getUrl(), parallaxScrollingImageImageView, null, screenResolutionForImage);
                                    nestedScrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                                }
                                // Returning true lets the current drawing pass proceed.
                                return true;
                            }
                        });

                        // A meta URL shows the shadow container with the gallery link. Otherwise
                        // the container is made invisible but keeps its space in the layout.
                        if(null != metaInformation && null != metaInformation.getUrl()) {

                            shadowContainer.setVisibility(View.VISIBLE);

                            // If the icon cannot be loaded, the text stays without a drawable, but
                            // the click listener below is still set.
                            final Bitmap mBitmap = ImageLoader.loadImageResource(itemView.getResources(), R.drawable.camera_icon_white);

                            if(null != mBitmap) {
                                morePhotosTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        // Scales the icon to the text view's height while keeping
                                        // its aspect ratio. A 96 px wide, 64 px high bitmap next
                                        // to 48 px of text gets scale 0.75 and bounds of 72 by 48.
                                        BitmapDrawable drawable = new BitmapDrawable(itemView.getContext().getResources(), mBitmap);

                                        int textHeight = morePhotosTextView.getHeight();
                                        float scale = 1.0f * textHeight / (drawable.getIntrinsicHeight() * 1.0f);
                                        int scaledWidth = Math.round(drawable.getIntrinsicWidth() * 1.0f * scale);
                                        drawable.setBounds(0, 0, scaledWidth, textHeight);

                                        morePhotosTextView.setCompoundDrawablePadding(8);

                                        morePhotosTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                                        morePhotosTextView.setCompoundDrawables(drawable, null, null, null);

                                        // Returning false cancels this frame. The listener is
                                        // already removed, and setting the compound drawable asks
                                        // for a new layout, so the next frame draws text and icon
                                        // together.
                                        return false;
                                    }
                                });

                            }

                            // Tracks two events for the same URL around building the intent, then
                            // opens GalleryActivity with the meta URL under the "URL" extra. The
                            // cast requires the item view's context to be an AppCompatActivity so
                            // that the slide transition can be set.
                            cameraIconContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //Tracking
                                    TrackingManager.getInstance().trackEvent(v.getContext(), "small_media_click_gallery", AppHelper.createAnalyticsMap("", "", metaInformation.getUrl()));

                                    Intent intent = new Intent(v.getContext(), GalleryActivity.class);
                                    Bundle extras = new Bundle();
                                    extras.putString("URL", metaInformation.getUrl());
                                    intent.putExtras(extras);

                                    //Tracking
                                    TrackingManager.getInstance().trackEvent(v.getContext(), "main_media_click_gallery", AppHelper.createAnalyticsMap("", "", metaInformation.getUrl()));

                                    startActivity(intent);
                                    ((AppCompatActivity) itemView.getContext()).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                                }
                            });
                        } else {
                            shadowContainer.setVisibility(View.INVISIBLE);
                        }

                }
            }
        }
    }

    /**
     * Runs from the global-layout listener once the image has a height. The factor is the image's
     * overflow divided by the screen height: a 600 px image in a 500 px scroll view on a 2000 px
     * screen gives 0.05, so a view whose top is at y 1000 in the window is scrolled to 50 px. An
     * image shorter than the scroll view shrinks the scroll view to the image height instead.
     */
    private void initializeForParallax() {

        //Screen Height
        int screenHeight = nestedScrollView.getContext().getResources().getDisplayMetrics().heightPixels;

        //Image Height
        int imageHeight = parallaxScrollingImageImageView.getHeight();

        //Diff. between image height and scrollview height.
        int imageheightscreenheightdiff = imageHeight - nestedScrollView.getHeight();

        //Overscolling factor.
        final float factor = (imageheightscreenheightdiff * 1.0f) / screenHeight;
        parallaxFactor = factor;

        final int[] viewLocationOnScreen = new int[2];
        nestedScrollView.getLocationInWindow(viewLocationOnScreen);
        // Applies the offset at once, so the image starts at the right position before any scroll
        // event arrives.
        nestedScrollView.scrollTo(0, Math.round(viewLocationOnScreen[1] * factor));

        /**
         * NOTE: If the image is smaller than the NestedScrollView, the NestedScrollView is shrunk to the image height
         *       instead of being scrolled.
         */
        if (imageheightscreenheightdiff >= 0) {

            nestedScrollView.setNestedScrollingEnabled(true);

            if (!hasBeenIntialized) {

                nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                    // Holds a per-listener array and the last window y seen. The listener fires
                    // for any scroll in the view tree, so these let it act only when this view's
                    // window position changed.
                    final int[] currentViewLocationOnScreen = new int[2];
                    int lastScrolledTo = 0;

                    @Override
                    public void onScrollChanged() {
                        nestedScrollView.getLocationInWindow(currentViewLocationOnScreen);

                        // This check also keeps the holder's own scrollTo from re-triggering work,
                        // because scrollTo changes the inner scroll but not the window position.
                        if (lastScrolledTo != currentViewLocationOnScreen[1]) {

                            nestedScrollView.scrollTo(0, Math.round(parallaxFactor * currentViewLocationOnScreen[1]));
                            lastScrolledTo = currentViewLocationOnScreen[1];
                        }
                    }
                });
                hasBeenIntialized = true;
            }
        } else {
            // Replaces the layout params with match-parent width and the image's height, so the
            // scroll view shows the whole image and nothing scrolls.
            nestedScrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight));
        }
    }

    /**
     * Reads the row whose KEY is "base" from the config content provider and resolves the image
     * URL against its VALUE through NetworkUtils. With no cursor or no rows, the URL is passed on
     * unchanged. The image is then loaded in its original size through the base class.
     */
    private void loadSuperBitmap(String url, ImageView imageView, BitmapFactory.Options bitmapOption, String screenResolution) {
        //First load networkUri
        String[] configProjection = { "VALUE" };
        String[] selectionArgs = { "base" };
        Cursor cursor = itemView.getContext().getContentResolver().query(ConfigContract.UrlEntry.CONTENT_URI, configProjection, "KEY = ?", selectionArgs, null);
        if(cursor != null ) {
            if(cursor.getCount() > 0) {
                cursor.moveToFirst();
                String baseUrl = cursor.getString(cursor.getColumnIndex("VALUE"));
                url = NetworkUtils.INSTANCE.buildNetworkUri(baseUrl, url).toString();
            }
            // Closed whether or not a row was found.
            cursor.close();
        }

        loadBitmapInOriginalSize(url, imageView);
    }


}

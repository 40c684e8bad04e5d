/*
 * Binds two teasers in one list row from the children of the first list element. The constructor
 * looks up both slots' views, gives each thumbnail a generated id, hides the separator and adds
 * touch listeners that dim a container while pressed. fillWithContent derives a key from the first
 * two children and rebinds only when it differs from the key kept by the base holder: it clears
 * both slots, fills slot one and, with two or more children, slot two. Each filled slot gets
 * texts, credits, a sized thumbnail and a click listener that tracks the tap and passes the
 * child's meta URL to startActivity.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.content.res.Configuration;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.AppHelper;
import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.ViewIdGenerator;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectMetaRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

/**
 * Beyond view references and the separator flag, this holder keeps no data of its own; which
 * content is on screen is tracked only through the base holder's hash value, which fillWithContent
 * reads and writes.
 */
public class TeaserGroupViewHolder extends BaseViewHolder {
    //ViewHolder for first entry ---------
    private ImageView thumbnailTeaserOneImageView;
    private TextView headlineTeaserOneTextView;
    private TextView overlineTeaserOneTextView;
    /**
     * The two teaser text views may be missing from the layout, so each use is guarded by a null
     * check; the overline, headline and date views of both slots are used without a check and must
     * exist.
     */
    private TextView teaserTextTeaserOneTextView;
    private TextView dateTeaserOneTextView;
    //ViewHolder for second entry ------------
    private ImageView thumbnailTeaserTwoImageView;
    private TextView headlineTeaserTwoTextView;
    private TextView overlineTeaserTwoTextView;
    private TextView dateTeaserTwoTextView;
    private TextView teaserTextTeaserTwoTextView;
    //Container view
    private View containerOne;
    /**
     * Both containers get touch and click listeners and are dereferenced without a null check in
     * the constructor and in the reset, so the layout must provide them.
     */
    private View containerTwo;
    //Separator
    private View separator;
    /**
     * Read in the constructor before any setter can run, where it is still false, and again by
     * enableBottomSeparator.
     */
    private boolean isBottomSeparatorEnabled = false;

    /**
     * Precondition: itemView must contain the first thumbnail, both containers and the overline,
     * headline and date views of both slots; if any of them is missing, a NullPointerException is
     * thrown when it is first used.
     */
    public TeaserGroupViewHolder(View itemView) {
        super(itemView);
        overlineTeaserOneTextView = (TextView) itemView.findViewById(R.id.article_teaser_overline_item_one);
        headlineTeaserOneTextView = (TextView) itemView.findViewById(R.id.article_teaser_headline_item_one);
        dateTeaserOneTextView = (TextView) itemView.findViewById(R.id.article_teaser_date_item_one);
        thumbnailTeaserOneImageView = (ImageView) itemView.findViewById(R.id.article_teaser_thumbnail_item_one);
        // The layout id is replaced by a freshly generated one, so each holder's thumbnail has its
        // own id; after this, a lookup by the layout id no longer finds this view.
        thumbnailTeaserOneImageView.setId(ViewIdGenerator.generateViewId());
        teaserTextTeaserOneTextView = (TextView) itemView.findViewById(R.id.article_teaser_teaser_text_item_one);
        // Starts with no bitmap, so a freshly inflated row shows no image until loadBitmap fills
        // it.
        thumbnailTeaserOneImageView.setImageBitmap(null);
        overlineTeaserTwoTextView = (TextView) itemView.findViewById(R.id.article_teaser_overline_item_two);
        headlineTeaserTwoTextView = (TextView) itemView.findViewById(R.id.article_teaser_headline_item_two);
        dateTeaserTwoTextView = (TextView) itemView.findViewById(R.id.article_teaser_date_item_two);
        thumbnailTeaserTwoImageView = (ImageView) itemView.findViewById(R.id.article_teaser_thumbnail_item_two);
        // The second thumbnail is null-checked here and in the reset, but fillWithContent uses it
        // without a check whenever it binds a second child.
        if (thumbnailTeaserTwoImageView != null) {
            thumbnailTeaserTwoImageView.setId(ViewIdGenerator.generateViewId());
            thumbnailTeaserTwoImageView.setImageBitmap(null);
        }
        teaserTextTeaserTwoTextView = (TextView) itemView.findViewById(R.id.article_teaser_teaser_text_item_two);
        containerOne = itemView.findViewById(R.id.container_small_teaser_item_one);
        containerTwo = itemView.findViewById(R.id.container_small_teaser_item_two);
        separator = itemView.findViewById(R.id.separator_teaser);
        // Field initializers run before this body, so the flag is false here and the separator
        // starts GONE; only enableBottomSeparator can show it.
        if (separator != null) {
            if (isBottomSeparatorEnabled)
                separator.setVisibility(View.VISIBLE);
            else
                separator.setVisibility(View.GONE);
        }

        // Dims the first container to 60% opacity on ACTION_DOWN and restores full opacity on
        // ACTION_UP or ACTION_CANCEL; other actions, such as ACTION_MOVE, leave the alpha
        // unchanged.
        containerOne.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //React on event by action
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //Set the alpha
                        v.setAlpha(0.6f);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //Set the alpha
                        v.setAlpha(1.0f);
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs and the click listener set in fillWithContent can still fire.
                return false;
            }
        });

        // Same pressed-state dimming as the first container, so both slots give the same feedback.
        containerTwo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //React on event by action
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //Set the alpha
                        v.setAlpha(0.6f);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //Set the alpha
                        v.setAlpha(1.0f);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Fill the viewholder with content
     *
     * @param contentData ArrayList
     */
    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> contentData) {
        //Get the children
        ArrayList<DataObjectRefactored> children = contentData.get(0).getChildren();

        // contentData must hold at least one element, because get(0) runs before this check. A
        // null or empty child list leaves every view and the stored key as they were.
        if (children != null && children.size() > 0) {
            // Example: children hashing to 10 and 3 give 31 * 10 + 3 = 313, while the swapped pair
            // gives 31 * 3 + 10 = 103. The product is int arithmetic and wraps silently on
            // overflow.
            DataObjectRefactored firstChild = children.get(0);

            // The key combines the first two children's hash codes in order; any further children
            // are ignored. A stored -1 means nothing has been bound yet. If the key is unchanged,
            // the whole bind is skipped, including images and click listeners. Swapping the two
            // children changes the key, so a swapped pair is rebound.
            int hashCodeOfData;
            //Build the hash code from the first one or two entries
            if (children.size() > 1) {
                //Get the hash code of the entry
                hashCodeOfData = 31 * children.get(0).hashCode() + children.get(1).hashCode();
            } else if (children.size() == 1) {
                //Get the hash code of the entry
                hashCodeOfData = children.get(0).hashCode();
            } else {
                hashCodeOfData = 0;
            }

            //Reset the whole view holder and fill with new data
            if (getHashCodeOfData() == -1 || hashCodeOfData != getHashCodeOfData()) {
                //First reset all
                overlineTeaserOneTextView.setText("");
                // Texts, thumbnails and click listeners are cleared, so a recycled row does not
                // keep the previous teaser's values when the new data has no matching content.
                overlineTeaserTwoTextView.setText("");
                // Headlines of both slots are emptied here. Slot one's date view is not cleared,
                // because the credits block below always writes it during a rebind.
                headlineTeaserOneTextView.setText("");
                headlineTeaserTwoTextView.setText("");
                // Slot two's date is cleared because the block that fills slot two is skipped when
                // there is only one child.
                dateTeaserTwoTextView.setText("");
                if (teaserTextTeaserOneTextView != null) {
                    teaserTextTeaserOneTextView.setText("");
                }
                if (teaserTextTeaserTwoTextView != null) {
                    teaserTextTeaserTwoTextView.setText("");
                }
                // Removing both click listeners first means a slot whose new child has no meta
                // cannot open the previous child's URL.
                containerOne.setOnClickListener(null);
                containerTwo.setOnClickListener(null);

                if (thumbnailTeaserOneImageView != null) {
                    thumbnailTeaserOneImageView.setImageBitmap(null);
                }

                if (thumbnailTeaserTwoImageView != null) {
                    thumbnailTeaserTwoImageView.setImageBitmap(null);
                }

                //Set new hash code
                setHashCodeOfData(hashCodeOfData);

                // The key is stored before any content is applied, so a later call with the same
                // children skips all of the work below. Each lookup searches firstChild for
                // content with the given numeric code and may return null; each view is filled
                // only from a non-null result.
                DataObjectContentRefactored overlineContentOne = findContentObjectInDataObject(firstChild, 5);
                DataObjectContentRefactored headlineContentOne = findContentObjectInDataObject(firstChild, 6);
                DataObjectContentRefactored authorContentOne = findContentObjectInDataObject(firstChild, 12);
                DataObjectContentRefactored sourceContentOne = findContentObjectInDataObject(firstChild, 23);
                //Check for a image data object
                DataObjectRefactored imageParent = getDataObjectByType(firstChild, 15);
                // Image content is taken from the child's sub-object with code 15 when one exists;
                // otherwise it is searched for in the child itself.
                if (imageParent == null) {
                    imageParent = firstChild;
                }
                // Declared final so the pre-draw listener below can read it after this method has
                // returned.
                final DataObjectContentRefactored imageContentObject = findContentObjectInDataObject(imageParent, 11);
                //Get the teaser
                DataObjectContentRefactored teaserContentOne = findContentObjectInDataObject(firstChild, 7);

                // Non-empty text shows the overline with its font, while null or empty text hides
                // it. If no overline content is found at all, the view keeps its earlier
                // visibility and the empty text from the reset.
                if (overlineContentOne != null) {
                    if (overlineContentOne.getText() != null && !overlineContentOne.getText().equals("")) {
                        overlineTeaserOneTextView.setVisibility(View.VISIBLE);
                        overlineTeaserOneTextView.setText(overlineContentOne.getText());
                        overlineTeaserOneTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSmallTeaserOverlineFont());
                    } else {
                        overlineTeaserOneTextView.setVisibility(View.GONE);
                    }
                }

                // With no headline content, the view stays empty from the reset, and the tracking
                // call on click records an empty headline.
                if (headlineContentOne != null) {
                    headlineTeaserOneTextView.setText(headlineContentOne.getText());
                    headlineTeaserOneTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSmallTeaserHeadlineFont());
                }

                // Author only gives the author text. Source only gives the source wrapped in a
                // black font tag. Both give the credits string resource formatted with the author
                // and the wrapped source. Neither leaves this empty string, so the date view ends
                // up blank.
                String creditsString = "";
                if (authorContentOne != null && sourceContentOne == null) {
                    creditsString = authorContentOne.getText();
                }
                if (authorContentOne == null && sourceContentOne != null) {
                    creditsString = "<font color=\"black\">" + sourceContentOne.getText() + "</font>";
                }
                if (authorContentOne != null && sourceContentOne != null) {
                    // The author text is the first format argument and the wrapped source is the
                    // second.
                    creditsString = String.format(itemView.getResources().getString(R.string.big_teaser_credits_string), authorContentOne.getText(), "<font color=\"black\">"+ sourceContentOne.getText()+"</font>");
                }
                Spanned myText;
                // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists from API 24, which
                // SDK_INT > 23 selects. In both branches the author text is parsed as HTML as
                // well.
                if(Build.VERSION.SDK_INT > 23){
                    myText = Html.fromHtml(creditsString, Html.FROM_HTML_MODE_LEGACY);

                }else{
                    //Deprecated variant for older API levels
                    myText = Html.fromHtml(creditsString);
                }
                dateTeaserOneTextView.setText(myText);
                // The date font is applied on every rebind, even when the credits are empty.
                dateTeaserOneTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSmallTeaserDateFont());
                //Load the image
                if (imageContentObject != null) {
                    // Made visible again in case an earlier bind hid it for a child without image
                    // content.
                    thumbnailTeaserOneImageView.setVisibility(View.VISIBLE);
                    //Get the size of the image view
                    if (thumbnailTeaserOneImageView.getWidth() == 0) {
                        // A width of 0 means the view has not been laid out yet, so the request
                        // waits for the next pre-draw pass, when the width is known. Otherwise the
                        // same size calculation runs and the load starts at once.
                        thumbnailTeaserOneImageView.getViewTreeObserver().addOnPreDrawListener(
                                new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        int minWidthOrHeight;
                                        // On tablets the edge is the view's own width; on phones
                                        // it is a fifth of the screen width, rounded. Example: a
                                        // 1080 px wide phone screen gives 1080 * 0.20 = 216, so
                                        // the load size is "216x216".
                                        if (AppUtils.INSTANCE.isTablet(itemView.getContext())) {
                                            minWidthOrHeight = thumbnailTeaserOneImageView.getWidth();
                                        } else {
                                            float screenWidth = thumbnailTeaserOneImageView.getContext().getResources().getDisplayMetrics().widthPixels * 0.20f;
                                            minWidthOrHeight = Math.round(screenWidth);
                                        }
                                        String loadSize = minWidthOrHeight + "x" + minWidthOrHeight;
                                        // On a tablet in landscape, the height is the width
                                        // divided by 1.77 and rounded. Example: a 400 px wide view
                                        // gives 400 / 1.77 = 225.99, which rounds to 226, so the
                                        // load size is "400x226"; in portrait it stays "400x400".
                                        if (AppUtils.INSTANCE.isTablet(itemView.getContext()) && itemView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                            int loadHeight = Math.round(minWidthOrHeight / 1.77f);
                                            loadSize = minWidthOrHeight + "x" + loadHeight;
                                        }
                                        // The URL, the target view and the "WxH" size go to the
                                        // inherited loadBitmap. The listener is then removed, so
                                        // the load runs only once for this bind.
                                        loadBitmap(imageContentObject.getUrl(), thumbnailTeaserOneImageView, loadSize, false);
                                        //Remove the listener
                                        thumbnailTeaserOneImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                                        // Returning false cancels the current draw pass, so the
                                        // view is drawn on a later pass.
                                        return false;
                                    }
                                });
                    } else {
                        // Same size calculation as in the pre-draw listener, using the width the
                        // view already has.
                        int minWidthOrHeight;
                        if (AppUtils.INSTANCE.isTablet(itemView.getContext())) {
                            minWidthOrHeight = thumbnailTeaserOneImageView.getWidth();
                        } else {
                            float screenWidth = thumbnailTeaserOneImageView.getContext().getResources().getDisplayMetrics().widthPixels * 0.20f;
                            minWidthOrHeight = Math.round(screenWidth);
                        }
                        String loadSize = minWidthOrHeight + "x" + minWidthOrHeight;
                        if (AppUtils.INSTANCE.isTablet(itemView.getContext()) && itemView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            int loadHeight = Math.round(minWidthOrHeight / 1.77f);
                            loadSize = minWidthOrHeight + "x" + loadHeight;
                        }
                        loadBitmap(imageContentObject.getUrl(), thumbnailTeaserOneImageView, loadSize, false);
                    }
                } else {
                    // Hidden when neither the child nor its code-15 sub-object has code-11
                    // content; the bitmap was already cleared in the reset.
                    thumbnailTeaserOneImageView.setVisibility(View.GONE);
                }

                // Teaser text is written only when the view exists and the content is found;
                // otherwise the view keeps the empty text from the reset.
                if (teaserTextTeaserOneTextView != null && teaserContentOne != null) {
                    teaserTextTeaserOneTextView.setText(teaserContentOne.getText());
                    teaserTextTeaserOneTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSmallTeaserTeaserFont());
                }

                // A click listener is set only when meta exists. Without meta, the container keeps
                // the null listener set above.
                final DataObjectMetaRefactored metaOne = firstChild.getMeta();
                // metaOne is captured by the listener, so a click uses the URL and source type of
                // the child that was bound when the listener was set.
                if (metaOne != null) {
                    containerOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //Perform haptic feedback
                            containerTwo.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                            //Track event
                            TrackingManager.getInstance().trackEvent(view.getContext(), "double_teaser_click", AppHelper.createAnalyticsMap("", headlineTeaserOneTextView.getText().toString(), metaOne.getUrl()));
                            // The click is first tracked with an empty first value, the headline
                            // text shown at click time and the meta URL. Then the inherited
                            // startActivity receives that URL together with the child's source
                            // type.
                            startActivity(view, metaOne.getUrl(), metaOne.getSource_type());
                        }
                    });
                }

                // The second slot is filled only when there are at least two children. With a
                // single child it stays as cleared above.
                if (children.size() > 1) {
                    // Slot two repeats slot one's steps with the second child: the same content
                    // codes, image fallback, credits rules and size calculation.
                    final DataObjectRefactored secondChild = children.get(1);
                    DataObjectContentRefactored overlineContentTwo = findContentObjectInDataObject(secondChild, 5);
                    DataObjectContentRefactored headlineContentTwo = findContentObjectInDataObject(secondChild, 6);
                    DataObjectContentRefactored authorContentTwo = findContentObjectInDataObject(secondChild, 12);
                    DataObjectContentRefactored sourceContentTwo = findContentObjectInDataObject(secondChild, 23);
                    //Check for a image data object
                    DataObjectRefactored imageParentTwo = getDataObjectByType(secondChild, 15);
                    if (imageParentTwo == null) {
                        imageParentTwo = secondChild;
                    }
                    // Final for the same reason as in slot one: the pre-draw listener reads it
                    // later.
                    final DataObjectContentRefactored imageContentObjectTwo = findContentObjectInDataObject(imageParentTwo, 11);
                    final DataObjectContentRefactored teaserContentTwo = findContentObjectInDataObject(secondChild, 7);

                    // As in slot one, missing overline content leaves the view's visibility as it
                    // was.
                    if (overlineContentTwo != null) {
                        if (overlineContentTwo.getText() != null && !overlineContentTwo.getText().equals("")) {
                            overlineTeaserTwoTextView.setVisibility(View.VISIBLE);
                            overlineTeaserTwoTextView.setText(overlineContentTwo.getText());
                            overlineTeaserTwoTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSmallTeaserOverlineFont());
                        } else {
                            overlineTeaserTwoTextView.setVisibility(View.GONE);
                        }
                    }

                    if (headlineContentTwo != null) {
                        headlineTeaserTwoTextView.setText(headlineContentTwo.getText());
                        headlineTeaserTwoTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSmallTeaserHeadlineFont());
                    }

                    // Same four credits cases as slot one; with neither author nor source, the
                    // date view gets an empty Spanned.
                    String creditsStringTwo = "";
                    if (authorContentTwo != null && sourceContentTwo == null) {
                        creditsStringTwo = authorContentTwo.getText();
                    }
                    if (authorContentTwo == null && sourceContentTwo != null) {
                        creditsStringTwo = "<font color=\"black\">" + sourceContentTwo.getText() + "</font>";
                    }
                    if (authorContentTwo != null && sourceContentTwo != null) {
                        creditsStringTwo = String.format(itemView.getResources().getString(R.string.big_teaser_credits_string), authorContentTwo.getText(), "<font color=\"black\">"+ sourceContentTwo.getText()+"</font>");
                    }
                    Spanned myTextTwo;
                    // Same API 24 split between the two fromHtml forms as for slot one.
                    if(Build.VERSION.SDK_INT > 23){
                        myTextTwo = Html.fromHtml(creditsStringTwo, Html.FROM_HTML_MODE_LEGACY);

                    }else{
                        //Deprecated variant for older API levels
                        myTextTwo = Html.fromHtml(creditsStringTwo);
                    }
                    dateTeaserTwoTextView.setText(myTextTwo);
                    dateTeaserTwoTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSmallTeaserDateFont());
                    //Load the image
                    if (imageContentObjectTwo != null) {
                        // Both branches here use the second thumbnail without a null check, so a
                        // layout bound with two children must contain it.
                        thumbnailTeaserTwoImageView.setVisibility(View.VISIBLE);
                        //Get the size of the image view
                        if (thumbnailTeaserTwoImageView.getMeasuredWidth() == 0) {
                            // This check uses getMeasuredWidth instead of getWidth. A value of 0
                            // means the view has not been measured yet, so the load waits for a
                            // pre-draw pass; a measured view is sized at once.
                            thumbnailTeaserTwoImageView.getViewTreeObserver().addOnPreDrawListener(
                                    new ViewTreeObserver.OnPreDrawListener() {
                                        @Override
                                        public boolean onPreDraw() {
                                            int minWidthOrHeight;
                                            if (AppUtils.INSTANCE.isTablet(itemView.getContext())) {
                                                minWidthOrHeight = thumbnailTeaserTwoImageView.getWidth();
                                            } else {
                                                float screenWidth = thumbnailTeaserTwoImageView.getContext().getResources().getDisplayMetrics().widthPixels * 0.20f;
                                                minWidthOrHeight = Math.round(screenWidth);
                                            }
                                            String loadSize = minWidthOrHeight + "x" + minWidthOrHeight;
                                            if (AppUtils.INSTANCE.isTablet(itemView.getContext()) && itemView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                                int loadHeight = Math.round(minWidthOrHeight / 1.77f);
                                                loadSize = minWidthOrHeight + "x" + loadHeight;
                                            }
                                            // Loads once and then removes the listener, as for
                                            // slot one.
                                            loadBitmap(imageContentObjectTwo.getUrl(), thumbnailTeaserTwoImageView, loadSize, false);
                                            //Remove the listener
                                            thumbnailTeaserTwoImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                                            // Returning false cancels this draw pass, as it does
                                            // for slot one.
                                            return false;
                                        }
                                    });
                        } else {
                            // On a tablet the edge is the view width; on a phone it is 20% of the
                            // screen width. On a tablet in landscape, the height is the width
                            // divided by 1.77.
                            int minWidthOrHeight;
                            if (AppUtils.INSTANCE.isTablet(itemView.getContext())) {
                                minWidthOrHeight = thumbnailTeaserTwoImageView.getWidth();
                            } else {
                                float screenWidth = thumbnailTeaserTwoImageView.getContext().getResources().getDisplayMetrics().widthPixels * 0.20f;
                                minWidthOrHeight = Math.round(screenWidth);
                            }
                            String loadSize = minWidthOrHeight + "x" + minWidthOrHeight;
                            if (AppUtils.INSTANCE.isTablet(itemView.getContext()) && itemView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                int loadHeight = Math.round(minWidthOrHeight / 1.77f);
                                loadSize = minWidthOrHeight + "x" + loadHeight;
                            }
                            loadBitmap(imageContentObjectTwo.getUrl(), thumbnailTeaserTwoImageView, loadSize, false);
                        }
                    } else {
                        // Hidden when the second child has no image content; its bitmap was
                        // cleared in the reset.
                        thumbnailTeaserTwoImageView.setVisibility(View.GONE);
                    }

                    // Same guard as slot one: text and font are set only when both the view and
                    // the content exist.
                    if (teaserTextTeaserTwoTextView != null && teaserContentTwo != null) {
                        teaserTextTeaserTwoTextView.setText(teaserContentTwo.getText());
                        teaserTextTeaserTwoTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSmallTeaserTeaserFont());
                    }

                    //Get the meta of the article
                    DataObjectMetaRefactored metaTwo = secondChild.getMeta();
                    if (metaTwo != null) {
                        //Set the click listener
                        final DataObjectMetaRefactored finalMetaTwo = metaTwo;
                        if (containerTwo != null) {
                            containerTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //Perform haptic feedback
                                    containerTwo.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    //Track event
                                    TrackingManager.getInstance().trackEvent(view.getContext(), "double_teaser_click", AppHelper.createAnalyticsMap("", headlineTeaserTwoTextView.getText().toString(), finalMetaTwo.getUrl()));
                                    // The tap is tracked with slot two's headline text as shown at
                                    // click time; then the second child's meta URL and source type
                                    // are passed to startActivity.
                                    startActivity(view, finalMetaTwo.getUrl(), finalMetaTwo.getSource_type());
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the flag and applies it right away, so the change also takes effect on a row that is
     * already bound. If the layout has no separator, only the flag changes.
     */
    public void enableBottomSeparator(boolean enable) {
        this.isBottomSeparatorEnabled = enable;
        if (separator != null) {
            if (isBottomSeparatorEnabled)
                separator.setVisibility(View.VISIBLE);
            else
                separator.setVisibility(View.GONE);
        }
    }

    /**
     * Single-object binding does nothing for this holder; content reaches it only through the list
     * overload, which reads the children of the list's first element.
     */
    @Override
    public void fillWithContent(DataObjectRefactored contentData) {

    }
}

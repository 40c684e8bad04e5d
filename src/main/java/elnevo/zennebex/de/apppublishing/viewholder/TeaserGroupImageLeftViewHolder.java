/*
 * Binds up to two teasers, taken from the children of the first list element, into two containers
 * that each hold an overline, headline, date, thumbnail and teaser text. The constructor looks up
 * the views, gives the thumbnails generated ids, hides the separator and makes both containers dim
 * while pressed. fillWithContent(ArrayList) compares a hash of the children with the one kept by
 * the base class and rebinds only on a change. A rebind clears the views, fills the texts with
 * FontManager fonts, loads thumbnails on the next pre-draw and sets click listeners that track the
 * tap and open the teaser's URL. enableBottomSeparator toggles the separator at any time after
 * construction, and rebinding leaves that setting alone.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.content.res.Configuration;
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
import java.util.HashMap;

public class TeaserGroupImageLeftViewHolder extends BaseViewHolder {

    /**
     * Nothing can set this before the constructor body reads it, so a new holder always starts
     * with the separator hidden; only enableBottomSeparator can show it.
     */
    private boolean isBottomSeparatorEnabled = false;

    /**
     * Both containers are dereferenced unguarded in the constructor, so the inflated layout must
     * provide both ids or construction throws a NullPointerException.
     */
    private View containerOne;
    private View containerTwo;
    private View separator;
    private TextView overlineTeaserOneTextView;
    private TextView headlineTeaserOneTextView;
    private TextView dateTeaserOneTextView;
    /**
     * The first thumbnail is used without a null check, while the second thumbnail and both teaser
     * text views are optional and null-checked where they are used.
     */
    private ImageView thumbnailTeaserOneImageView;
    private TextView teaserTextTeaserOneTextView;
    private TextView overlineTeaserTwoTextView;
    private TextView headlineTeaserTwoTextView;
    private TextView dateTeaserTwoTextView;
    private ImageView thumbnailTeaserTwoImageView;
    private TextView teaserTextTeaserTwoTextView;

    public TeaserGroupImageLeftViewHolder(View itemView) {
        super(itemView);

        overlineTeaserOneTextView = (TextView) itemView.findViewById(R.id.article_teaser_overline_item_one);
        headlineTeaserOneTextView = (TextView) itemView.findViewById(R.id.article_teaser_headline_item_one);
        dateTeaserOneTextView = (TextView) itemView.findViewById(R.id.article_teaser_date_item_one);
        thumbnailTeaserOneImageView = (ImageView) itemView.findViewById(R.id.article_teaser_thumbnail_item_one);
        // Replacing the layout id means itemView.findViewById with the thumbnail's layout id no
        // longer finds this view, so it is reached only through this field.
        thumbnailTeaserOneImageView.setId(ViewIdGenerator.generateViewId());
        teaserTextTeaserOneTextView = (TextView) itemView.findViewById(R.id.article_teaser_teaser_text_item_one);
        thumbnailTeaserOneImageView.setImageBitmap(null);

        overlineTeaserTwoTextView = (TextView) itemView.findViewById(R.id.article_teaser_overline_item_two);
        headlineTeaserTwoTextView = (TextView) itemView.findViewById(R.id.article_teaser_headline_item_two);
        dateTeaserTwoTextView = (TextView) itemView.findViewById(R.id.article_teaser_date_item_two);
        thumbnailTeaserTwoImageView = (ImageView) itemView.findViewById(R.id.article_teaser_thumbnail_item_two);
        // The second thumbnail may be absent from the layout, so its id and bitmap are only reset
        // when it exists.
        if( thumbnailTeaserTwoImageView != null){
            thumbnailTeaserTwoImageView.setId(ViewIdGenerator.generateViewId());
            thumbnailTeaserTwoImageView.setImageBitmap(null);
        }
        teaserTextTeaserTwoTextView = (TextView) itemView.findViewById(R.id.article_teaser_teaser_text_item_two);

        containerOne = itemView.findViewById(R.id.container_small_teaser_item_one);
        containerTwo = itemView.findViewById(R.id.container_small_teaser_item_two);

        separator = itemView.findViewById(R.id.separator_teaser);
        // A layout without a separator is allowed, and the same null check guards
        // enableBottomSeparator.
        if( separator != null ){
            if( isBottomSeparatorEnabled ){
                separator.setVisibility(View.VISIBLE);
            } else {
                separator.setVisibility(View.GONE);
            }
        }

        // Pressing dims the container to 60% opacity, and lifting or cancelling restores it; moves
        // are ignored, so it stays dimmed until one of those arrives. Returning false leaves the
        // event unconsumed, so the click listener set during binding still fires.
        containerOne.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int act = event.getAction();
                switch (act){
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.6f);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1.0f);
                        break;
                }

                return false;
            }
        });

        // Same pressed-state dimming as the first container, again returning false so clicks still
        // reach the listener set during binding.
        containerTwo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int act = event.getAction();
                switch (act){
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.6f);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1.0f);
                        break;
                }

                return false;
            }

        });
    }

    /**
     * This overload does nothing; teasers are bound only through the list overload.
     */
    @Override
    public void fillWithContent(DataObjectRefactored content) {

    }

    /**
     * Only content.get(0) is read, so an empty list throws IndexOutOfBoundsException. If that
     * element has null or no children, nothing is touched and the views and stored hash keep their
     * previous state.
     */
    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> content) {
        ArrayList<DataObjectRefactored> children = content.get(0).getChildren();

        if(children != null && children.size() > 0) {
            DataObjectRefactored one = children.get(0);

            int hashCode = 0;
            // With two or more children the first two hashes are combined in order, so swapping
            // the two children also triggers a rebind.
            if (children.size() > 1) {
                // Example: child hashes 10 and 3 give 31 * 10 + 3 = 313, swapped they give 31 * 3
                // + 10 = 103. The int arithmetic wraps on overflow, and different pairs that yield
                // the same value are treated as unchanged, so their rebind is skipped. Children
                // past the second do not enter the hash.
                hashCode = 31 * children.get(0).hashCode() + children.get(1).hashCode();
            } else if (children.size() == 1) {
                hashCode = children.get(0).hashCode();
            }

            // The holder rebinds only when the combined child hash differs from the stored one. -1
            // counts as never bound, so the first bind always runs, while repeat binds of the same
            // teasers skip all view work.
            if(getHashCodeOfData() == -1 || hashCode != getHashCodeOfData()){
                // Texts, thumbnails and click listeners are cleared first so a recycled row does not
                // keep the previous teaser's values when the new data lacks them.
                overlineTeaserOneTextView.setText("");
                overlineTeaserTwoTextView.setText("");
                headlineTeaserOneTextView.setText("");
                headlineTeaserTwoTextView.setText("");
                dateTeaserOneTextView.setText("");
                dateTeaserTwoTextView.setText("");
                if( teaserTextTeaserOneTextView != null){
                    teaserTextTeaserOneTextView.setText("");
                }
                if( teaserTextTeaserTwoTextView != null){
                    teaserTextTeaserTwoTextView.setText("");
                }
                containerOne.setOnClickListener(null);
                containerTwo.setOnClickListener(null);
                if( thumbnailTeaserOneImageView != null){
                    thumbnailTeaserOneImageView.setImageBitmap(null);
                }
                if( thumbnailTeaserTwoImageView != null){
                    thumbnailTeaserTwoImageView.setImageBitmap(null);
                }
                // The hash is stored before the views are filled. If the computed value happens to
                // be -1, it reads as never bound, so the next call rebinds again.
                setHashCodeOfData(hashCode);

                DataObjectContentRefactored overlineTeaserOneDataObject;
                DataObjectContentRefactored headlineTeaserOneDataObject;
                DataObjectContentRefactored dateTeaserOneDataObject;
                DataObjectContentRefactored imageTeaserOneDataObject;
                DataObjectContentRefactored teaserTextTeaserOneDataObject;
                DataObjectContentRefactored overlineTeaserTwoDataObject;
                DataObjectContentRefactored headlineTeaserTwoDataObject;
                DataObjectContentRefactored dateTeaserTwoDataObject;
                DataObjectContentRefactored imageTeaserTwoDataObject;
                DataObjectContentRefactored teaserTextTeaserTwoDataObject;
                DataObjectRefactored imageDataObjectOne;
                DataObjectRefactored imageDataObjectTwo;

                // Each field is looked up by a numeric type code in the teaser. A null result
                // leaves the matching view with the empty text it was cleared to above.
                overlineTeaserOneDataObject = findContentObjectInDataObject(one, 5);
                headlineTeaserOneDataObject = findContentObjectInDataObject(one, 6);
                dateTeaserOneDataObject = findContentObjectInDataObject(one, 12);

                // use the nested image object if present, otherwise look in the teaser itself
                imageDataObjectOne = getDataObjectByType(one, 15);
                // The lookup for code 11 runs in whichever object was picked, so a nested object
                // found by code 15 hides any code-11 entry in the teaser itself.
                imageTeaserOneDataObject = findContentObjectInDataObject(imageDataObjectOne == null ? one : imageDataObjectOne, 11);

                teaserTextTeaserOneDataObject = findContentObjectInDataObject(one, 7);

                if (overlineTeaserOneDataObject != null) {
                    overlineTeaserOneTextView.setText(overlineTeaserOneDataObject.getText());
                    // The typeface is set only when text is present, so a view left empty keeps
                    // whatever typeface it already had.
                    overlineTeaserOneTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSmallTeaserOverlineFont());
                }
                if (headlineTeaserOneDataObject != null) {
                    headlineTeaserOneTextView.setText(headlineTeaserOneDataObject.getText());
                    headlineTeaserOneTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSmallTeaserHeadlineFont());
                }
                if (dateTeaserOneDataObject != null) {
                    dateTeaserOneTextView.setText(dateTeaserOneDataObject.getText());
                    dateTeaserOneTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSmallTeaserDateFont());
                }

                if (imageTeaserOneDataObject != null) {
                    // Visibility is set on every rebind, so a recycled row whose previous teaser
                    // had no image shows the thumbnail again.
                    thumbnailTeaserOneImageView.setVisibility(View.VISIBLE);
                    // Loading waits for the next pre-draw pass. The listener removes itself so it
                    // runs once per bind.
                    thumbnailTeaserOneImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Example: a 1080 px wide display gives round(216.0) = 216 and the
                            // size "216x216". On a tablet in landscape with 2560 px, 512 / 1.77 ≈
                            // 289.3 gives "512x289". The size comes from the display width, not
                            // from the view's measured size.
                            int imageWidth = Math.round(thumbnailTeaserOneImageView.getContext().getResources().getDisplayMetrics().widthPixels * 0.2f);

                            String widthHeight = imageWidth + "x" + imageWidth;
                            if(AppUtils.INSTANCE.isTablet(itemView.getContext()) && itemView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                widthHeight = imageWidth + "x" + Math.round((imageWidth / 1.77f));
                            }

                            loadBitmap(imageTeaserOneDataObject.getUrl(), thumbnailTeaserOneImageView, widthHeight, true);
                            thumbnailTeaserOneImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            // Returning false skips the current draw pass after the load request
                            // has been made.
                            return false;
                        }
                    });
                } else {
                    // GONE collapses the thumbnail's space so the texts can use it when the teaser
                    // has no image.
                    thumbnailTeaserOneImageView.setVisibility(View.GONE);
                }

                if (teaserTextTeaserOneTextView != null && teaserTextTeaserOneDataObject != null) {
                    teaserTextTeaserOneTextView.setText(teaserTextTeaserOneDataObject.getText());
                    teaserTextTeaserOneTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSmallTeaserTeaserFont());
                }

                // Meta supplies the target URL and source type. Without it the container keeps the
                // null click listener set above, and taps only dim it.
                final DataObjectMetaRefactored metaTeaserOne = one.getMeta();

                if (metaTeaserOne != null) {
                    containerOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            containerOne.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                            // The analytics map uses the headline text shown at tap time, not the
                            // data object, and passes an empty string as its first argument.
                            HashMap<String, String> map = AppHelper.createAnalyticsMap("", headlineTeaserOneTextView.getText().toString(), metaTeaserOne.getUrl());
                            // Both containers report the same event name, so taps on the two
                            // teasers differ only in headline and URL.
                            TrackingManager.getInstance().trackEvent(v.getContext(), "double_teaser_click", map);

                            startActivity(v, metaTeaserOne.getUrl(), metaTeaserOne.getSource_type());
                        }
                    });
                }

                // With a single child, the second container is not hidden. It keeps its cleared
                // texts, a null bitmap and no click listener, and its thumbnail keeps whatever
                // visibility it had before.
                if(children.size() > 1) {
                    DataObjectRefactored two = children.get(1);

                    overlineTeaserTwoDataObject = findContentObjectInDataObject(two, 5);
                    headlineTeaserTwoDataObject = findContentObjectInDataObject(two, 6);
                    dateTeaserTwoDataObject = findContentObjectInDataObject(two, 12);

                    imageDataObjectTwo = getDataObjectByType(two, 15);
                    imageTeaserTwoDataObject = findContentObjectInDataObject(imageDataObjectTwo == null ? two : imageDataObjectTwo, 11);

                    teaserTextTeaserTwoDataObject = findContentObjectInDataObject(two, 7);

                    if (overlineTeaserTwoDataObject != null) {
                        overlineTeaserTwoTextView.setText(overlineTeaserTwoDataObject.getText());
                        overlineTeaserTwoTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSmallTeaserOverlineFont());
                    }
                    if (headlineTeaserTwoDataObject != null) {
                        headlineTeaserTwoTextView.setText(headlineTeaserTwoDataObject.getText());
                        headlineTeaserTwoTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSmallTeaserHeadlineFont());
                    }
                    if (dateTeaserTwoDataObject != null) {
                        dateTeaserTwoTextView.setText(dateTeaserTwoDataObject.getText());
                        dateTeaserTwoTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSmallTeaserDateFont());
                    }
                    if (imageTeaserTwoDataObject != null) {
                        // This listener captures the data object of this bind. Like the first
                        // thumbnail's listener, it sizes from the display width and removes itself
                        // after one pre-draw.
                        thumbnailTeaserTwoImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                int imageWidth = Math.round(thumbnailTeaserTwoImageView.getContext().getResources().getDisplayMetrics().widthPixels * 0.2f);

                                String widthHeight = imageWidth + "x" + imageWidth;
                                if(AppUtils.INSTANCE.isTablet(itemView.getContext()) && itemView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    widthHeight = imageWidth + "x" + Math.round((imageWidth / 1.77f));
                                }

                                loadBitmap(imageTeaserTwoDataObject.getUrl(), thumbnailTeaserTwoImageView, widthHeight, true);

                                thumbnailTeaserTwoImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                                return false;
                            }
                        });

                        thumbnailTeaserTwoImageView.setVisibility(View.VISIBLE);
                    } else {
                        // This branch dereferences the second thumbnail unguarded, so any layout
                        // bound with two or more children must contain it.
                        thumbnailTeaserTwoImageView.setVisibility(View.GONE);
                    }
                    if (teaserTextTeaserTwoTextView != null && teaserTextTeaserTwoDataObject != null) {
                        teaserTextTeaserTwoTextView.setText(teaserTextTeaserTwoDataObject.getText());
                        teaserTextTeaserTwoTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSmallTeaserTeaserFont());
                    }

                    final DataObjectMetaRefactored metaTeaserTwo = two.getMeta();

                    if (metaTeaserTwo != null) {
                        // The constructor already dereferenced containerTwo, so this check cannot
                        // change the outcome once construction has succeeded.
                        if (containerTwo != null) {
                            containerTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    containerTwo.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                                    // The headline is read when the tap happens, so the tracked
                                    // title is whatever the second headline shows at that moment.
                                    HashMap<String, String> map = AppHelper.createAnalyticsMap("", headlineTeaserTwoTextView.getText().toString(), metaTeaserTwo.getUrl());
                                    TrackingManager.getInstance().trackEvent(v.getContext(), "double_teaser_click", map);

                                    // Navigation is handed to the base class with the teaser's URL
                                    // and source type, after the haptic feedback and tracking
                                    // call.
                                    startActivity(v, metaTeaserTwo.getUrl(), metaTeaserTwo.getSource_type());
                                }
                            });
                        }
                    }
                }
            }
        }
    }
    
    /**
     * The flag is stored and applied at once. fillWithContent never touches the separator, so the
     * setting survives rebinds. When the layout has no separator, only the flag changes.
     */
    public void enableBottomSeparator( boolean enable ){
        isBottomSeparatorEnabled = enable;
        if( separator != null ) {
            if (isBottomSeparatorEnabled) {
                separator.setVisibility(View.VISIBLE);
            } else {
                separator.setVisibility(View.GONE);
            }
        }
    }
}

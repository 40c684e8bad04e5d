/*
 * Binds a row of up to two kiosk issues, each shown as a thumbnail, an overline and a headline,
 * from a list of data objects. fillWithContent does nothing when the list's hash code equals the
 * one stored through the base class. Otherwise it reads issue one from index 0 and issue two from
 * index 1 by content type, loads each thumbnail at a square size taken from its measured width,
 * and wires clicks on all three views of an issue to clickIssue. clickIssue opens
 * EPaperDetailActivity for that issue's meta URL. Only clicks on issue one also send a tracking
 * event, and a one-element list empties slot two.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import elnevo.zennebex.de.apppublishing.EPaperDetailActivity;
import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.AppHelper;
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.ViewIdGenerator;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class KioskIssueSmartphoneViewHolder extends BaseViewHolder {

    private TextView headlineOne;
    private ImageView thumbnailOne;
    private TextView overlineOne;

    private TextView headlineTwo;
    private ImageView thumbnailTwo;
    private TextView overlineTwo;

    public KioskIssueSmartphoneViewHolder(final View itemView) {
        super(itemView);
        // The FontManager is initialized with this context before the getInstance calls below read
        // fonts from it.
        FontManager.initialize(itemView.getContext());
        thumbnailOne = itemView.findViewById(R.id.kiosk_issue_item_one_thumbnail);
        thumbnailOne.setId(ViewIdGenerator.generateViewId());

        overlineOne = itemView.findViewById(R.id.kiosk_issue_item_one_overline);
        overlineOne.setTypeface(FontManager.getInstance(itemView.getContext()).getKioskIssueOverlineFont());
        overlineOne.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.black, itemView.getContext().getTheme()));

        headlineOne = itemView.findViewById(R.id.kiosk_issue_item_one_headline);
        headlineOne.setTypeface(FontManager.getInstance(itemView.getContext()).getKioskIssueHeadlineFont());
        headlineOne.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.kiosk_date_title_color, itemView.getContext().getTheme()));

        thumbnailTwo = itemView.findViewById(R.id.kiosk_issue_item_two_thumbnail);
        // The second thumbnail's id is only replaced when the inflated layout actually contains
        // that view.
        if(thumbnailTwo != null) {
            thumbnailTwo.setId(ViewIdGenerator.generateViewId());
        }

        overlineTwo = itemView.findViewById(R.id.kiosk_issue_item_two_overline);
        overlineTwo.setTypeface(FontManager.getInstance(itemView.getContext()).getKioskIssueOverlineFont());
        overlineTwo.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.black, itemView.getContext().getTheme()));

        headlineTwo = itemView.findViewById(R.id.kiosk_issue_item_two_headline);
        headlineTwo.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.kiosk_date_title_color, itemView.getContext().getTheme()));
        headlineTwo.setTypeface(FontManager.getInstance(itemView.getContext()).getKioskIssueHeadlineFont());
    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> data) {
        if(data != null) {
            // ArrayList.hashCode is built from the elements' own hash codes. Rebinding a list with
            // equal content therefore skips every step below, including re-creating the click
            // listeners.
            if(getHashCodeOfData() != data.hashCode()) { // If the hashcode of the new data differ from the last one, only then replace it
                setHashCodeOfData(data.hashCode());

                // The list must hold at least one element, since get(0) on an empty list throws
                // IndexOutOfBoundsException.
                final DataObjectRefactored dataObjectItemOne = data.get(0);
                final DataObjectContentRefactored overlineContentItemOne = findContentObjectInDataObject(dataObjectItemOne, 5);
                final DataObjectContentRefactored headlineContentItemOne = findContentObjectInDataObject(dataObjectItemOne, 6);
                final DataObjectContentRefactored mediaItemContentItemOne = findContentObjectInDataObject(dataObjectItemOne, 11);

                overlineOne.setText(overlineContentItemOne.getText());
                headlineOne.setText(headlineContentItemOne.getText());
                // Every bind with new data gives both thumbnails freshly generated ids, on top of
                // the ids set in the constructor.
                thumbnailOne.setId(ViewIdGenerator.generateViewId());
                thumbnailTwo.setId(ViewIdGenerator.generateViewId());

                // There are three cases. With no media content the old bitmap is cleared; with a
                // view not yet measured the load waits for a pre-draw; with a measured view it
                // loads at once.
                if (mediaItemContentItemOne == null) {
                    thumbnailOne.setImageBitmap(null);
                } else if(thumbnailOne.getMeasuredWidth() == 0) {
                    thumbnailOne.getViewTreeObserver()
                            .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                                @Override
                                public boolean onPreDraw() {
                                    // Unlike the info box listener, this one stays registered
                                    // across frames until the width is positive. It always returns
                                    // true, so drawing is never held back, and it removes itself
                                    // only after starting the load.
                                    if(thumbnailOne.getMeasuredWidth() > 0) {
                                        int originalWidth = thumbnailOne.getMeasuredWidth();
                                        // Square request from the view's own width, e.g. 300
                                        // gives "300x300".
                                        int imageHeight = Math.round( thumbnailOne.getMeasuredWidth());
                                        String size = originalWidth + "x" + imageHeight;
                                        loadBitmap(mediaItemContentItemOne.getUrl(), thumbnailOne, size, true);
                                        thumbnailOne.getViewTreeObserver().removeOnPreDrawListener(this);
                                    }
                                    return true;
                                }
                            });
                } else {
                    // Once the view is measured, for example in a recycled holder, the square size
                    // comes straight from the current width, such as "240x240" for a width of 240.
                    int originalWidth = thumbnailOne.getMeasuredWidth();
                    int imageHeight = Math.round( thumbnailOne.getMeasuredWidth());
                    String size = originalWidth + "x" + imageHeight;
                    loadBitmap(mediaItemContentItemOne.getUrl(), thumbnailOne, size, true);
                }

                // The three click listeners of slot one capture this bind's data object and
                // headline content. Each one sends "epaper_click_old_issue" with an empty first
                // field, the headline HTML and the issue's meta URL, then opens the issue. A later
                // bind with different data replaces them.
                thumbnailOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Track the event
                        TrackingManager.getInstance().trackEvent(
                                v.getContext(),
                                "epaper_click_old_issue",
                                AppHelper.createAnalyticsMap(
                                        "",
                                        headlineContentItemOne.getHtml(),
                                        dataObjectItemOne.getMeta().getUrl()));

                        clickIssue(dataObjectItemOne);
                    }
                });
                overlineOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Track the event
                        TrackingManager.getInstance().trackEvent(
                                v.getContext(),
                                "epaper_click_old_issue",
                                AppHelper.createAnalyticsMap(
                                        "",
                                        headlineContentItemOne.getHtml(),
                                        dataObjectItemOne.getMeta().getUrl()));

                        clickIssue(dataObjectItemOne);
                    }
                });
                headlineOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Track the event
                        TrackingManager.getInstance().trackEvent(
                                v.getContext(),
                                "epaper_click_old_issue",
                                AppHelper.createAnalyticsMap(
                                        "",
                                        headlineContentItemOne.getHtml(),
                                        dataObjectItemOne.getMeta().getUrl()));

                        clickIssue(dataObjectItemOne);
                    }
                });

                // Slot two is only filled when a second element exists. When that element is null,
                // slot two keeps its previous content and listeners.
                if(data.size() > 1) {
                    final DataObjectRefactored dataObjectItemTwo = data.get(1);
                    if(dataObjectItemTwo != null) {
                        final DataObjectContentRefactored mediaItemContentItemTwo = findContentObjectInDataObject(dataObjectItemTwo, 11);
                        final DataObjectContentRefactored overlineContentItemTwo = findContentObjectInDataObject(dataObjectItemTwo, 5);
                        final DataObjectContentRefactored headlineContentItemTwo = findContentObjectInDataObject(dataObjectItemTwo, 6);

                        overlineTwo.setText(overlineContentItemTwo.getText());
                        headlineTwo.setText(headlineContentItemTwo.getText());

                        if (mediaItemContentItemTwo == null) {
                            thumbnailTwo.setImageBitmap(null);
                        } else if(thumbnailTwo.getMeasuredWidth() == 0) {
                            thumbnailTwo.getViewTreeObserver()
                                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                                        @Override
                                        public boolean onPreDraw() {
                                            thumbnailTwo.getWidth();
                                            if(thumbnailTwo.getMeasuredWidth() > 0) {
                                                // The square size here is computed the same way as
                                                // for slot one: the measured width is used for both
                                                // dimensions.
                                                String size = thumbnailTwo.getMeasuredWidth() + "x" + Math.round(thumbnailTwo.getMeasuredWidth());
                                                loadBitmap(mediaItemContentItemTwo.getUrl(), thumbnailTwo, size, true);
                                                thumbnailTwo.getViewTreeObserver().removeOnPreDrawListener(this);
                                            }
                                            return true;
                                        }
                                    });
                        } else {
                            String size = thumbnailTwo.getMeasuredWidth() + "x" + Math.round(thumbnailTwo.getMeasuredWidth());
                            loadBitmap(mediaItemContentItemTwo.getUrl(), thumbnailTwo, size, true);
                        }

                        // Clicks in slot two only open the issue and send no tracking event.
                        thumbnailTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickIssue(dataObjectItemTwo);
                            }
                        });
                        overlineTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickIssue(dataObjectItemTwo);
                            }
                        });
                        headlineTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickIssue(dataObjectItemTwo);
                            }
                        });
                    }
                } else {
                    // With a single element slot two's texts, image and click listeners are
                    // emptied.
                    overlineTwo.setText("");
                    headlineTwo.setText("");
                    thumbnailTwo.setImageBitmap(null);
                    thumbnailTwo.setOnClickListener(null);
                    overlineTwo.setOnClickListener(null);
                    headlineTwo.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * This form is empty, so only list data binds this holder.
     */
    @Override
    public void fillWithContent(DataObjectRefactored data) {

    }

    /**
     * List item clicked. Open the e-paper detail page for the issue
     */
    private void clickIssue(DataObjectRefactored dataObject) {
        // The issue's meta URL travels to the detail activity under the key "URL". The activity is
        // started through the base class helper with request code 101.
        Intent intent = new Intent(itemView.getContext(), EPaperDetailActivity.class);
        Bundle bndl = new Bundle();
        bndl.putString("URL", dataObject.getMeta().getUrl());
        intent.putExtras(bndl);
        startActivityForResult(itemView, intent, 101);
    }

}

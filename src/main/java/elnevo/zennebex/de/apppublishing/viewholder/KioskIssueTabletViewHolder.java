/*
 * Binds up to four issue entries into the fixed four-slot tablet kiosk row. Each slot is made of a
 * thumbnail, an overline and a headline. The constructor looks up the slot views by id into three
 * parallel arrays indexed 0 to 3 and applies the kiosk fonts. fillWithContent walks the list in
 * order, fills slot i from entry i and clears the slots left over. Thumbnails are loaded through
 * loadBitmap at a square size taken from the view's measured width, waiting for layout while that
 * width is still zero, and a click on any part of a slot opens the detail screen for that entry.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import elnevo.zennebex.de.apppublishing.EPaperDetailActivity;
import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import elnevo.zennebex.de.apppublishing.utils.ViewIdGenerator;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class KioskIssueTabletViewHolder extends BaseViewHolder {

    public KioskIssueTabletViewHolder(View itemView) {
        super(itemView);

        // The three id arrays share one order, so index i always refers to the same slot's
        // thumbnail, overline and headline.
        int[] thumbnailIds = {R.id.kiosk_issue_item_one_thumbnail, R.id.kiosk_issue_item_two_thumbnail, R.id.kiosk_issue_item_three_thumbnail, R.id.kiosk_issue_item_four_thumbnail};
        thumbnails = new ImageView[4];

        int[] overlineIds = {R.id.kiosk_issue_item_one_overline, R.id.kiosk_issue_item_two_overline, R.id.kiosk_issue_item_three_overline, R.id.kiosk_issue_item_four_overline};
        overlineTextView = new TextView[4];

        int[] headlineIds = {R.id.kiosk_issue_item_one_headline, R.id.kiosk_issue_item_two_headline, R.id.kiosk_issue_item_three_headline, R.id.kiosk_issue_item_four_headline};
        headlineTextView = new TextView[4];

        for (int i = 0; i<4; i++) {
            thumbnails[i] = (ImageView) itemView.findViewById(thumbnailIds[i]);
            // Replaces the layout id with a generated one; the array keeps the reference, so later
            // access goes through the array rather than findViewById.
            thumbnails[i].setId(ViewIdGenerator.generateViewId());

            overlineTextView[i] = (TextView) itemView.findViewById(overlineIds[i]);
            overlineTextView[i].setTypeface(FontManager.getInstance(itemView.getContext()).getKioskIssueOverlineFont());

            headlineTextView[i] = (TextView) itemView.findViewById(headlineIds[i]);
            headlineTextView[i].setTypeface(FontManager.getInstance(itemView.getContext()).getKioskIssueHeadlineFont());
        }
    }

    private ImageView[] thumbnails;
    private TextView[] overlineTextView;
    private TextView[] headlineTextView;

    /**
     * Skips a rebind when the list's hashCode matches the stored one; ArrayList.hashCode is
     * computed from the elements, so an equal list of equal entries counts as already shown.
     * Entries map to slots by position, so the list is expected to hold at most four entries.
     */
    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> mData) {

        if (mData == null) {
            return;
        }

        if (getHashCodeOfData() == mData.hashCode()) {
            return;
        }

        setHashCodeOfData(mData.hashCode());

        int data_counter = 0;
        for (final DataObjectRefactored mDataObject : mData) {

            // Content type numbers 5, 6 and 11 select overline, headline and media; a missing
            // overline or headline leaves that slot's text as it was.
            final DataObjectContentRefactored overlineContent = findContentObjectInDataObject(mDataObject, 5);  // 5 = Overline
            final DataObjectContentRefactored headlineContent = findContentObjectInDataObject(mDataObject, 6);  // 6 = Headline
            final DataObjectContentRefactored mediaItemContent = findContentObjectInDataObject(mDataObject, 11);   // 11 = Media

            // Html takes precedence over plain text when both are present.
            if (overlineContent != null) {

                if (overlineContent.getHtml() != null) {

                    // Html.fromHtml deprecated in API level 24
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        overlineTextView[data_counter].setText(Html.fromHtml(overlineContent.getHtml(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        overlineTextView[data_counter].setText(Html.fromHtml(overlineContent.getHtml()));
                    }
                } else {
                    overlineTextView[data_counter].setText(overlineContent.getText());
                }
            }

            if (headlineContent != null) {

                if (headlineContent.getHtml() != null) {

                    // Html.fromHtml deprecated in API level 24
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        headlineTextView[data_counter].setText(Html.fromHtml(headlineContent.getHtml(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        headlineTextView[data_counter].setText(Html.fromHtml(headlineContent.getHtml()));
                    }
                } else {
                    headlineTextView[data_counter].setText(headlineContent.getText());
                }
            }

            // With no media the old bitmap is cleared, so a recycled slot does not keep a previous
            // thumbnail.
            if (mediaItemContent == null) {
                thumbnails[data_counter].setImageBitmap(null);
            } else if (thumbnails[data_counter].getMeasuredWidth() == 0) {

                // Copied into a final local because the listener runs later, after data_counter
                // has moved on.
                final int currentThumbnailIndex = data_counter;

                // A measured width of zero means the view has not been laid out yet, so the load
                // waits for the first pre-draw pass.
                thumbnails[data_counter].getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {

                                // Builds a square size string from the width, e.g. a 240 px wide
                                // thumbnail gives "240x240".
                                final String thumbScale = thumbnails[currentThumbnailIndex].getMeasuredWidth() + "x" + Math.round(thumbnails[currentThumbnailIndex].getMeasuredWidth());
                                loadBitmap(mediaItemContent.getUrl(), thumbnails[currentThumbnailIndex], thumbScale, true);
                                // Removing the listener makes it run only once; returning false
                                // cancels the current drawing pass.
                                thumbnails[currentThumbnailIndex].getViewTreeObserver().removeOnPreDrawListener(this);

                                return false;
                            }
                        });

            } else {
                final String thumbScale = thumbnails[data_counter].getMeasuredWidth() + "x" + Math.round(thumbnails[data_counter].getMeasuredWidth());
                loadBitmap(mediaItemContent.getUrl(), thumbnails[data_counter], thumbScale, true);
            }


            // Thumbnail, headline and overline all open the same entry, captured through the final
            // loop variable.
            thumbnails[data_counter].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickIssue(mDataObject);
                }
            });

            headlineTextView[data_counter].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickIssue(mDataObject);
                }
            });

            overlineTextView[data_counter].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickIssue(mDataObject);
                }
            });

            // Gives the thumbnail a fresh generated id on every bind, as the constructor does.
            thumbnails[data_counter].setId(ViewIdGenerator.generateViewId());

            data_counter++;
        }

        // Example: a list of two entries leaves data_counter at 2, so slots 2 and 3 get empty
        // text, no bitmap and no click listeners.
        if (data_counter < 4) {

            // Clear the unused slots in case the view is being reused
            for (; data_counter < 4; data_counter++) {
                overlineTextView[data_counter].setText("");
                headlineTextView[data_counter].setText("");
                thumbnails[data_counter].setImageBitmap(null);

                overlineTextView[data_counter].setOnClickListener(null);
                headlineTextView[data_counter].setOnClickListener(null);
                thumbnails[data_counter].setOnClickListener(null);
            }
        }

    }

    /**
     * The single-object overload leaves the views unchanged for this holder.
     */
    @Override
    public void fillWithContent(DataObjectRefactored mData) {

    }

    /**
     * Opens EPaperDetailActivity with the entry's meta URL under the "URL" extra, started for a
     * result with request code 101 through the base class helper.
     */
    private void clickIssue(DataObjectRefactored mDataObject) {
        final Intent i = new Intent(itemView.getContext(), EPaperDetailActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString("URL", mDataObject.getMeta().getUrl());
        i.putExtras(bundle);
        startActivityForResult(itemView, i, 101);
    }
}

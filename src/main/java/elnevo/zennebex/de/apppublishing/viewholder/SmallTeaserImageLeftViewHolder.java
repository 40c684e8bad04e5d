/*
 * Binds a small teaser row from the first item of a list. Content entries of types 5, 6, 7, 12 and
 * 11 supply the overline, headline, teaser text, date and thumbnail. Text fields are cleared when
 * their entry is missing, so a recycled row shows nothing stale. The thumbnail is requested as a
 * square the size of the image view's width. If the view has not been laid out yet, the request
 * waits for a pre-draw callback. A click listener sends a tracking event and opens the item's meta
 * URL. A bottom separator can be shown or hidden from outside.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.AppHelper;
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.ViewIdGenerator;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectMetaRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class SmallTeaserImageLeftViewHolder extends BaseViewHolder {

    public View separator;
    private TextView overlineTextView;
    private TextView headlineTextView;
    private TextView teaserTextView;
    private TextView dateTextView;

    /**
     * This is false when the constructor reads it, so a new holder always starts with its
     * separator hidden until enableBottomSeparator(true) is called.
     */
    private boolean isSeparatorEnabled = false;

    private ImageView thumbnailImageView;

    public SmallTeaserImageLeftViewHolder(View itemView) {
        super(itemView);

        overlineTextView = (TextView) itemView.findViewById(R.id.article_teaser_overline_item_one);
        headlineTextView = (TextView) itemView.findViewById(R.id.article_teaser_headline_item_one);
        teaserTextView = (TextView) itemView.findViewById(R.id.article_teaser_teaser_text_item_one);
        thumbnailImageView = (ImageView) itemView.findViewById(R.id.article_teaser_thumbnail_item_one);
        dateTextView = (TextView) itemView.findViewById(R.id.article_teaser_date_item_one);

        overlineTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSmallTeaserOverlineFont());
        headlineTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSmallTeaserHeadlineFont());
        teaserTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSmallTeaserTeaserFont());
        dateTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSmallTeaserDateFont());

        separator = itemView.findViewById(R.id.separator_teaser);

        // The separator is optional, so layouts without a view for that id are tolerated.
        if(separator != null) {
            if (isSeparatorEnabled) {
                separator.setVisibility(View.VISIBLE);
            } else {
                separator.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void fillWithContent(DataObjectRefactored data) {

    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> data) {

        if(data != null && data.size() > 0) {

            final DataObjectRefactored teaser = data.get(0);

            // A stored -1 or a different hash code triggers a full rebind. The same teaser keeps
            // every view and listener from its last bind.
            if(getHashCodeOfData() == -1 || teaser.hashCode() != getHashCodeOfData()) {

                // The overline is set below only when present, so clearing it first stops a
                // recycled row from keeping the previous teaser's overline.
                overlineTextView.setText("");

                setHashCodeOfData(teaser.hashCode());

                final DataObjectContentRefactored overline = findContentObjectInDataObject(teaser, 5);
                final DataObjectContentRefactored headline = findContentObjectInDataObject(teaser, 6);
                final DataObjectContentRefactored teaserText = findContentObjectInDataObject(teaser, 7);
                final DataObjectContentRefactored date = findContentObjectInDataObject(teaser, 12);
                final DataObjectContentRefactored mediaItemRelatedContent = findContentObjectInDataObject(teaser, 11);

                thumbnailImageView.setId(ViewIdGenerator.generateViewId());

                if(overline != null) {
                    overlineTextView.setText(overline.getText());
                }
                if(headline != null) {
                    headlineTextView.setText(headline.getText());
                } else {
                    headlineTextView.setText("");
                }
                if(teaserText != null) {
                    teaserTextView.setText(teaserText.getText());
                } else {
                    teaserTextView.setText("");
                }
                if(date != null) {
                    dateTextView.setText(date.getDate());
                } else {
                    dateTextView.setText("");
                }

                // When the view already has a width, such as 240, the size string is "240x240" and
                // the image loads at once. A width of 0 means the view is not laid out yet, so
                // loading is deferred.
                if(mediaItemRelatedContent != null && thumbnailImageView.getWidth() > 0) {

                    String size = thumbnailImageView.getWidth() + "x" + thumbnailImageView.getWidth();

                    loadBitmap(mediaItemRelatedContent.getUrl(), thumbnailImageView, size, true);
                }else if(mediaItemRelatedContent != null){

                    // The listener runs before each draw until the view reports a width greater
                    // than zero. It then loads the image once and removes itself. While the width
                    // stays 0 it stays registered and does nothing.
                    ViewTreeObserver vto = thumbnailImageView.getViewTreeObserver();
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {

                            if(thumbnailImageView.getWidth() > 0) {

                                String size = thumbnailImageView.getWidth() + "x" + thumbnailImageView.getWidth();

                                loadBitmap(mediaItemRelatedContent.getUrl(), thumbnailImageView, size, true);

                                thumbnailImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            }

                            // Returning true lets the current draw pass proceed.
                            return true;
                        }
                    });
                }

                // A click listener is set whenever meta exists. A click only tracks and navigates
                // if the meta URL is non-null at that moment. Without meta, any earlier listener
                // is removed.
                final DataObjectMetaRefactored meta = teaser.getMeta();

                if(meta != null) {

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (meta.getUrl() != null) {

                                // The tracked title is whatever text the headline view shows at
                                // the moment of the click.
                                TrackingManager.getInstance().trackEvent(v.getContext(), "small_teaser_click", AppHelper.createAnalyticsMap("",headlineTextView.getText().toString(), meta.getUrl()));

                                startActivity(v, meta.getUrl(), meta.getSource_type());
                            }
                        }
                    });
                } else {
                    itemView.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Shows or hides the bottom separator. Nothing happens when the layout has no separator view.
     */
    public void enableBottomSeparator(boolean enabled){

        if(separator != null) {
            if (enabled) {
                separator.setVisibility(View.VISIBLE);
            } else {
                separator.setVisibility(View.GONE);
            }
        }
    }
}

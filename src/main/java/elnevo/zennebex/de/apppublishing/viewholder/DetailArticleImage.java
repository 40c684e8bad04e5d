/*
 * Binds an article image row from one data object: an underlined headline, a caption with an
 * optional time appended, an image loaded once the view has a width, and a more-photos container
 * that opens a gallery screen. fillWithContent skips rebinding when the data's hashCode equals the
 * one stored through the base class. Image loading is deferred to a pre-draw listener, because the
 * requested size comes from the measured width. BitmapPreDrawListener in this package reads
 * morePhotosTextView and itemView from an instance of this class.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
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
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import elnevo.zennebex.de.apppublishing.utils.ImageLoader;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.ViewIdGenerator;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectMetaRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class DetailArticleImage extends BaseViewHolder {
    private TextView articleImageHeadlineTextView;
    private ImageView articleImageView;
    private TextView articleImageBuTextView;
    private LinearLayout morePhotosContainer;
    /**
     * Package-private so that BitmapPreDrawListener can read its height and set its compound
     * drawable.
     */
    TextView morePhotosTextView;

    public DetailArticleImage(View itemView) {
        super(itemView);
        articleImageHeadlineTextView = (TextView) itemView.findViewById(R.id.detail_article_image_headline);
        articleImageView = (ImageView) itemView.findViewById(R.id.detail_article_image);
        articleImageBuTextView = (TextView) itemView.findViewById(R.id.detail_article_image_bu);
        morePhotosTextView = (TextView) itemView.findViewById(R.id.text_more_photos);
        LinearLayout icon = (LinearLayout) itemView.findViewById(R.id.camera_icon_container);

        this.morePhotosContainer = (LinearLayout) itemView.findViewById(R.id.more_photos_container);
        RelativeLayout shadow = (RelativeLayout) itemView.findViewById(R.id.shadow_container);
        // Replaces the layout id with a generated one, so a later findViewById with
        // R.id.detail_article_image on this item no longer finds this view.
        articleImageView.setId(ViewIdGenerator.generateViewId());
        articleImageHeadlineTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getMediaHeadlineFont());

    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> data) {
        // Only the first element is bound. A null or empty list leaves every view as it was.
        if(data != null && data.size() > 0) {
            fillWithContent(data.get(0));
        }
    }

    @Override
    public void fillWithContent(DataObjectRefactored data) {
            if (data != null) {
                // -1 means nothing has been bound yet. After that, data with an equal hashCode is
                // treated as already shown and the views keep their current state.
                if(getHashCodeOfData() != -1) {
                    if (data.hashCode() == getHashCodeOfData()) {
                        return;
                    }
                }
                setHashCodeOfData(data.hashCode());
                final DataObjectMetaRefactored metaInformation = data.getMeta();

                // Each lookup can come back null, and every use below is guarded for that case.
                DataObjectContentRefactored headlineContent = findContentObjectInDataObject(data, 6);
                DataObjectContentRefactored timeContent = findContentObjectInDataObject(data, 23);
                final DataObjectContentRefactored buContent = findContentObjectInDataObject(data, 9);
                final DataObjectRefactored imageObject = findDataObjectByType(data, 11);
                // Without a headline, the text view keeps whatever a previous bind put there.
                if (headlineContent != null) {
                    SpannableString headlineSpan = new SpannableString(headlineContent.getText());
                    headlineSpan.setSpan(new UnderlineSpan(), 0, headlineSpan.length(), 0);
                    articleImageHeadlineTextView.setText(headlineSpan);
                }


                // The empty default lets the concatenation and bu.length() below work when there
                // is no caption.
                String bu = "";
                if (buContent != null) {
                    bu = buContent.getText();
                }

                Typeface buFont = FontManager.getInstance(itemView.getContext()).getMediaBuFont();
                Typeface buItalicFont = FontManager.getInstance(itemView.getContext()).getMediaBuItalicFont();

                if (timeContent != null) {
                    SpannableStringBuilder timeBuBuilder = new SpannableStringBuilder(bu + " " + timeContent.getText());
                    // The span colours only the time. For example, a caption "Photo A" (length 7)
                    // and a time "12:30" give "Photo A 12:30", coloured from index 8 to 13. With
                    // no caption the text is " 12:30" and the span starts at 1.
                    timeBuBuilder.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(
                            itemView.getResources(),
                            R.color.black,
                            itemView.getContext().getTheme())
                        ),
                            bu.length() + 1,
                            timeBuBuilder.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    // In this branch the caption typeface is not set here and stays as it was.
                    articleImageBuTextView.setText(timeBuBuilder);
                } else {
                    articleImageBuTextView.setText(bu);
                    articleImageBuTextView.setTypeface(buFont);
                }


                if (imageObject != null) {
                    TrackingManager.getInstance().trackEvent(articleImageView.getContext(), "media_item_image", AppHelper.createAnalyticsMap("", "", ""));
                    // Clears the previous bitmap, so a reused row does not show an old image while
                    // the new one loads.
                    articleImageView.setImageBitmap(null);
                    articleImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            // wait until the view has been measured, then load the image in a 16:9 size
                            if (articleImageView.getMeasuredWidth() == 0) {
                                // Returning true lets this frame draw and keeps the listener, so it
                                // runs again until a width exists.
                                return true;
                            }
                            // The height is the width divided by 1.77 and rounded. For example, a
                            // width of 1080 gives 610.17, which rounds to 610, so the size string
                            // is "1080x610".
                            String imageSize = articleImageView.getMeasuredWidth() + "x" + (Math.round((float) articleImageView.getMeasuredWidth() / 1.77F));
                            loadBitmap(imageObject.getContent().getUrl(), articleImageView, imageSize, true);
                            // Removing the listener once the size is known makes the load happen
                            // once per bind. Returning false skips this frame's draw.
                            articleImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }

                    });
                }


                // The gallery entry is shown only when the meta information carries a URL.
                if (metaInformation != null && metaInformation.getUrl() != null) {
                    morePhotosContainer.setVisibility(View.VISIBLE);

                    
                    if (morePhotosTextView != null) {
                        morePhotosContainer.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageResource(itemView.getResources(), R.drawable.camera_icon_white);

                        // The listener captures this bind's metaInformation, so every bind
                        // replaces it. The cast below requires itemView's context to be an
                        // AppCompatActivity.
                        morePhotosContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent galleryIntent = new Intent(v.getContext(), GalleryActivity.class);
                                Bundle bundle = new Bundle();
                                // The gallery screen receives the meta URL under the key "URL".
                                bundle.putString("URL", metaInformation.getUrl());
                                galleryIntent.putExtras(bundle);
                                TrackingManager.getInstance().trackEvent(v.getContext(), "main_media_click_gallery", AppHelper.createAnalyticsMap("", "", metaInformation.getUrl()));
                                startActivity(galleryIntent);
                                ((AppCompatActivity) itemView.getContext()).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                            }
                        });
                    }
                } else {
                    // INVISIBLE hides the container but keeps its layout space, so the row height
                    // does not change.
                    if (morePhotosContainer != null) {
                        morePhotosContainer.setVisibility(View.INVISIBLE);
                    }
                    if (morePhotosContainer != null) {
                        morePhotosContainer.setVisibility(View.INVISIBLE);
                    }
                }
            }

    }

}

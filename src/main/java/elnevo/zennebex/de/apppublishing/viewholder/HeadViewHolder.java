/*
 * Binds a feed head object to three sections: an e-paper notice, a feedback slot and a big article
 * teaser, taken from the children of type 1, 2 and 4 that getDataObjectByType finds.
 * fillWithContent does nothing when the object's hashCode matches the last bound one. Otherwise it
 * fills texts and fonts from content entries looked up by type number, and wires click listeners
 * that open an entry's meta URL through startActivity. It loads the teaser image once the image
 * view has a measured width. Views that a layout may lack are null-checked, but feedbackText,
 * feedbackContainer and bigTeaserContainer are used without checks.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import elnevo.zennebex.de.apppublishing.utils.ViewIdGenerator;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectMetaRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

/**
 * The Viewholder to be used with feed heads
 */

public class HeadViewHolder extends BaseViewHolder {

    private TextView overlineFirstItem;
    private TextView dateTextFirstItem;
    private LinearLayout ePaperContainer;
    private ImageView ePaperImageViewOne;
    private ImageView arrowImageView;

    private TextView feedbackText;
    private ImageView feedbackSlotImageView;
    private RelativeLayout feedbackContainer;

    /**
     * Its click opens the big teaser's meta URL. The background color is set once here and not
     * changed on rebinding.
     */
    private View bigTeaserContainer;
    private TextView bigTeaserOverlineTextView;
    private TextView bigTeaserHeadlineTextView;
    private TextView bigTeaserArticleTextTextView;
    private TextView bigTeaserDateAuthorTextView;
    private ImageView bigTeaserArticleImage;



    public HeadViewHolder(View itemView) {
        super(itemView);

        overlineFirstItem = itemView.findViewById(R.id.overline_first_item);

        if(overlineFirstItem != null){
            overlineFirstItem.setTypeface(FontManager.getInstance(itemView.getContext()).getEPaperOverlineFont());
        }

        dateTextFirstItem = itemView.findViewById(R.id.e_paper_notification_date_text_first_item);

        if(dateTextFirstItem != null){
            dateTextFirstItem.setTypeface(FontManager.getInstance(itemView.getContext()).getEPaperNotificationDateFont());
        }

        ePaperImageViewOne = itemView.findViewById(R.id.e_paper_notification_image_item_one);

        feedbackText = itemView.findViewById(R.id.feedback_overline);
        feedbackText.setTypeface(FontManager.getInstance(itemView.getContext()).getFeedbackOverlineFont());

        feedbackContainer = itemView.findViewById(R.id.feedback_slot_container);
        feedbackSlotImageView = itemView.findViewById(R.id.feedback_slot_icon);


        bigTeaserOverlineTextView = itemView.findViewById(R.id.big_teaser_overline);
        bigTeaserHeadlineTextView = itemView.findViewById(R.id.big_teaser_headline);
        bigTeaserArticleTextTextView = itemView.findViewById(R.id.big_teaser_teasertext);
        ePaperContainer = itemView.findViewById(R.id.e_paper_container_view);
        bigTeaserDateAuthorTextView = itemView.findViewById(R.id.big_teaser_date_author);
        bigTeaserArticleImage = itemView.findViewById(R.id.big_teaser_image);

        if(bigTeaserArticleImage != null) {
            // The layout id is replaced by a generated one, so findViewById with
            // R.id.big_teaser_image no longer finds this view; the field keeps the reference.
            bigTeaserArticleImage.setId(ViewIdGenerator.generateViewId());
        }

        arrowImageView = itemView.findViewById(R.id.arrow_image_view);

        bigTeaserContainer = itemView.findViewById(R.id.big_teaser_container);
        bigTeaserContainer.setBackgroundColor(ResourcesCompat.getColor(itemView.getResources(), R.color.primaryColorFour, itemView.getContext().getTheme()));




        // The icon bitmap is cleared on press and again on release or cancel. Returning false
        // leaves the event unconsumed, so other handlers of the container still receive it.
        feedbackContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN: {

                        feedbackSlotImageView.setImageBitmap(null);

                        break;
                    }
                    // Cancel and release fall into one shared branch.
                    case MotionEvent.ACTION_CANCEL:case MotionEvent.ACTION_UP: {

                        feedbackSlotImageView.setImageBitmap(null);
                    }
                }

                return false;
            }
        });

    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> data) {
        if(data != null && data.size() > 0){
            this.fillWithContent(data.get(0));
        }
    }

    @Override
    public void fillWithContent(DataObjectRefactored data) {

        if(data != null) {

            // -1 marks a holder that has not been bound yet. Otherwise only a changed hashCode
            // rebinds, so the same object keeps its current texts and listeners.
            if(this.getHashCodeOfData() == -1 || data.hashCode() != this.getHashCodeOfData()) {

                this.setHashCodeOfData(data.hashCode());

                DataObjectRefactored e_paper_subhead = getDataObjectByType(data, 1);
                DataObjectRefactored feedback_subhead = getDataObjectByType(data, 2);
                DataObjectRefactored big_teaser_subhead = getDataObjectByType(data, 4);

                // These final copies let the anonymous click listeners below read the e-paper and
                // teaser objects.
                final DataObjectRefactored teaserObject = big_teaser_subhead;
                final DataObjectRefactored ePaperObject = e_paper_subhead;

                // Only the size of this list is used below: the feedback overline is looked up
                // only when the list is non-empty.
                ArrayList<DataObjectRefactored> feedbackChildren = sortChildren(feedback_subhead);

                DataObjectMetaRefactored dataObjectMetaRefactored = data.getMeta();

                DataObjectContentRefactored ePaperOverlineContent = null;
                DataObjectContentRefactored ePaperDateContent = null;
                DataObjectContentRefactored ePaperLinkContent = null;

                if (e_paper_subhead != null) {
                    // In the e-paper child, type 5 fills the overline, type 9 the date and type 16
                    // the link.
                    ePaperOverlineContent = this.findContentObjectInDataObject(e_paper_subhead, 5);
                    ePaperDateContent = this.findContentObjectInDataObject(e_paper_subhead, 9);
                    ePaperLinkContent = this.findContentObjectInDataObject(e_paper_subhead, 16);
                }

                DataObjectContentRefactored feedbackContent = null;
                if (feedback_subhead != null && feedbackChildren.size() > 0) {
                    feedbackContent = this.findContentObjectInDataObject(feedback_subhead, 5);
                }

                if (overlineFirstItem != null && ePaperOverlineContent != null) {
                    overlineFirstItem.setText(ePaperOverlineContent.getText());
                }

                // The date text is set only when link content also exists; without a link, the
                // date view keeps its previous text.
                if (dateTextFirstItem != null && ePaperDateContent != null) {

                    String text = ePaperDateContent.getText();
                    if (ePaperLinkContent != null) {

                        if(ePaperLinkContent.getUrl() != null && ePaperLinkContent.getUrl().startsWith("res://")) {

                            if(arrowImageView != null) {
                                String sourceName = ePaperLinkContent.getUrl().replace("res://", "");
                                int imageResource = dateTextFirstItem.getContext().getResources().getIdentifier(sourceName, "drawable", dateTextFirstItem.getContext().getPackageName());

                                if(imageResource > 0) {
                                    arrowImageView.setImageResource(imageResource);
                                }

                                ePaperContainer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        if(ePaperObject.getMeta() != null && ePaperObject.getMeta().getUrl() != null){
                                            // The click uses the e-paper object's own meta URL and
                                            // source type, not the link entry's URL.
                                            HeadViewHolder.this.startActivity(view, ePaperObject.getMeta().getUrl(), ePaperObject.getMeta().getSource_type());
                                        }

                                    }
                                });
                            }

                        }
                        if(ePaperLinkContent.getUrl() != null && ePaperLinkContent.getUrl().startsWith("http")) {

                        }

                        dateTextFirstItem.setText(text);
                    }
                }

                // The listener is attached when the head object has meta data, but the click
                // itself needs the teaser child and its meta. Without them a click does nothing.
                if (dataObjectMetaRefactored != null) {

                    bigTeaserContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if(teaserObject != null && teaserObject.getMeta() != null){
                                HeadViewHolder.this.startActivity(view, teaserObject.getMeta().getUrl());
                            }

                        }
                    });
                }

                if (feedbackText != null && feedbackContent != null) {

                    // The font is set again on each rebind together with the text.
                    feedbackText.setText(feedbackContent.getText());
                    feedbackText.setTypeface(FontManager.getInstance(itemView.getContext()).getFeedbackOverlineFont());

                }

                /*
                    BigTeaser content
                 */

                DataObjectContentRefactored bigTeaserOverlineContent = this.findContentObjectInDataObject(big_teaser_subhead, 5);
                // Big teaser entries: type 5 is the overline, 6 the headline, 7 the teaser text,
                // 23 the author, 12 the date and 11 the image. Each view is filled only when both
                // the view and its entry exist; otherwise it keeps its previous content.
                DataObjectContentRefactored bigTeaserHeadlineContent = this.findContentObjectInDataObject(big_teaser_subhead, 6);
                DataObjectContentRefactored bigTeaserArticleContent = this.findContentObjectInDataObject(big_teaser_subhead, 7);
                DataObjectContentRefactored bigTeaserAuthorContent = this.findContentObjectInDataObject(big_teaser_subhead, 23);
                DataObjectContentRefactored bigTeaserDateContent = this.findContentObjectInDataObject(big_teaser_subhead, 12);

                DataObjectContentRefactored imageContent = this.findContentObjectInDataObject(big_teaser_subhead, 11);

                if(bigTeaserOverlineTextView != null){
                    if(bigTeaserOverlineContent != null) {
                        bigTeaserOverlineTextView.setText(bigTeaserOverlineContent.getText());
                        bigTeaserOverlineTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getBigTeaserOverlineFont());
                    }
                }

                if(bigTeaserHeadlineTextView != null){
                    if(bigTeaserHeadlineContent != null) {
                        bigTeaserHeadlineTextView.setText(bigTeaserHeadlineContent.getText());
                        bigTeaserHeadlineTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getBigTeaserHeadlineFont());
                    }
                }


                if(bigTeaserDateAuthorTextView != null){

                    // Both the date and the author are required. The format string receives the
                    // date as plain text and the author as HTML, and the combined result is then
                    // parsed as HTML.
                    if(bigTeaserDateContent != null && bigTeaserAuthorContent != null) {

                        String text = bigTeaserDateAuthorTextView.getResources().getString(R.string.big_teaser_credits_string);
                        String completeText = String.format(text,
                                bigTeaserDateContent.getText(),
                                bigTeaserAuthorContent.getHtml());

                        DataObjectMetaRefactored bigTeaserAuthorMetaData = bigTeaserAuthorContent.getMeta();
                        if(bigTeaserAuthorMetaData != null){
                            // The color may come with or without a leading "#": "ff0000" becomes
                            // "#ff0000", and "#ff0000" is passed on as is.
                            String colorText = bigTeaserAuthorMetaData.getText_color();
                            if(colorText != null){
                                int textColor = 0;
                                try {
                                    if(!colorText.startsWith("#")){
                                        textColor = Color.parseColor("#" + colorText);
                                    } else {
                                        textColor = Color.parseColor(colorText);
                                    }

                                    bigTeaserDateAuthorTextView.setTextColor(textColor);
                                } catch (IllegalArgumentException e) {
                                    // The current text color is kept.
                                }

                            }
                        }

                        Spanned spannedString;

                        // Above M means API 24 or later, where the overload with flags exists;
                        // older versions use the single-argument form.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            spannedString = Html.fromHtml(completeText, Html.FROM_HTML_MODE_LEGACY);
                        } else {
                            spannedString = Html.fromHtml(completeText);
                        }

                        bigTeaserDateAuthorTextView.setText(spannedString);
                        bigTeaserDateAuthorTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getBigTeaserAuthorDateFont());

                    }
                }

                if(bigTeaserArticleTextTextView != null){

                    if(bigTeaserArticleContent != null){
                        bigTeaserArticleTextTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getBigTeaserArticleFont());
                        bigTeaserArticleTextTextView.setText(bigTeaserArticleContent.getText());
                    }

                }

                // imageContent is read inside the listener below, so the URL used is the one from
                // this bind.
                if(imageContent != null){

                    if(bigTeaserArticleImage != null){

                        // Waits until the image has a measured width, then requests a bitmap of
                        // that width at a 1.77 ratio; 1080 px wide gives "1080x610". The listener
                        // stays registered until the width is nonzero. Returning true lets the
                        // current draw pass proceed.
                        bigTeaserArticleImage.getViewTreeObserver()
                                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        if(HeadViewHolder.this.bigTeaserArticleImage.getMeasuredWidth() != 0){
                                            String size = Integer.toString(HeadViewHolder.this.bigTeaserArticleImage.getMeasuredWidth());
                                            size = size + "x" +
                                                    Integer.toString(Math.round(HeadViewHolder.this.bigTeaserArticleImage.getMeasuredWidth() / 1.77f));
                                            HeadViewHolder.this.loadBitmap(imageContent.getUrl(),
                                                    HeadViewHolder.this.bigTeaserArticleImage,
                                                    size, true);

                                            HeadViewHolder.this.bigTeaserArticleImage.getViewTreeObserver().removeOnPreDrawListener(this);
                                        }

                                        return true;
                                    }
                                });

                    }
                }

            }
        }
    }
}

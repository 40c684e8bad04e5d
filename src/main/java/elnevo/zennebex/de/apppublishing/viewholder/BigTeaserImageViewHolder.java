/*
 * Binds a teaser item with a weighted image area beside its text, guarded by the same hash check
 * as the other big teaser binders. The constructor looks up the views and remembers the
 * date/author default colors. fillWithContent clears the labels, takes the type-18 child and its
 * contents, and fills each label whose view and content are both present. The image content is
 * looked up under the teaser's type-15 child, and whether it exists decides how the row weight is
 * split between the image container and the text. The pre-draw listener that loads the image is
 * kept in a field so a rebind can detach a pending one before attaching its own.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import elnevo.zennebex.de.apppublishing.utils.ViewIdGenerator;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectMetaRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class BigTeaserImageViewHolder extends BaseViewHolder {

    private TextView bigTeaserOverlineTextView;
    private TextView bigTeaserHeadlineTextView;
    private TextView  bigTeaserArticleTextTextView;
    private TextView bigTeaserDateAuthorTextView;
    private ImageView bigTeaserArticleImage;
    private LinearLayout imageContainerLayout;
    /**
     * Read once in the constructor and restored before each credit line is styled, so a meta color
     * from an earlier item does not carry over.
     */
    private ColorStateList defaultDateAuthorTextColors;
    /**
     * Image loader attached by the latest bind. It is null when no bind has attached one or when a
     * rebind has removed it.
     */
    private ViewTreeObserver.OnPreDrawListener imagePreDrawListener;

    public BigTeaserImageViewHolder(View itemView) {
        super(itemView);
        bigTeaserOverlineTextView = itemView.findViewById(R.id.big_teaser_overline);
        bigTeaserHeadlineTextView = itemView.findViewById(R.id.big_teaser_headline);
        bigTeaserArticleTextTextView = itemView.findViewById(R.id.big_teaser_teasertext);
        imageContainerLayout = itemView.findViewById(R.id.big_teaser_image_container_layout);
        bigTeaserDateAuthorTextView = itemView.findViewById(R.id.big_teaser_date_author);
        if(bigTeaserDateAuthorTextView!=null)
            defaultDateAuthorTextColors = bigTeaserDateAuthorTextView.getTextColors();
        bigTeaserArticleImage = itemView.findViewById(R.id.big_teaser_image);
        if(bigTeaserArticleImage!=null)
            bigTeaserArticleImage.setId(ViewIdGenerator.generateViewId());
    }



    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> objects) {
        DataObjectRefactored bigTeaserObj = new DataObjectRefactored();
        bigTeaserObj.setChildren(objects);
        fillWithContent(bigTeaserObj);
    }

    @Override
    public void fillWithContent(DataObjectRefactored dataObject) {
        if(getHashCodeOfData()==-1 || dataObject.hashCode()!=getHashCodeOfData())
        {
            // The text views are cleared first because each is set only when its content exists.
            bigTeaserOverlineTextView.setText("");
            if(bigTeaserHeadlineTextView!=null)
                bigTeaserHeadlineTextView.setText("");
            if(bigTeaserArticleTextTextView!=null)
                bigTeaserArticleTextTextView.setText("");
            if(bigTeaserDateAuthorTextView!=null)
                bigTeaserDateAuthorTextView.setText("");
            // A listener from the previous bind that has not fired yet is detached here. Otherwise
            // it would still load the earlier item's image URL into this view.
            if(bigTeaserArticleImage!=null && imagePreDrawListener!=null) {
                bigTeaserArticleImage.getViewTreeObserver().removeOnPreDrawListener(imagePreDrawListener);
                imagePreDrawListener = null;
            }

            setHashCodeOfData(dataObject.hashCode());
            final DataObjectRefactored teaserObject = getDataObjectByType(dataObject, 18);
            DataObjectContentRefactored overlineObjectContent = findContentObjectInDataObject(teaserObject,5);
            DataObjectContentRefactored headlineObjectContent = findContentObjectInDataObject(teaserObject,6);
            DataObjectContentRefactored teaserObjectContent = findContentObjectInDataObject(teaserObject,7);
            DataObjectContentRefactored textObjectContent = findContentObjectInDataObject(teaserObject,23);
            DataObjectContentRefactored dateObjectContent = findContentObjectInDataObject(teaserObject,12);

            // The image content is searched under the child of type 15 instead of on the teaser
            // object itself.
            DataObjectContentRefactored imageContent = findContentObjectInDataObject(getDataObjectByType(teaserObject,15),11);

            if(bigTeaserOverlineTextView!=null && overlineObjectContent!=null) {
                bigTeaserOverlineTextView.setText(overlineObjectContent.getText());
                bigTeaserOverlineTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getBigTeaserOverlineFont());
            }

            if(bigTeaserHeadlineTextView!=null && headlineObjectContent!=null) {
                bigTeaserHeadlineTextView.setText(headlineObjectContent.getText());
                bigTeaserHeadlineTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getBigTeaserHeadlineFont());
            }

            if(bigTeaserDateAuthorTextView!=null && dateObjectContent!=null && textObjectContent!=null) {
                // Here the second format argument is the credit content's HTML, which
                // Html.fromHtml below turns into styled spans.
                String dateAuthorText = String.format(bigTeaserArticleTextTextView.getResources().getString(R.string.big_teaser_credits_string), dateObjectContent.getText(), textObjectContent.getHtml());


                // The layout default is restored first, so only a present, non-empty meta color
                // overrides it.
                bigTeaserDateAuthorTextView.setTextColor(defaultDateAuthorTextColors);
                DataObjectMetaRefactored meta = textObjectContent.getMeta();
                if(meta!=null)
                {
                    String textColor = meta.getText_color();
                    if(textColor!=null && !textColor.equals(""))
                    {
                        // The '#' is added when it is missing; for example "336699" becomes
                        // "#336699". Color.parseColor throws IllegalArgumentException on text it
                        // cannot parse.
                        if(!textColor.startsWith("#"))
                            textColor = "#"+textColor;
                        bigTeaserDateAuthorTextView.setTextColor(Color.parseColor(textColor));
                    }
                }

                Spanned textToSet = null;
                // Above M (API 24 and up) the overload with a mode flag is used; older releases
                // only offer the single-argument fromHtml.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    textToSet = Html.fromHtml(dateAuthorText, Html.FROM_HTML_MODE_LEGACY);
                } else {
                    //noinspection deprecation
                    textToSet = Html.fromHtml(dateAuthorText);
                }
                bigTeaserDateAuthorTextView.setText(textToSet);
                bigTeaserDateAuthorTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getBigTeaserAuthorDateFont());
            }

            if(bigTeaserArticleTextTextView!=null && teaserObjectContent!=null) {
                bigTeaserArticleTextTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getBigTeaserArticleFont());
                bigTeaserArticleTextTextView.setText(teaserObjectContent.getText());
            }

            // With no image the container weight drops to 0 and the text weight rises to 1, so the
            // text takes all the weighted width; with an image both get 0.5 and split it evenly.
            // setLayoutParams is called after the weights change so that the new values are laid
            // out.
            if(imageContent==null) {
                if(imageContainerLayout!=null) {
                    LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) imageContainerLayout.getLayoutParams();
                    containerParams.weight = 0;

                    LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) bigTeaserArticleTextTextView.getLayoutParams();
                    textParams.weight = 1;
                    bigTeaserArticleTextTextView.setLayoutParams(textParams);

                    imageContainerLayout.setLayoutParams(containerParams);
                }
            }else {
                if(imageContainerLayout!=null) {
                    LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) imageContainerLayout.getLayoutParams();
                    containerParams.weight = (float) 0.5;

                    LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) bigTeaserArticleTextTextView.getLayoutParams();
                    textParams.weight = (float) 0.5;
                    bigTeaserArticleTextTextView.setLayoutParams(textParams);

                    imageContainerLayout.setLayoutParams(containerParams);
                }
            }
            if(imageContent!=null) {
                if(bigTeaserArticleImage!=null){
                    // The listener is assigned to the field in the same expression that attaches
                    // it, so the next bind can remove it if it has not fired yet.
                    bigTeaserArticleImage.getViewTreeObserver().addOnPreDrawListener(
                            imagePreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

                                @Override
                                public boolean onPreDraw() {
                                    if (bigTeaserArticleImage.getMeasuredWidth() != 0) {
                                        // The height is the width divided by 1.77 and rounded; for
                                        // example, a measured width of 708 gives "708x400".
                                        String size = bigTeaserArticleImage.getMeasuredWidth() + "x" + Math.round(bigTeaserArticleImage.getMeasuredWidth() / 1.77f);
                                        loadBitmap(imageContent.getUrl(), bigTeaserArticleImage, size, true);
                                        // Once the image is loaded the listener detaches itself,
                                        // but the field still refers to it until the next bind
                                        // clears the field.
                                        bigTeaserArticleImage.getViewTreeObserver().removeOnPreDrawListener(this);
                                    }
                                    // Returning true lets the current draw pass proceed.
                                    return true;
                                }
                            });
                }
            }
        }
    }
}

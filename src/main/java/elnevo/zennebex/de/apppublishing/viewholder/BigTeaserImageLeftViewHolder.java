/*
 * Binds a teaser item whose image sits beside its text. The constructor looks up the views,
 * remembers the date/author label's default colors and installs a touch listener that dims the
 * item while it is pressed. fillWithContent runs its work only when the incoming object's hash
 * differs from the stored one. It then clears the labels, takes the type-49 child with its
 * overline, headline, teaser, credit, date and image contents, and sets and styles each label
 * whose view and content are both present. The image is requested after layout through a one-shot
 * pre-draw listener, the background and separator follow the teaser meta, and a click listener
 * tracks the tap and opens the teaser URL.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.AppHelper;
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.ViewIdGenerator;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectMetaRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class BigTeaserImageLeftViewHolder extends BaseViewHolder {

    private TextView bigTeaserOverlineTextView;
    private TextView bigTeaserHeadlineTextView;
    private TextView  bigTeaserArticleTextTextView;
    private TextView bigTeaserDateAuthorTextView;
    /**
     * Captured once in the constructor so each rebind can restore the layout's color after a meta
     * text color has overridden it.
     */
    private ColorStateList defaultDateAuthorTextColors;
    /**
     * Held as a field, so the pre-draw listener reads the image content of the most recent bind at
     * the moment it fires.
     */
    private DataObjectContentRefactored imageContent;
    private ImageView bigTeaserArticleImage;
    private View separator;

    public BigTeaserImageLeftViewHolder(View itemView) {
        super(itemView);
        bigTeaserOverlineTextView = itemView.findViewById(R.id.big_teaser_overline);
        bigTeaserHeadlineTextView = itemView.findViewById(R.id.big_teaser_headline);
        bigTeaserArticleTextTextView = itemView.findViewById(R.id.big_teaser_teasertext);
        bigTeaserDateAuthorTextView = itemView.findViewById(R.id.big_teaser_date_author);
        if(bigTeaserDateAuthorTextView!=null)
            defaultDateAuthorTextColors = bigTeaserDateAuthorTextView.getTextColors();
        bigTeaserArticleImage = itemView.findViewById(R.id.big_teaser_image);
        separator = itemView.findViewById(R.id.separator_teaser);
        bigTeaserArticleImage.setImageBitmap(null);
        if(bigTeaserArticleImage!=null)
            bigTeaserArticleImage.setId(ViewIdGenerator.generateViewId());

        ImageView arrowImageView = itemView.findViewById(R.id.arrow_image_view);
        itemView.findViewById(R.id.big_teaser_container);

        // Dims the whole item to 60% opacity while it is pressed and restores full opacity on
        // release or cancel. Returning false leaves the event unconsumed, so the click listener
        // set in fillWithContent still receives the tap.
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.setAlpha(0.6f);
                        break;
                    }
                    case MotionEvent.ACTION_UP:{
                        view.setAlpha(1f);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        view.setAlpha(1f);
                        break;
                    }
                }
                return false;
            }
        });
    }



    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> objects) {
        DataObjectRefactored bigTeaserObj = new DataObjectRefactored();
        bigTeaserObj.setChildren(objects);
        fillWithContent(bigTeaserObj);
    }

    @Override
    public void fillWithContent(DataObjectRefactored dataObject) {
        // The whole bind is skipped when a hash is stored (not -1) and equals this object's
        // hashCode, so binding an equal object again leaves the views, listeners and loaded image
        // as they are.
        if(getHashCodeOfData()==-1 || dataObject.hashCode()!=getHashCodeOfData())
        {
            // The labels are cleared first because each one is filled only when its content is
            // found; otherwise a recycled view would keep the previous item's text.
            bigTeaserOverlineTextView.setText("");
            if(bigTeaserHeadlineTextView!=null)
                bigTeaserHeadlineTextView.setText("");
            if(bigTeaserArticleTextTextView!=null)
                bigTeaserArticleTextTextView.setText("");
            if(bigTeaserDateAuthorTextView!=null) {
                bigTeaserDateAuthorTextView.setText("");
                bigTeaserDateAuthorTextView.setTextColor(defaultDateAuthorTextColors);
            }

            // The hash is stored before filling, so a later call with an equal object is skipped
            // even if this bind could set only some of the views.
            setHashCodeOfData(dataObject.hashCode());
            final DataObjectRefactored teaserObject = getDataObjectByType(dataObject, 49);
            DataObjectContentRefactored overlineObjectContent = findContentObjectInDataObject(teaserObject,5);
            DataObjectContentRefactored headlineObjectContent = findContentObjectInDataObject(teaserObject,6);
            DataObjectContentRefactored teaserObjectContent = findContentObjectInDataObject(teaserObject,7);
            DataObjectContentRefactored textImageObjectContent = findContentObjectInDataObject(teaserObject,23);
            DataObjectContentRefactored dateObjectContent = findContentObjectInDataObject(teaserObject,12);
            imageContent = findContentObjectInDataObject(teaserObject,11);

            if(bigTeaserOverlineTextView!=null && overlineObjectContent!=null) {
                bigTeaserOverlineTextView.setText(overlineObjectContent.getText());
                bigTeaserOverlineTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getBigTeaserOverlineFont());
            }

            if(bigTeaserHeadlineTextView!=null && headlineObjectContent!=null) {
                bigTeaserHeadlineTextView.setText(headlineObjectContent.getText());
                bigTeaserHeadlineTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getBigTeaserHeadlineFont());
            }

            // The credit line needs both date and credit content. The credit text is wrapped in a
            // black font tag so that part renders black, while the rest of the line takes the
            // view's text color.
            if(bigTeaserDateAuthorTextView!=null && dateObjectContent!=null && textImageObjectContent!=null) {
                String dateAuthorText = String.format(bigTeaserArticleTextTextView.getResources().getString(R.string.big_teaser_credits_string), dateObjectContent.getText() ,"<font color=\"black\">" + textImageObjectContent.getText() + "</font>");


                DataObjectMetaRefactored meta = textImageObjectContent.getMeta();
                if(meta!=null)
                {
                    String textColor = meta.getText_color();
                    if(textColor!=null && !textColor.equals(""))
                    {
                        // Meta colors may come without '#'; for example "ff0000" becomes "#ff0000"
                        // before Color.parseColor, which throws IllegalArgumentException on a
                        // string it cannot parse.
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

            if(imageContent!=null) {
                if(bigTeaserArticleImage!=null){
                    // The requested size depends on the measured width, which is 0 before layout,
                    // so the load waits for a pre-draw pass. Passes that still measure 0 keep the
                    // listener attached for the next pass.
                    bigTeaserArticleImage.getViewTreeObserver().addOnPreDrawListener(
                            new ViewTreeObserver.OnPreDrawListener() {

                                @Override
                                public boolean onPreDraw() {
                                    if (bigTeaserArticleImage.getMeasuredWidth() != 0) {
                                        // The height is the width divided by 1.77 and rounded; a
                                        // width of 354 gives "354x200", which loadBitmap receives
                                        // as the requested size.
                                        String size = bigTeaserArticleImage.getMeasuredWidth() + "x" + Math.round(bigTeaserArticleImage.getMeasuredWidth() / 1.77f);
                                        loadBitmap(imageContent.getUrl(), bigTeaserArticleImage, size, true);
                                        // Removing the listener after the first load keeps later
                                        // draw passes from requesting the bitmap again.
                                        bigTeaserArticleImage.getViewTreeObserver().removeOnPreDrawListener(this);
                                    }
                                    // Returning true lets the current draw pass proceed.
                                    return true;
                                }
                            });
                }
            }
            if(imageContent==null){
                // Without image content the previous bitmap is cleared, so a recycled row shows no
                // old picture.
                bigTeaserArticleImage.setImageBitmap(null);
            }
            if(imageContent!=null)
                imageContent.getUrl();

            if(teaserObject!=null && teaserObject.getMeta()!=null) {
                String backgroundColor = teaserObject.getMeta().getBackground_color();
                // A non-null background color hides the separator even when the color is empty, in
                // which case the background is left as it was. A null color resets the background
                // to white and shows the separator.
                if (backgroundColor != null) {
                    if (!backgroundColor.equals("")) {
                        if (!backgroundColor.startsWith("#"))
                            backgroundColor = "#" + backgroundColor;
                        int color = Color.parseColor(backgroundColor);
                        itemView.setBackgroundColor(color);
                    }
                    if (separator != null)
                        separator.setVisibility(View.INVISIBLE);
                } else {
                    itemView.setBackgroundColor(ResourcesCompat.getColor(itemView.getResources(), R.color.white, null));
                    if (separator != null)
                        separator.setVisibility(View.VISIBLE);
                }
            }
            // Each bind sets a new listener that captures this bind's teaserObject. It only tracks
            // and navigates when the meta carries a URL, and it passes the header text and URL to
            // the analytics map and the URL with its source type to startActivity.
            itemView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                //click data object
                                                if(teaserObject!=null && teaserObject.getMeta()!=null && teaserObject.getMeta().getUrl()!=null) {
                                                    TrackingManager.getInstance().trackEvent(view.getContext(),"big_teaser_click", AppHelper.createAnalyticsMap("",teaserObject.getMeta().getHeader_text(),teaserObject.getMeta().getUrl()));
                                                    startActivity(view,teaserObject.getMeta().getUrl(),teaserObject.getMeta().getSource_type());
                                                }
                                            }
                                        });
        }
    }
}

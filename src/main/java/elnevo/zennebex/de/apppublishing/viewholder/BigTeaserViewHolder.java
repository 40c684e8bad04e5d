/*
 * Binds one big teaser row: the text views, an optional image and the row background are filled
 * from a teaser object, and the row opens a link when tapped. The list overload wraps the list as
 * the children of a new object and hands it to the single-object overload, which does all the
 * work. That method picks the teaser child and its contents by numeric type, and skips everything
 * when the stored hash code matches the new object. The image is loaded later, on the first
 * pre-draw pass with a measured width, through the shared imageContent field.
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

/**
 * viewholder for big teaser item
 */
public class BigTeaserViewHolder extends BaseViewHolder {

    private TextView bigTeaserOverlineTextView;
    private TextView bigTeaserHeadlineTextView;
    private TextView bigTeaserArticleTextTextView;
    private TextView bigTeaserDateAuthorTextView;
    private ImageView bigTeaserArticleImage;

    /**
     * Row divider, shown or hidden by the background branch of fillWithContent and by
     * enableBottomSeparator.
     */
    private View separator;

    /**
     * Kept as a field rather than a local because the pre-draw listener reads it later, when the
     * view has a width.
     */
    private DataObjectContentRefactored imageContent;
    private LinearLayout imageContainerLayout;

    /**
     * constructor with view
     * @param itemView passed view to show as ViewHolder
     */
    public BigTeaserViewHolder(View itemView) {
        super(itemView);
        View rootView = itemView;
        bigTeaserOverlineTextView = rootView.findViewById(R.id.big_teaser_overline);
        bigTeaserHeadlineTextView = rootView.findViewById(R.id.big_teaser_headline);
        bigTeaserArticleTextTextView = rootView.findViewById(R.id.big_teaser_teasertext);
        bigTeaserDateAuthorTextView = rootView.findViewById(R.id.big_teaser_date_author);
        bigTeaserArticleImage = rootView.findViewById(R.id.big_teaser_image);
        separator = rootView.findViewById(R.id.separator_teaser);
        imageContainerLayout = rootView.findViewById(R.id.big_teaser_image_container_layout);

        bigTeaserArticleImage.setImageBitmap(null);
        if (bigTeaserArticleImage != null) {
            // Each instance gets a freshly generated id in place of the id from the layout.
            bigTeaserArticleImage.setId(ViewIdGenerator.generateViewId());
        }
        ImageView arrowImageView = itemView.findViewById(R.id.arrow_image_view);
        View bigTeaserContainer = rootView.findViewById(R.id.big_teaser_container);

        // Press feedback dims the whole row to 60 % opacity and restores it on release or cancel.
        // Returning false leaves the event unconsumed, so the click listener set in
        // fillWithContent still fires.
        itemView.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> object) {
        // The list becomes the children of a new empty object, so the type lookups in the other
        // overload search this list.
        DataObjectRefactored dataObjectRefactored = new DataObjectRefactored();
        ArrayList<DataObjectRefactored> dataObjectContentRefactoredArrayList = object;
        dataObjectRefactored.setChildren(dataObjectContentRefactoredArrayList);
        this.fillWithContent(dataObjectRefactored);
    }

    @Override
    public void fillWithContent(DataObjectRefactored dataObjectRefactored) {
        // A stored value of -1 always rebinds. Otherwise an object whose hash code equals the last
        // bound one is skipped, and the views keep their current state.
        if (getHashCodeOfData() != -1 && dataObjectRefactored.hashCode() == getHashCodeOfData()) {
            return;
        } else {
            // only to reset overline if bigteaser object is not filled corrrect
            bigTeaserOverlineTextView.setText("");
            if (bigTeaserHeadlineTextView != null) bigTeaserHeadlineTextView.setText("");
            if (bigTeaserArticleTextTextView != null) bigTeaserArticleTextTextView.setText("");

            // The hash is stored first, so a later failure in this method still marks the object
            // as bound.
            setHashCodeOfData(dataObjectRefactored.hashCode());
            // The teaser child is the object of type 4. The overline, headline and teaser text
            // come from its contents of types 5, 6 and 7, the author and date from types 23 and
            // 12, and the image from type 11.
            final DataObjectRefactored teaserObject = getDataObjectByType(dataObjectRefactored, 4);
            DataObjectContentRefactored teaserOverlineContent = findContentObjectInDataObject(teaserObject, 5);
            DataObjectContentRefactored teaserHeadlineContent = findContentObjectInDataObject(teaserObject, 6);
            DataObjectContentRefactored teaserContent = findContentObjectInDataObject(teaserObject, 7);

            DataObjectContentRefactored creditAuthorContent = findContentObjectInDataObject(teaserObject, 23);
            DataObjectContentRefactored creditDateContent = findContentObjectInDataObject(teaserObject, 12);
            imageContent = findContentObjectInDataObject(teaserObject, 11);

            if (bigTeaserOverlineTextView != null && teaserOverlineContent != null) {
                bigTeaserOverlineTextView.setText(teaserOverlineContent.getText());
                bigTeaserOverlineTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getBigTeaserOverlineFont());
            }
            if (bigTeaserHeadlineTextView != null && teaserHeadlineContent != null) {

                bigTeaserHeadlineTextView.setText(teaserHeadlineContent.getText());
                bigTeaserHeadlineTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getBigTeaserHeadlineFont());
            }
            if (bigTeaserDateAuthorTextView != null) {
                // The credit line depends on which parts exist. Only a date gives the plain date,
                // and only an author gives the author wrapped in a black font tag. Both go through
                // the big_teaser_credits_string format, with the date first and the tagged author
                // second. Neither leaves an empty string.
                String dateAuthorSource = "";
                if (creditDateContent != null && creditAuthorContent == null) {
                    dateAuthorSource = creditDateContent.getText();
                }
                if (creditDateContent == null && creditAuthorContent != null) {
                    dateAuthorSource = "<font color=\"black\">" + creditAuthorContent.getText() + "</font>";
                }
                if(creditDateContent != null && creditAuthorContent != null) {
                    dateAuthorSource = String.format(bigTeaserArticleTextTextView.getResources().getString(R.string.big_teaser_credits_string),
                            creditDateContent.getText(), "<font color=\"black\">" + creditAuthorContent.getText() + "</font>");
                }
                // A text_color from the author's meta colors the whole credit view.
                if (creditAuthorContent != null) {
                    DataObjectMetaRefactored dataObjectMetaRefactored = creditAuthorContent.getMeta();
                    if (dataObjectMetaRefactored != null) {
                        String textColor = dataObjectMetaRefactored.getText_color();
                        if (textColor != null && !textColor.equals("")) {
                            int textColorInt;
                            // Color.parseColor needs the leading '#', so it is added when missing,
                            // e.g. "ff0000" becomes "#ff0000". Text it cannot parse keeps the
                            // current text color.
                            try {
                                if (!textColor.startsWith("#")) {
                                    textColorInt = Color.parseColor("#" + textColor);
                                } else {
                                    textColorInt = Color.parseColor(textColor);
                                }
                                bigTeaserDateAuthorTextView.setTextColor(textColorInt);
                            } catch (IllegalArgumentException e) {
                                // The current text color is kept.
                            }
                        }
                    }
                }

                // SDK levels above M use the flags overload of Html.fromHtml. Older levels use the
                // single-argument form.
                Spanned styledDateAutorString = null;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    styledDateAutorString = Html.fromHtml(dateAuthorSource, Html.FROM_HTML_MODE_LEGACY);
                } else {
                    styledDateAutorString = Html.fromHtml(dateAuthorSource);
                }
                bigTeaserDateAuthorTextView.setText(styledDateAutorString);
                bigTeaserDateAuthorTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getBigTeaserAuthorDateFont());
            }
            if (bigTeaserArticleTextTextView != null && teaserContent != null) {
                bigTeaserArticleTextTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getBigTeaserArticleFont());
                bigTeaserArticleTextTextView.setText(teaserContent.getText());
            }

            // weights are set to show teaser text in full width if no image has been found
            if (imageContent == null) {
                if (imageContainerLayout != null) {

                    LinearLayout.LayoutParams imageIContainerLayoutParams = (LinearLayout.LayoutParams)imageContainerLayout.getLayoutParams();
                    imageIContainerLayoutParams.weight = 0f;

                    LinearLayout.LayoutParams textViewParams = (LinearLayout.LayoutParams) bigTeaserArticleTextTextView.getLayoutParams();
                    textViewParams.weight = 1f;
                    bigTeaserArticleTextTextView.setLayoutParams(textViewParams);
                    imageContainerLayout.setLayoutParams(imageIContainerLayoutParams);
                }
            } else {
                // With an image, the container and the teaser text get 0.5 each and share the row
                // equally. The params are assigned back so that the changed weights take effect.
                if (imageContainerLayout != null) {

                    LinearLayout.LayoutParams imageIContainerLayoutParams = (LinearLayout.LayoutParams)imageContainerLayout.getLayoutParams();
                    imageIContainerLayoutParams.weight = 0.5f;

                    LinearLayout.LayoutParams textViewParams = (LinearLayout.LayoutParams) bigTeaserArticleTextTextView.getLayoutParams();
                    textViewParams.weight = 0.5f;
                    bigTeaserArticleTextTextView.setLayoutParams(textViewParams);
                    imageContainerLayout.setLayoutParams(imageIContainerLayoutParams);
                }
            }

            // set image, ImageContent is set in templated above (imageContent = ...)
            if (imageContent != null && bigTeaserArticleImage != null) {
                // The request size depends on the measured width, so loading waits for a pre-draw
                // pass with a nonzero width. The listener then removes itself. Returning true
                // lets that frame's draw proceed.
                bigTeaserArticleImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (bigTeaserArticleImage.getMeasuredWidth() != 0) {
                            // The request height is the width divided by 1.77, rounded. For
                            // example, a width of 354 gives round(200.0) = 200 and the size string
                            // "354x200".
                            int imageHeight = Math.round(bigTeaserArticleImage.getMeasuredWidth() / 1.77f);
                            int width = bigTeaserArticleImage.getMeasuredWidth();
                            String imageSize = width + "x" + imageHeight;
                            bigTeaserArticleImage.setImageBitmap(null);
                            // The field is read when the listener runs. A rebind before that
                            // moment loads the newer image, or nothing if the newer object has
                            // none.
                            if (imageContent != null) {
                                loadBitmap(imageContent.getUrl(), bigTeaserArticleImage, imageSize, false);
                            }
                            bigTeaserArticleImage.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        return true;
                    }
                });
            }
            // Without an image, any bitmap left from an earlier item is cleared.
            if (imageContent == null) {
                bigTeaserArticleImage.setImageBitmap(null);
            }

            // Background colors are parsed like text_color, so "ffcc00" becomes "#ffcc00". A
            // colored background hides the separator. An empty or missing color gives white with a
            // visible separator. Without meta, both stay as they are.
            if (teaserObject.getMeta() != null) {
                String backgroundColor = teaserObject.getMeta().getBackground_color();
                int backgroundColorInt;
                if (backgroundColor != null && !backgroundColor.equals("")) {
                    if (backgroundColor != null && !backgroundColor.equals("")) {
                        if (!backgroundColor.startsWith("#")) {
                            backgroundColorInt = Color.parseColor("#" + backgroundColor);
                        } else {
                            backgroundColorInt = Color.parseColor(backgroundColor);
                        }
                        itemView.setBackgroundColor(backgroundColorInt);
                    }
                    if (separator != null) {
                        separator.setVisibility(View.INVISIBLE);
                    }
                } else {
                    itemView.setBackgroundColor(ResourcesCompat.getColor(itemView.getResources(), R.color.white, null));
                    if (separator != null) {
                        separator.setVisibility(View.VISIBLE);
                    }
                }

            }
            // The listener reads the final teaserObject from this bind. Only when its meta has a
            // URL does a click log a "big_teaser_click" event with the header text and URL and
            // then start the activity for that URL and source type.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (teaserObject.getMeta() != null && teaserObject.getMeta().getUrl() != null) {
                        TrackingManager.getInstance().trackEvent(v.getContext(), "big_teaser_click", AppHelper.createAnalyticsMap("",teaserObject.getMeta().getHeader_text() ,
                                teaserObject.getMeta().getUrl()));
                        startActivity(v, teaserObject.getMeta().getUrl(), teaserObject.getMeta().getSource_type());
                    }
                }
            });
        }
    }

    /**
     * enableBottomSeparator
     * @param enable  enable seperator
     */
    public void enableBottomSeparator(boolean enable) {
        // INVISIBLE hides the separator but keeps its space in the layout. Whichever of this
        // method and fillWithContent runs last decides the separator's visibility.
        if (enable) {
            separator.setVisibility(View.VISIBLE);
        } else {
            separator.setVisibility(View.INVISIBLE);
        }
    }
}

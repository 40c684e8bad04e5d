/*
 * Binds an info box with an overline, headline, main text, teaser text, an image and an image
 * caption from a single data object. The list form of fillWithContent delegates to the first
 * element. The single-object form finds child items by numeric type through the base class
 * lookups, turns each text from HTML into a Spanned and assigns it. It defers the image load to
 * the next pre-draw, so the requested size follows the image view's measured width. Fonts are set
 * once in the constructor, except the caption font, which is applied on every bind that has
 * caption text.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import elnevo.zennebex.de.apppublishing.utils.ViewIdGenerator;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class InfoBoxViewHolder extends BaseViewHolder {

    private TextView infoBoxMainText;
    private TextView infoBoxHeadline;
    private ImageView infoBoxImage;
    private TextView infoBoxImageBu;
    private TextView infoBoxOverline;
    private TextView infoBoxTeaserText;

    public InfoBoxViewHolder(final View itemView) {
        super(itemView);
        infoBoxOverline = itemView.findViewById(R.id.info_box_opinion_overline);
        infoBoxOverline.setTypeface(FontManager.getInstance(itemView.getContext()).getInfoBoxOverlineFont());

        infoBoxHeadline = itemView.findViewById(R.id.info_box_opinion_headline);
        infoBoxHeadline.setTypeface(FontManager.getInstance(itemView.getContext()).getInfoBoxHeadlineFont());

        infoBoxMainText = itemView.findViewById(R.id.info_box_opinion_maintext);
        infoBoxMainText.setTypeface(FontManager.getInstance(itemView.getContext()).getInfoBoxMainTextFont());

        infoBoxImage = itemView.findViewById(R.id.info_box_opinion_image);
        infoBoxImageBu = itemView.findViewById(R.id.info_box_opinion_image_bu);

        infoBoxTeaserText = itemView.findViewById(R.id.info_box_opinion_teaser);
        infoBoxTeaserText.setTypeface(FontManager.getInstance(itemView.getContext()).getInfoBoxTeaserFont());
        // setId replaces the layout id with a generated one, so looking up
        // R.id.info_box_opinion_image no longer finds this image view after construction.
        infoBoxImage.setId(ViewIdGenerator.generateViewId());
    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> data) {
        // A null or empty list leaves every view as it was. Only element 0 is bound and any
        // further elements are ignored.
        if(data != null && data.size() > 0) {
            fillWithContent(data.get(0));
        }
    }

    @Override
    public void fillWithContent(DataObjectRefactored data) {
        if(data != null) {

            // Each lookup may return null, and every text assignment below checks its item,
            // content and text before use.
            final DataObjectRefactored headlineItem = findDataObjectByType(data, 6);
            final DataObjectRefactored teaserItem = findDataObjectByType(data, 7);

            final DataObjectRefactored overlineItem = findDataObjectByType(data, 5);
            final DataObjectRefactored mainTextItem = findDataObjectByType(data, 9);

            final ArrayList<DataObjectRefactored> list = findAllDataObjectByType(data, 11);
            DataObjectRefactored imageItem = null;
            for(DataObjectRefactored item: list) {
                if(item.getContent().getUrl().startsWith("http")) {
                    imageItem = item;
                    break;
                }
            }

            // Each text view is only set when its item, content and text exist; otherwise it keeps
            // the text from its previous binding.
            if(teaserItem != null && teaserItem.getContent() != null && teaserItem.getContent().getText() != null) {
                Spanned teaserTextSpanned;
                // From API level 24 (N) the flag-taking fromHtml overload is used, and older
                // devices fall back to the single-argument form. The same split repeats for every
                // text below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    teaserTextSpanned = Html.fromHtml(teaserItem.getContent().getText(), Html.FROM_HTML_MODE_LEGACY);
                } else {
                    teaserTextSpanned = Html.fromHtml(teaserItem.getContent().getText());
                }

                infoBoxTeaserText.setText(teaserTextSpanned);
            }

            if(overlineItem != null && overlineItem.getContent() != null && overlineItem.getContent().getText() != null) {
                Spanned overlineTextSpanned;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    overlineTextSpanned = Html.fromHtml(overlineItem.getContent().getText(), Html.FROM_HTML_MODE_LEGACY);
                } else {
                    overlineTextSpanned = Html.fromHtml(overlineItem.getContent().getText());
                }

                infoBoxOverline.setText(overlineTextSpanned);
            }

            if(headlineItem != null && headlineItem.getContent() != null && headlineItem.getContent().getText() != null) {
                Spanned headlineTextSpanned;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    headlineTextSpanned = Html.fromHtml(headlineItem.getContent().getText(), Html.FROM_HTML_MODE_LEGACY);
                } else {
                    headlineTextSpanned = Html.fromHtml(headlineItem.getContent().getText());
                }

                infoBoxHeadline.setText(headlineTextSpanned);
            }

            if(mainTextItem != null && mainTextItem.getContent() != null && mainTextItem.getContent().getText() != null) {
                Spanned mainTextSpanned;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mainTextSpanned = Html.fromHtml(mainTextItem.getContent().getText(), Html.FROM_HTML_MODE_LEGACY);
                } else {
                    mainTextSpanned = Html.fromHtml(mainTextItem.getContent().getText());
                }

                infoBoxMainText.setText(mainTextSpanned);
            }

            if(imageItem != null) {

                final DataObjectRefactored mediaItemObject = imageItem;

                // Each bind with an image registers a new pre-draw listener. It runs once at the
                // next draw, reads the measured width and then removes itself.
                infoBoxImage.getViewTreeObserver()
                        .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {
                                int originalWidth = infoBoxImage.getMeasuredWidth();
                                // The height is the width divided by 1.77 and rounded. For
                                // example, a width of 720 gives 406.78, which rounds to 407, so
                                // the requested size is "720x407".
                                int imageHeight = Math.round( originalWidth * 1.0f / 1.77f);
                                loadBitmap(mediaItemObject.getContent().getUrl(), infoBoxImage, originalWidth + "x" + imageHeight, true);
                                infoBoxImage.getViewTreeObserver().removeOnPreDrawListener(this);
                                // Returning false cancels the drawing pass that is about to
                                // happen. The view is drawn on a later pass after the load has
                                // started.
                                return false;
                            }
                        });
                // The caption is only replaced when the chosen image item has text. Otherwise
                // infoBoxImageBu keeps whatever an earlier bind put there.
                if(imageItem.getContent() != null && imageItem.getContent().getText() != null) {

                    Spanned imageBuSpanned;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageBuSpanned = Html.fromHtml(imageItem.getContent().getText(), Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        imageBuSpanned = Html.fromHtml(imageItem.getContent().getText());
                    }

                    infoBoxImageBu.setText(imageBuSpanned);
                    infoBoxImageBu.setTypeface(FontManager.getInstance(itemView.getContext()).getMediaBuFont());

                }    
            }
        }
    }
}

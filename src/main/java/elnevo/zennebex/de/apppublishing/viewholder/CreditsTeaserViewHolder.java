/*
 * Binds the teaser text, the credit line and an author image at the top of the detail view from
 * the first object of a list. Content of type 7 gives the teaser text, type 23 the credits and
 * type 11 the image URL. The image column has three states: a loaded image, a default author
 * bitmap when there are credits but no image, or a collapsed column when there is neither.
 * Rebinding an object with the same hash code is skipped. The single-object overload does nothing.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.FontManager;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * ViewHolder for teaser/credits/author item at top of the detail view
 */
public class CreditsTeaserViewHolder extends BaseViewHolder {

    private CircleImageView authorImageView;
    private TextView creditsTextView;
    private TextView teaserTextView;
    private LinearLayout authorImageViewContainer;
    /**
     * Divider next to the author image. It is collapsed together with the image when there is
     * neither an image nor credits.
     */
    private View separator;

    /**
     * constructor
     * @param itemView  rootView
     */
    public CreditsTeaserViewHolder(View itemView) {
        super(itemView);
        authorImageView = itemView.findViewById(R.id.article_detail_author_image);
        creditsTextView = itemView.findViewById(R.id.article_detail_credits_text);
        teaserTextView = itemView.findViewById(R.id.article_detail_teaser);
        authorImageViewContainer = itemView.findViewById(R.id.author_image_container);
        separator = itemView.findViewById(R.id.separator);
    }

    @Override
    public void fillWithContent(DataObjectRefactored dataObjectRefactored) {

    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> objects) {
        // A null or empty list leaves every view unchanged.
        if (objects != null && objects.size() > 0) {
            final DataObjectRefactored teaserCreditsObject = objects.get(0);

            // The same hash-code check as in the other view holders avoids rebinding the same
            // object.
            if (getHashCodeOfData() != -1 && teaserCreditsObject.hashCode() == getHashCodeOfData()) {
                return;
            } else {
                setHashCodeOfData(teaserCreditsObject.hashCode());

                final DataObjectContentRefactored teaserTextContent = findContentObjectInDataObject(teaserCreditsObject, 7);

                final DataObjectContentRefactored creditsContentAuthor = findContentObjectInDataObject(teaserCreditsObject, 23);
                // Authorname is under Type 23
                final DataObjectContentRefactored creditsContent = findContentObjectInDataObject(teaserCreditsObject, 23);
                // Imageurl is under Type 11
                final DataObjectContentRefactored creditsAuthorImageContent = findContentObjectInDataObject(teaserCreditsObject, 11);

                // Visibility and the 0.2 weight are restored on every bind, because a recycled
                // view may still be collapsed from an earlier item without credits.
                authorImageView.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParameterImageViewContainer = (LinearLayout.LayoutParams)authorImageViewContainer.getLayoutParams();
                layoutParameterImageViewContainer.weight = 0.2f;
                authorImageViewContainer.setLayoutParams(layoutParameterImageViewContainer);

                if (creditsAuthorImageContent != null) {
                    // Waits for a measured width before requesting the image. The request is
                    // square, e.g. width 200 gives "200x200". The listener removes itself after
                    // the request, and returning true lets that frame's draw proceed.
                    authorImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Only the width is measured. The height copies it, so a width of 200
                            // requests "200x200".
                            if (authorImageView.getMeasuredWidth() != 0) {
                                int width = authorImageView.getMeasuredWidth();
                                int imageHeight = width;
                                String imageSize = width + "x" + imageHeight;
                                loadBitmap(creditsAuthorImageContent.getUrl(), authorImageView, imageSize, true);

                                authorImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            }
                            return true;
                        }
                    });
                } else if (creditsContent != null && creditsContent.getText() != null) {
                    // With no image URL but a credits text, the bundled default author picture is
                    // shown. It is decoded at DENSITY_DEFAULT instead of the screen density, and
                    // the teaser text gets 20 px of left padding.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
                    Bitmap bmpDefaultAuthor = BitmapFactory.decodeResource(itemView.getResources(), R.drawable.default_author, options);
                    teaserTextView.setPadding(20,0,0,0);
                    authorImageView.setVisibility(View.VISIBLE);
                    authorImageView.setImageBitmap(bmpDefaultAuthor);
                } else {
                    // With neither an image nor credits, the image and separator are GONE and the
                    // weight is 0, so the teaser text takes the freed width with no padding.
                    authorImageView.setVisibility(View.GONE);
                    separator.setVisibility(View.GONE);
                    layoutParameterImageViewContainer.weight = 0;
                    teaserTextView.setPadding(0,0,0,0);
                    authorImageViewContainer.setLayoutParams(layoutParameterImageViewContainer);
                }

                teaserTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getDetailArticleTeaserFont());

                if (teaserTextContent != null) {
                    // The plain text is used first. An empty or null text falls back to the HTML
                    // field, and a null HTML field to an empty string, so Html.fromHtml never gets
                    // null.
                    String html = teaserTextContent.getText();
                    if (html == null || html.equals("")) {
                        html = teaserTextContent.getHtml();
                    }
                    if (html == null) {
                        html = "";
                    }
                    // SDK 24 and above use the flags overload. Older levels use the
                    // single-argument form.
                    if(Build.VERSION.SDK_INT >= 24) {
                        teaserTextView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        teaserTextView.setText(Html.fromHtml(html));
                    }
                } else {
                    teaserTextView.setText("");
                }

                if (creditsContent != null) {
                    creditsTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSmallTeaserDateFont());

                    // Same text, then HTML, then empty fallback as for the teaser text, here
                    // rendered into the credit line.
                    String html = creditsContent.getText();
                    if (html == null || html.equals("")) {
                        html = creditsContent.getHtml();
                    }
                    if (html == null) {
                        html = "";
                    }
                    if(Build.VERSION.SDK_INT >= 24) {
                        creditsTextView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        creditsTextView.setText(Html.fromHtml(html));
                    }
                } else {
                    creditsTextView.setText("");
                }
            }
        }
    }
}

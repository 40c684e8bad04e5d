/*
 * Binds one article data object into a detail screen: header texts, author, date, a parallax hero
 * image, and a vertical content layout built from the object's children as HTML text blocks,
 * publisher ad views, related-content boxes and a share bar. The constructor looks up every view
 * and arms the parallax setup, which runs at once if the image already has a height, or later from
 * a pre-draw listener once it has been measured. The list overload of fillWithContent renders only
 * the first object and skips the rebuild when that object's hashCode equals the one stored in the
 * base holder. Images go through loadBitmap to the base holder's loader, and share taps go through
 * startShare to a system chooser.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import elnevo.zennebex.de.apppublishing.Constants;
import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import elnevo.zennebex.de.apppublishing.utils.ViewIdGenerator;
import elnevo.zennebex.de.apppublishing.utils.customviews.ParallaxNestedScrollView;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectMetaRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;

/**
 * This ViewHolder is used to inflate the detail element of an article list.
 */
public class ArticleViewHolder extends BaseViewHolder
{
    /**
     * The public view references below are resolved once in the constructor from the item view and
     * are then written by fillWithContent on every rebind.
     */
    public TextView overlineTextView;
    public TextView headlineTextView;
    public ImageView authorImageView;
    public TextView teaserTextView;
    public TextView authorTextView;
    public TextView dateTextView;
    public ImageView parallaxScrollingImage;
    public TextView parallaxImageCaption;
    public ParallaxNestedScrollView nestedScrollView;
    public LinearLayout contentView;
    public LinearLayout shareBarContentView;
    public ImageView shareAction;
    public ImageView shareAppIconOne;
    public ImageView shareAppIconTwo;
    public ImageView shareAppIconThree;
    public ImageView shareAppIconFour;
    public ImageView shareAppIconFive;
    /**
     * Holds the five share icon views in the order one to five, filled at the end of the
     * constructor.
     */
    private ImageView[] views;
    private int[] imageResources = {R.drawable.facebook, R.drawable.twitter,
            R.drawable.g_plus, R.drawable.whatsapp, R.drawable.sms };
    int counter = 0;
    /**
     * False after construction and set to true only when initializeForParallax finds the image at
     * least as tall as the scroll view and installs the scroll listener.
     */
    private boolean hasBeenIntialized;


    /**
     * Initialize the views and the parallax image.
     * @param itemView View to initialize.
     */
    public ArticleViewHolder(View itemView) {
        // The base holder keeps itemView, which every lookup below and every later inflation uses
        // as its source of context and resources.
        super(itemView);

        // Every findViewById result is cast without a null check, so the item layout must contain
        // each of these ids with a matching view type or construction fails.
        overlineTextView = (TextView) itemView.findViewById(R.id.article_detail_overline);
        headlineTextView = (TextView) itemView.findViewById(R.id.article_detail_headline);
        authorImageView = (ImageView) itemView.findViewById(R.id.article_detail_author_image);
        teaserTextView = (TextView) itemView.findViewById(R.id.article_detail_teaser);
        authorTextView = (TextView) itemView.findViewById(R.id.article_detail_credits_text);
        dateTextView = (TextView) itemView.findViewById(R.id.article_detail_timestamp);
        shareBarContentView = (LinearLayout) itemView.findViewById(R.id.share_bar_content_view);
        shareAppIconOne = (ImageView) itemView.findViewById(R.id.share_app_icon_one);
        shareAppIconTwo = (ImageView) itemView.findViewById(R.id.share_app_icon_two);
        shareAppIconThree = (ImageView) itemView.findViewById(R.id.share_app_icon_three);
        shareAppIconFour = (ImageView) itemView.findViewById(R.id.share_app_icon_four);
        shareAppIconFive = (ImageView) itemView.findViewById(R.id.share_app_icon_five);
        parallaxScrollingImage = (ImageView) itemView.findViewById(R.id.parallax_scrolling_image);
        parallaxImageCaption = (TextView) itemView.findViewById(R.id.parallax_image_caption);
        nestedScrollView = (ParallaxNestedScrollView) itemView.findViewById(R.id.parallax_nested_scrollview);
        contentView = (LinearLayout) itemView.findViewById(R.id.detail_article_content_view);

        // Wait until the image has been measured before drawing.
        parallaxScrollingImage.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener()
                {

                    // Setup waits for a positive measured height. While the height is still 0 the
                    // listener stays registered and runs again before the next draw, and once
                    // setup runs the listener removes itself so the scroll listener is installed
                    // by this path only once.
                    @Override
                    public boolean onPreDraw()
                    {
                        if (parallaxScrollingImage.getMeasuredHeight() > 0 )
                        {
                            // Init the parallax effect.
                            initializeForParallax();
                            // Remove the OnPreDrawlistener, so it wont trigger again.
                            parallaxScrollingImage.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        // Returning false cancels the current draw pass in both branches, so the
                        // frame in which setup ran is not drawn and the next pass draws with the
                        // new scroll position.
                        return false;
                    }
                });


        // Reset here because the parallax setup below may set it to true during construction.
        hasBeenIntialized =false;
        // Nested scrolling stays off unless initializeForParallax finds a non-negative height
        // difference and turns it on together with the scroll listener.
        nestedScrollView.setNestedScrollingEnabled(false);
        // Before layout the image height is still 0, so setup is then left to the pre-draw
        // callback, which runs with real heights.
        if (parallaxScrollingImage.getHeight() > 0)
        {
            initializeForParallax();
        }
        shareAction = (ImageView) itemView.findViewById(R.id.share_icon);

        // Gathers the five share icons in field order so they can be indexed together.
        views = new ImageView[5];
        views[0] = shareAppIconOne;
        views[1] = shareAppIconTwo;
        views[2] = shareAppIconThree;
        views[3] = shareAppIconFour;
        views[4] = shareAppIconFive;
    }

    /**
     * Inflate the viewholder with the contents of the given data.
     * @param data Dataobjects which contains the contents for the viewholder.
     */

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> data)
    {
        // Get the display information for placing the text views
        float paddingLeft = this.itemView.getResources().getDimension(R.dimen.detail_article_padding_left);
        // The four paddings are read as pixel floats from dimension resources and truncated to int
        // when they are applied to each HTML text block.
        float paddingRight = this.itemView.getResources().getDimension(R.dimen.detail_article_padding_right);
        float paddingTop = this.itemView.getResources().getDimension(R.dimen.slot_default_top_padding);
        float paddingBottom = this.itemView.getResources().getDimension(R.dimen.slot_default_bottom_padding);


        // Remove all views from the content layout.
        if(contentView != null)
        {
            // Runs on every call, ahead of the hash check below, and only when the content layout
            // was found in the item view.
            contentView.removeAllViews();
        }

        // Only take the first data object. We dont display more
        // here
        if (data != null && data.size() > 0)
        {
            // Only index 0 is read. A null or empty list changes nothing beyond the clearing
            // above.
            DataObjectRefactored dataObject = data.get(0);

            // A stored value of -1 counts as no data bound yet. Example: with 42 stored, a new
            // object hashing to 42 skips the whole block, while one hashing to 57 is rebuilt and
            // 57 becomes the stored value.
            if(this.getHashCodeOfData() == -1 || dataObject.hashCode() != this.getHashCodeOfData())
            {
                // Store the hashcode for the data object
                this.setHashCodeOfData(dataObject.hashCode());

                // Get the holding contents from the data object
                DataObjectContentRefactored teaserTextObject = this.findContentObjectInDataObject(dataObject,
                        5);
                // Contents are found by numeric type, and the variable names do not match their
                // use: type 5 later fills the overline view, type 6 the headline view and type 7
                // the teaser view.
                DataObjectContentRefactored contentTextObject = this.findContentObjectInDataObject(dataObject,
                        6);
                DataObjectContentRefactored authorTextObject = this.findContentObjectInDataObject(dataObject,
                        7);

                // The author sub-object is found by type 16. Content type 23 supplies the author
                // name and content type 11 supplies the author image URL.
                DataObjectRefactored authorDataObject = this.getDataObjectByType(dataObject, 16);

                DataObjectContentRefactored authorNameObject = this.findContentObjectInDataObject(authorDataObject,
                        23);
                DataObjectContentRefactored authorImageObject = this.findContentObjectInDataObject(authorDataObject,
                        11);
                DataObjectContentRefactored dateObject = this.findContentObjectInDataObject(dataObject,
                        12);

                // The share object of type 10 is used only after the children loop, where it wires
                // the share bar's click listener.
                DataObjectRefactored shareDataObject = this.getDataObjectByType(dataObject, 10);

                // The sub-object of type 23 holds the hero image. Its content of type 11 gives
                // both the image URL and the caption text.
                DataObjectRefactored parallaxImageDataObject= this.getDataObjectByType(dataObject, 23);
                DataObjectContentRefactored parallaxImageContent = this.findContentObjectInDataObject(parallaxImageDataObject,11);

                // Children are rendered in list order, and each one appends its view to the
                // content layout, so data order becomes on-screen order. Children with meta are
                // dispatched on a layout and type key, and children without meta are rendered only
                // when their type is 9.
                for(DataObjectRefactored child : dataObject.getChildren())
                {
                    DataObjectMetaRefactored meta = child.getMeta();
                    if(meta != null)
                    {
                        // The key is the layout, followed by an underscore and the meta type when
                        // the type is present.
                        String type = meta.getLayout();
                        String subType = meta.getType();

                        if(subType != null)
                        {
                            // Example: layout "a" with type "b" gives "a_b". A null layout with
                            // type "b" gives "null_b", because string concatenation turns null
                            // into the text "null".
                            type+= "_" + subType;
                        }

                        // The key can only be null here when both layout and type are null.
                        // Replacing it with an empty string keeps the equals calls below from
                        // running on null.
                        if(type == null)
                        {
                            type = "";
                        }

                        // If this element is a ad element place the publisher adview.
                        if(type.equals(Constants.listTypes[12]))
                        {
                            // A medium rectangle ad centred in the content layout. Its unit id
                            // comes from the external data key "unit_id" on the content of the
                            // child's type 19 sub-object.
                            PublisherAdView publisherAdView = new PublisherAdView(itemView.getContext());
                            publisherAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                                    , LinearLayout.LayoutParams.WRAP_CONTENT);

                            params.gravity = Gravity.CENTER;
                            publisherAdView.setLayoutParams(params);
                            // The type 19 lookup and getContent are chained without a null check,
                            // so an ad child must carry that sub-object.
                            DataObjectContentRefactored unitIdContent  = this.findDataObjectByType(child, 19)
                                    .getContent();
                            String unitId = unitIdContent.getExternalData("unit_id");
                            publisherAdView.setAdUnitId(unitId);
                            PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder().build();
                            // Each ad view builds and loads its own request before it is attached.
                            // One ad view is created per matching child and rebind.
                            publisherAdView.loadAd(publisherAdRequest);
                            contentView.addView(publisherAdView);
                        }
                        else if(type.equals(Constants.listTypes[7]))
                        {
                            // Banner variant of the ad block: the unit-id lookup is the same, but
                            // it has no gravity, so it takes the content layout's default
                            // horizontal placement.
                            PublisherAdView publisherAdView = new PublisherAdView(itemView.getContext());
                            publisherAdView.setAdSizes(AdSize.BANNER);
                            DataObjectRefactored adDataObject = this.findDataObjectByType(child, 19);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                                    , LinearLayout.LayoutParams.WRAP_CONTENT);
                            publisherAdView.setLayoutParams(params);
                            // Fill with content from the ad unit
                            DataObjectContentRefactored unitIdContent = adDataObject.getContent();
                            String unitId = unitIdContent.getExternalData("unit_id");
                            publisherAdView.setAdUnitId(unitId);
                            PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder().build();
                            publisherAdView.loadAd(publisherAdRequest);
                            contentView.addView(publisherAdView);

                        }
                        else if(type.equals(Constants.listTypes[19]))
                        {
                            // Inflated against the content layout so it receives that parent's
                            // layout params, but it is not attached yet. It is added once all its
                            // items are in place.
                            View relatedContentArea = LayoutInflater.from(itemView.getContext()).
                                    inflate(R.layout.related_content_box_automtic,contentView,false);

                            // Receive the headline.
                            DataObjectRefactored headlineDataObject = this.findDataObjectByType(child, 6);
                            // The box headline is the content of the child's type 6 sub-object.
                            DataObjectContentRefactored headlineContent = headlineDataObject.getContent();
                            TextView headlineText = (TextView)relatedContentArea.findViewById(R.id.related_content_headline);
                            headlineText.setText(headlineContent.getText());

                            // The container is searched for in the whole item view, not in the new
                            // box. When it exists it is emptied first, so it shows only the most
                            // recent automatic box.
                            LinearLayout  relatedContentContainer = (LinearLayout) itemView.findViewById(R.id.related_content_automatic_container);

                            if(relatedContentContainer != null)
                            {
                                relatedContentContainer.removeAllViews();
                            }

                            // Loop through the items, the related content box can have 0-x items.
                            for(DataObjectRefactored relatedItem : child.getChildren())
                            {
                                // Items without meta keep the empty key and are skipped. Unlike
                                // the outer key, a null meta type here yields text ending in
                                // "_null" rather than dropping the suffix.
                                String subType2 = "";
                                DataObjectMetaRefactored relatedMeta = relatedItem.getMeta();
                                if(relatedMeta != null)
                                {
                                    subType2 = relatedMeta.getLayout() +"_" + relatedMeta.getType();
                                }

                                // Check if the item contains a automatic live content
                                if(subType2.equals(Constants.listTypes[20]))
                                {
                                    // Fill in the content from the automatic item.
                                    View automaticItem = LayoutInflater.from(itemView.getContext()).inflate(R.layout.related_content_automatic_view,
                                            contentView,false);

                                    ((LinearLayout) relatedContentArea).addView(automaticItem);

                                    // Fill in content to the item.
                                    TextView articleTeaserOverlineOne = (TextView) automaticItem.findViewById(R.id.article_teaser_overline_item_one);
                                    // The new item has already been added to the box, whose layout
                                    // root is cast to LinearLayout, before these child views are
                                    // looked up and filled.
                                    TextView articleTeaserHeadlineOne = (TextView) automaticItem.findViewById(R.id.article_teaser_headline_item_one);
                                    TextView articleTeaserTeaserTextOne = (TextView) automaticItem.findViewById(R.id.article_teaser_teaser_text_item_one);
                                    TextView articleTeaserDateOne = (TextView) automaticItem.findViewById(R.id.article_teaser_date_item_one);
                                    ImageView articleTeaserThumbnailOne = (ImageView) automaticItem.findViewById(R.id.article_teaser_thumbnail_item_one);

                                    // Fill in corresponding content objects.
                                    DataObjectContentRefactored overlineContent = this.findContentObjectInDataObject(relatedItem, 5);
                                    DataObjectContentRefactored headline = this.findContentObjectInDataObject(relatedItem, 6);
                                    DataObjectContentRefactored teaser = this.findContentObjectInDataObject(relatedItem, 7);
                                    // The thumbnail URL is found two levels down: the item's type
                                    // 15 sub-object, then its type 11 content.
                                    DataObjectContentRefactored imageContent = this.findContentObjectInDataObject(this.getDataObjectByType(relatedItem, 15), 11);


                                    // Each thumbnail gets a freshly generated id before its bitmap
                                    // is requested.
                                    articleTeaserThumbnailOne.setId(ViewIdGenerator.generateViewId());
                                    articleTeaserOverlineOne.setText(overlineContent.getText());
                                    articleTeaserHeadlineOne.setText(headline.getText());
                                    articleTeaserTeaserTextOne.setText(teaser.getText());
                                    // The date is the only optional field. Overline, headline,
                                    // teaser and image content are dereferenced directly, so a
                                    // matching item must provide all four.
                                    DataObjectContentRefactored relatedDate = this.findContentObjectInDataObject(relatedItem, 12);
                                    if(relatedDate != null)
                                    {
                                        articleTeaserDateOne.setText(relatedDate.getDate());
                                    }


                                    // The options argument is passed as null and ignored.
                                    // "100x100" is handed through unchanged as the scaling type
                                    // for the base loader.
                                    this.loadBitmap(imageContent.getUrl(), articleTeaserThumbnailOne, null,"100x100");



                                }
                            }

                            // Place the box into the related content
                            // container if the layout has one, else
                            // into the content view
                            if(relatedContentContainer == null)
                            {
                                contentView.addView(relatedContentArea);
                            }
                            else{
                                relatedContentContainer.addView(relatedContentArea);
                            }

                        }
                        else if(type.equals(Constants.listTypes[21]))
                        {
                            // The manual box is always appended straight to the content layout,
                            // unlike the automatic box, which may go into a separate container.
                            LinearLayout relatedContentManual = (LinearLayout) LayoutInflater.from(itemView.getContext()).inflate(R.layout.related_content_box_manual,contentView,false);
                            // Fill in the headline
                            DataObjectRefactored headlineDataObject = this.findDataObjectByType(child, 6);
                            DataObjectContentRefactored headlineContent = headlineDataObject.getContent();
                            TextView headlineText = (TextView)relatedContentManual.findViewById(R.id.related_content_headline);
                            headlineText.setText(headlineContent.getText());


                            // Loop through the items, the related content box can have 0-x items.
                            for(DataObjectRefactored relatedItem : child.getChildren())
                            {
                                String subType2 = "";
                                DataObjectMetaRefactored relatedMeta = relatedItem.getMeta();
                                if(relatedMeta != null)
                                {
                                    subType2 = relatedMeta.getLayout() +"_" + relatedMeta.getType();
                                }
                                // Only items whose key matches this list type are inflated. Each
                                // one is appended to the box in data order and, unlike the
                                // automatic items, shows no date.
                                if(subType2.equals(Constants.listTypes[22]))
                                {
                                    LinearLayout manualTeaserItem = (LinearLayout) LayoutInflater.from(itemView.getContext()).inflate(R.layout.related_content_manual_view,
                                            relatedContentManual,false);

                                    TextView articleTeaserOverlineOne = (TextView) manualTeaserItem.findViewById(R.id.article_teaser_overline_item_one);
                                    TextView articleTeaserHeadlineOne = (TextView) manualTeaserItem.findViewById(R.id.article_teaser_headline_item_one);
                                    TextView articleTeaserTeaserTextOne = (TextView) manualTeaserItem.findViewById(R.id.article_teaser_teaser_text_item_one);
                                    ImageView articleTeaserThumbnailOne = (ImageView) manualTeaserItem.findViewById(R.id.article_teaser_thumbnail_item_one);

                                    DataObjectContentRefactored overlineContent = this.findContentObjectInDataObject(relatedItem, 5);
                                    DataObjectContentRefactored headline = this.findContentObjectInDataObject(relatedItem, 6);
                                    DataObjectContentRefactored teaser = this.findContentObjectInDataObject(relatedItem, 7);
                                    DataObjectContentRefactored imageContent = this.findContentObjectInDataObject(this.getDataObjectByType(relatedItem, 15), 11);

                                    articleTeaserThumbnailOne.setId(ViewIdGenerator.generateViewId());
                                    articleTeaserOverlineOne.setText(overlineContent.getText());
                                    articleTeaserHeadlineOne.setText(headline.getText());
                                    articleTeaserTeaserTextOne.setText(teaser.getText());
                                    this.loadBitmap(imageContent.getUrl(), articleTeaserThumbnailOne, null, "100x100");

                                    // Add item to list-item
                                    relatedContentManual.addView(manualTeaserItem);
                                }
                            }
                            // Add the related content area to the
                            // list-item
                            contentView.addView(relatedContentManual);

                        }
                        else if(type.equals(Constants.listTypes[10]))
                        {
                            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
                            inflater.inflate(R.layout.share_bar_layout, contentView,false);

                            // The share texts come from the child's type 10 sub-object: content
                            // type 6 gives the subject, type 9 the main text and type 16 the URL.
                            DataObjectRefactored shareContainerObject = this.getDataObjectByType(child, 10);
                            DataObjectContentRefactored headline = this.findContentObjectInDataObject(shareContainerObject, 6);
                            DataObjectContentRefactored mainText = this.findContentObjectInDataObject(shareContainerObject, 9);
                            DataObjectContentRefactored appImage = this.findContentObjectInDataObject(shareContainerObject, 16);

                            // A view holds one click listener, so if the article also has a
                            // top-level share object, the listener set after the loop replaces
                            // this one.
                            LinearLayout iconContainer = this.shareBarContentView;

                            if(iconContainer != null)
                            {
                                iconContainer.setOnClickListener(new View.OnClickListener()
                                {
                                    // The captured contents are read only at tap time. Example:
                                    // main text "Read" and URL "u" are shared as "Read: u", with
                                    // the headline as the subject.
                                    @Override
                                    public void onClick(View v)
                                    {
                                        // on click start share
                                        startShare(headline.getText(), mainText.getText() + ": " + appImage.getUrl());
                                    }
                                });
                            }

                        }
                    }
                    else {
                        // Children without meta are turned into views only when their type is 9.
                        // All other types are dropped without a view.
                        if(child.getType() == 9)
                        {
                            TextView text = new TextView(this.itemView.getContext());
                            // Each text block gets its own padding, because the content layout
                            // itself adds none between the blocks.
                            text.setPadding((int)paddingLeft,(int)paddingTop, (int)paddingRight, (int)paddingBottom);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT );
                            text.setLayoutParams(params);


                            // From API 24 the flag-taking overload of Html.fromHtml is used. Older
                            // devices fall back to the single-argument form.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            {
                                text.setText(Html.fromHtml(child.getContent().getHtml(), Html.FROM_HTML_MODE_LEGACY));
                            }
                            else{
                                text.setText(Html.fromHtml(child.getContent().getHtml()));
                            }


                            // The colour is resolved against the current theme. The size is set in
                            // raw pixels because getDimension has already converted the resource
                            // to pixels, so no second scaling is applied.
                            text.setTextColor(ResourcesCompat.getColor(this.itemView.getResources(), R.color.detail_article_text_color, this.itemView.getContext().getTheme()));
                            text.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.itemView.getResources().getDimension(R.dimen.detail_article_maintext_textsize));
                            // The font comes from the FontManager instance for this context, as do
                            // the header fonts below.
                            Typeface textFace = FontManager.getInstance(this.itemView.getContext()).getDetailArticleTextFont();
                            text.setTypeface(textFace);
                            contentView.addView(text);


                        }
                    }
                }

                // Runs after all children are rendered. Here the shared URL comes from content
                // type 16, while the content of type 11 is fetched but never read by the listener.
                if (shareDataObject != null)
                {
                    final DataObjectContentRefactored appImage = this.findContentObjectInDataObject(shareDataObject, 11);
                    final DataObjectContentRefactored headline = this.findContentObjectInDataObject(shareDataObject, 6);
                    final DataObjectContentRefactored mainText = this.findContentObjectInDataObject(shareDataObject, 9);
                    final DataObjectContentRefactored link = this.findContentObjectInDataObject(shareDataObject,16);

                    LinearLayout icon = shareBarContentView;

                    if(icon != null)
                    {
                        icon.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // on click start share
                                startShare(headline.getText(), mainText.getText() + ": " + link.getUrl());
                            }
                        });
                    }

                    for(int i = 0; i< imageResources.length;i++)
                    {
                    }

                }


                // The image and caption are updated only when hero content exists. Otherwise the
                // views keep whatever an earlier bind set.
                if(parallaxImageContent != null)
                {
                    this.loadBitmap(parallaxImageContent.getUrl(), parallaxScrollingImage, null, "100x100" );
                    parallaxImageCaption.setText(parallaxImageContent.getText());
                }


                // The type 5 content is read without a null check, as are types 6 and 7 below, so
                // an article must carry all three.
                overlineTextView.setText(teaserTextObject.getText());

                Typeface customTypeface = FontManager.getInstance(this.itemView.getContext()).getDetailArticleOverlineFont();
                overlineTextView.setTypeface(customTypeface);


                headlineTextView.setText(contentTextObject.getText());

                customTypeface = FontManager.getInstance(this.itemView.getContext()).getDetailArticleHeadlineFont();
                headlineTextView.setTypeface(customTypeface);

                teaserTextView.setText(authorTextObject.getText());

                // This small teaser date font is reused for the teaser, the author name and the
                // date.
                customTypeface = FontManager.getInstance(this.itemView.getContext()).getSmallTeaserDateFont();
                teaserTextView.setTypeface(customTypeface);

                // The author name and the date below are optional. When either is missing, its
                // view keeps its previous text.
                if(authorNameObject != null)
                {
                    authorTextView.setText(authorNameObject.getText());
                    authorTextView.setTypeface(customTypeface);
                }

                // Give the author image a generated id once, then set the flag.
                if(!this.isIdHasBeenGenerated())
                {
                    // The id is generated only once per holder, and the base holder's flag keeps
                    // later rebinds from replacing it.
                    authorImageView.setId(ViewIdGenerator.generateViewId());
                    this.setIdHasBeenGenerated(true);
                }

                if(authorImageObject != null)
                {
                    // The author image goes through the same loader path and scaling type as the
                    // thumbnails.
                    this.loadBitmap(authorImageObject.getUrl(), authorImageView, null, "100x100");
                }

                if(dateObject != null)
                {
                    dateTextView.setText(dateObject.getDate());
                    dateTextView.setTypeface(customTypeface);
                }
            }
        }
    }

    /**
     * Loads the image from the given URL into the target view by the base
     * viewholder's loader.
     * @param src URL of the image.
     * @param target Target ImageView that displays the image.
     * @param options Bitmap options, not used.
     * @param scalingType Resolution for downsizing the bitmaps.
     */
    public void loadBitmap(String src, ImageView target, BitmapFactory.Options options, String scalingType)
    {
        // Drops the options argument and forwards the URL, target and scaling type, with true, to
        // the base holder's loader.
        super.loadBitmap(src, target, scalingType, true);
    }

    /**
     * Starts an chooser to select an app to share the content url.
     * @param description Description of the URL to be shared.
     * @param link Text to be shared, containing the URL.
     */
    private void startShare(String description, String link)
    {
        // A plain-text send intent: the subject carries the description and the body carries the
        // text with the URL.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, description);
        shareIntent.putExtra(Intent.EXTRA_TEXT, link);
        // The flags are set on the wrapped send intent, not on the chooser intent that
        // createChooser returns.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED| Intent.FLAG_ACTIVITY_NEW_TASK);

        // The chooser is opened through the startActivity provided by the base holder, with a
        // fixed title string.
        startActivity(Intent.createChooser(shareIntent,"TEILEN"));
    }


    /**
     * Init function for the parallactic scrolling image.
     */
    private void initializeForParallax()
    {
        //  Get display information
        int baseHeight = this.nestedScrollView.getContext().getResources().getDisplayMetrics().heightPixels;
        // All three heights are in pixels. baseHeight is the display height, frameHeight the image
        // height and screenHeight the scroll view height.
        int frameHeight = this.parallaxScrollingImage.getHeight();
        int screenHeight = this.nestedScrollView.getHeight();
        // Example: an image 1200 tall in a scroll view 800 tall gives a diff of 400. On a display
        // 2000 tall the factor below is 400/2000 = 0.2.
        final int diff = frameHeight - screenHeight;

        final int[] location = new int[2];
        // location[1] is the scroll view's top edge in window coordinates. The checks below
        // compare it with 0 and with the display height.
        this.nestedScrollView.getLocationInWindow(location);

        // If the top of the scrollview is 0, we scroll to the offset of the image
        if(location[1] == 0)
        {
            // With the top flush against the window, the view scrolls by the full height
            // difference, which shows the image's lower part.
            this.nestedScrollView.scrollTo(0, diff);
        }

        if(location[1] == baseHeight)
        {

            // With the top exactly at the display height, the scroll resets to 0, which shows the
            // image's upper part.
            this.nestedScrollView.scrollTo(0,0);

        }

        if(diff >= 0)
        {
            // Multiplying by 1.0f forces floating-point division. Integer division would give 0
            // whenever the image is shorter than the display.
            final float factor = diff * 1.0f / baseHeight;
            this.nestedScrollView.setNestedScrollingEnabled(true);
            this.nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener()
            {
                // Starts at 0, so a first callback with the top at window y 0 does not scroll.
                int lastScrolledTo = 0;

                @Override
                public void onScrollChanged()
                {
                    int[] location = new int[2];
                    nestedScrollView.getLocationInWindow(location);

                    // Make sure the left top location has changed
                    if(lastScrolledTo != location[1])
                    {
                        // Maps window position to scroll offset. With a factor of 0.2, a top edge
                        // at window y 500 scrolls the view to Math.round(100.0) = 100.
                        nestedScrollView.scrollTo(0,Math.round(factor * location[1]));
                        lastScrolledTo = location[1];
                    }
                }
            });

            this.hasBeenIntialized = true;
        }
        else
        {
            // The image is shorter than the scroll view, for example 600 against 800, so the
            // scroll view is resized to the image height with width -1 (MATCH_PARENT). No scroll
            // listener is added and nested scrolling stays off.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,frameHeight);
            this.nestedScrollView.setLayoutParams(params);
        }
    }

    /**
     * Does nothing. Content reaches this holder only through the list overload.
     */
    @Override
    public void fillWithContent(DataObjectRefactored data)
    {
    }
}

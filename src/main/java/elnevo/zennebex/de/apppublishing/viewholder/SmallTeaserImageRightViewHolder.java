/*
 * Binds one teaser row with text and a right-hand thumbnail from the first element of a data list,
 * and opens that item's target on click. The constructor looks up the views, applies the
 * small-teaser fonts and adds press dimming. fillWithContent fills the views from content objects
 * found by type number and stores the bound object's hash, so an unchanged object is not bound
 * again. The thumbnail loads only after layout has measured it, so the requested size matches the
 * drawn width. enableBottomSeparator can be called at any time to show or hide the optional
 * separator.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.view.MotionEvent;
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

public class SmallTeaserImageRightViewHolder extends BaseViewHolder {
  private TextView overlineTextView;
  private TextView headlineTextView;
  private TextView teaserDateTime;
  private TextView teaserTextView;
  private ImageView thumbnailImageView;
  private View separator;
  /**
   * Updated only when a separator view exists; the constructor reads it before any caller can
   * change it.
   */
  private boolean isSeparatorEnabled = false;

  public SmallTeaserImageRightViewHolder(View itemView) {
    super(itemView);
    overlineTextView = (TextView) itemView.findViewById(R.id.article_teaser_overline_item_one);
    headlineTextView = (TextView) itemView.findViewById(R.id.article_teaser_headline_item_one);
    teaserTextView = (TextView) itemView.findViewById(R.id.article_teaser_teaser_text_item_one);
    teaserDateTime = (TextView) itemView.findViewById(R.id.article_teaser_date_item_one);
    thumbnailImageView =
        (ImageView) itemView.findViewById(R.id.article_teaser_thumbnail_item_one);
    separator = itemView.findViewById(R.id.separator_teaser);

    overlineTextView.setTypeface(
        FontManager.getInstance(itemView.getContext()).getSmallTeaserOverlineFont());

    headlineTextView.setTypeface(
        FontManager.getInstance(itemView.getContext()).getSmallTeaserHeadlineFont());

    teaserTextView.setTypeface(
        FontManager.getInstance(itemView.getContext()).getSmallTeaserTeaserFont());


    teaserDateTime.setTypeface(
        FontManager.getInstance(itemView.getContext()).getSmallTeaserDateFont());

    // Dims the row to 60% opacity while pressed and restores full opacity on release or cancel;
    // returning false leaves the event unconsumed, so the click listener set in fillWithContent
    // still fires.
    itemView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            v.setAlpha(0.6f);
            break;
          case MotionEvent.ACTION_UP:
            v.setAlpha(1.0f);
            break;
          case MotionEvent.ACTION_CANCEL:
            v.setAlpha(1.0f);
            break;
        }
        return false;
      }
    });

    // isSeparatorEnabled is still false at this point, so a present separator starts hidden until
    // enableBottomSeparator(true) is called.
    if (separator != null) {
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

  /**
   * Die Methode füllt den Teaser mit den Inhalten des ersten Datenobjekts
   *
   * @param dataObjectRefactoredArrayList Inhalt für den Teaser
   */
  @Override
  public void fillWithContent(ArrayList<DataObjectRefactored> dataObjectRefactoredArrayList) {
    // A null or empty list leaves the views as they were; only index 0 is used and further
    // elements are ignored.
    if ((dataObjectRefactoredArrayList != null) && (dataObjectRefactoredArrayList.size() > 0)) {
      final DataObjectRefactored dataObject = dataObjectRefactoredArrayList.get(0);
      // Rebinds when nothing has been stored yet (-1) or the first object's hashCode differs from
      // the stored one; an equal hash skips all work, including the image load and the listener
      // setup.
      if ((getHashCodeOfData() == -1) || (dataObject.hashCode() != getHashCodeOfData())) {
        // The overline is cleared here; headline, teaser text and date are cleared below when the
        // new object has no matching content.
        overlineTextView.setText("");
        setHashCodeOfData(dataObject.hashCode());
        // Content types 5, 6, 7, 12 and 11 feed the overline, headline, teaser text, date and
        // thumbnail; a missing type yields null and the matching view is emptied or gets no image.
        final DataObjectContentRefactored overlineDataObjectContent =
            findContentObjectInDataObject(dataObject, 5);
        final DataObjectContentRefactored headLineDataObjectContent =
            findContentObjectInDataObject(dataObject, 6);
        final DataObjectContentRefactored teaserDataObjectContent =
            findContentObjectInDataObject(dataObject, 7);
        final DataObjectContentRefactored dataObjectContent =
            findContentObjectInDataObject(dataObject, 12);
        final DataObjectContentRefactored mediaItemRelatedContent =
            findContentObjectInDataObject(dataObject, 11);

        thumbnailImageView.setId(ViewIdGenerator.generateViewId());

        if (overlineDataObjectContent != null) {
          overlineTextView.setText(overlineDataObjectContent.getText());
        }

        if (headLineDataObjectContent != null) {
          headlineTextView.setText(headLineDataObjectContent.getText());
        } else {
          headlineTextView.setText("");
        }

        if (teaserDataObjectContent != null) {
          teaserTextView.setText(teaserDataObjectContent.getText());
        } else {
          teaserTextView.setText("");
        }

        if (teaserDateTime != null) {
          if (dataObjectContent != null) {
            teaserDateTime.setText(dataObjectContent.getText());
          } else {
            teaserDateTime.setText("");
          }
        }

        // Clears the previous picture first, so a reused row shows no stale image while the new
        // one loads.
        thumbnailImageView.setImageBitmap(null);

        if (mediaItemRelatedContent != null) {
          // The measured width is 0 before layout, so the listener waits for the first pre-draw
          // that has a width. It then builds a square size, for example "240x240" for a width of
          // 240, loads the bitmap once and unregisters itself.
          thumbnailImageView.getViewTreeObserver().addOnPreDrawListener(
              new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                  if (thumbnailImageView.getMeasuredWidth() != 0) {
                    String imageWith = thumbnailImageView.getMeasuredWidth() + "x" +
                        thumbnailImageView.getMeasuredWidth();

                    loadBitmap(mediaItemRelatedContent.getUrl(), thumbnailImageView, imageWith,
                        true);

                    thumbnailImageView.getViewTreeObserver().
                        removeOnPreDrawListener(this);
                  }
                  // Returning true lets this drawing pass proceed.
                  return true;
                }
              });
        }

        final DataObjectMetaRefactored meta = dataObject.getMeta();
        // Without meta, the row gets no click listener.
        if (meta != null) {
          // A click does nothing when the meta has no URL; otherwise it records a tracking event
          // with the current headline text and the URL, then opens the URL using the meta's source
          // type.
          this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              if (meta.getUrl() != null) {
                TrackingManager.getInstance().trackEvent(v.getContext(),
                    "small_teaser_click",
                    AppHelper.createAnalyticsMap("",
                        headlineTextView.getText().toString(),
                        meta.getUrl()
                    ));
                startActivity(v, meta.getUrl(), meta.getSource_type());
              }
            }
          });
        } else {
          this.itemView.setOnClickListener(null);
        }
      }
    }
  }

  /**
   * When the layout has no separator view, the call is ignored and the flag is not updated either.
   */
  public void enableBottomSeparator(boolean enabled) {
    if (separator != null) {
      if (enabled) {
        separator.setVisibility(View.VISIBLE);
      } else {
        separator.setVisibility(View.GONE);
      }
      isSeparatorEnabled = enabled;
    }
  }
}

/*
 * Binds a row holding two small teasers from the first two elements of a data list; each teaser
 * has an overline, headline, date, optional teaser text and a thumbnail. The constructor caches
 * the views, gives each thumbnail a generated id and makes it visible, and adds press dimming to
 * the first container. fillWithContent sums the hashes of the bound elements to decide whether
 * anything changed. It then clears every view and listener, fills teaser one from element 0, and
 * fills teaser two from element 1 when that element exists. A click on either container tracks an
 * event and opens that teaser's meta URL.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.view.MotionEvent;
import android.view.View;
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

/**
 * Liste mit zwei kleinen Teasern. Die Container sind klickbar.
 */
public class SmallTeaserViewHolder extends BaseViewHolder {
  /**
   * Clickable area of the first teaser; it is also the only container that gets press dimming.
   */
  private View containerOne;
  private TextView overlineTeaserOneTextView;
  private TextView headlineTeaserOneTextView;
  private TextView dateTeaserOneTextView;
  private ImageView thumbnailTeaserOneImageView;

  private TextView overlineTeaserTwoTextView;
  private TextView headlineTeaserTwoTextView;
  private TextView dateTeaserTwoTextView;
  private ImageView thumbnailTeaserTwoImageView;
  private View containerTwo;
  private TextView teaserTextTeaserOneTextView;
  private TextView teaserTextTeaserTwoTextView;

  public SmallTeaserViewHolder(View itemView) {
    super(itemView);
    overlineTeaserOneTextView =
        (TextView) itemView.findViewById(R.id.article_teaser_overline_item_one);
    headlineTeaserOneTextView =
        (TextView) itemView.findViewById(R.id.article_teaser_headline_item_one);
    dateTeaserOneTextView = (TextView) itemView.findViewById(R.id.article_teaser_date_item_one);
    thumbnailTeaserOneImageView =
        (ImageView) itemView.findViewById(R.id.article_teaser_thumbnail_item_one);
    // Each holder gives its thumbnails fresh generated ids; the second thumbnail gets one only
    // when the layout contains it.
    thumbnailTeaserOneImageView.setId(ViewIdGenerator.generateViewId());
    thumbnailTeaserOneImageView.setVisibility(View.VISIBLE);
    teaserTextTeaserOneTextView = (TextView) itemView.findViewById(R.id.article_teaser_teaser_text_item_one);

    overlineTeaserTwoTextView =
        (TextView) itemView.findViewById(R.id.article_teaser_overline_item_two);
    headlineTeaserTwoTextView =
        (TextView) itemView.findViewById(R.id.article_teaser_headline_item_two);
    dateTeaserTwoTextView = (TextView) itemView.findViewById(R.id.article_teaser_date_item_two);
    thumbnailTeaserTwoImageView =
        (ImageView) itemView.findViewById(R.id.article_teaser_thumbnail_item_two);
    if (thumbnailTeaserTwoImageView != null) {
      thumbnailTeaserTwoImageView.setId(ViewIdGenerator.generateViewId());
      thumbnailTeaserTwoImageView.setVisibility(View.VISIBLE);
    }
    teaserTextTeaserTwoTextView = (TextView) itemView.findViewById(R.id.article_teaser_teaser_text_item_two);

    containerOne = itemView.findViewById(R.id.container_small_teaser_item_one);
    containerTwo = itemView.findViewById(R.id.container_small_teaser_item_two);
    // Dims the first container to 60% opacity while pressed and restores it on release or cancel;
    // returning false lets the click listener still receive the event.
    containerOne.setOnTouchListener(new View.OnTouchListener() {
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
  }

  @Override
  public void fillWithContent(DataObjectRefactored data) {
    //hier nicht zu verwenden
  }

  @Override
  public void fillWithContent(
      ArrayList<DataObjectRefactored> dataObjectRefactoredArrayList) {
    if ((dataObjectRefactoredArrayList != null) && (dataObjectRefactoredArrayList.size() > 0)) {
      // The change check uses the sum of the first one or two hashCodes, for example 10 and 32
      // give 42; elements past index 1 affect neither the check nor the display.
      int hashCode = 0;
      if (dataObjectRefactoredArrayList.size() > 1) {
        hashCode =
            dataObjectRefactoredArrayList.get(0).hashCode() + dataObjectRefactoredArrayList.get(
                1).hashCode();
      } else if (dataObjectRefactoredArrayList.size() == 1) {
        hashCode = dataObjectRefactoredArrayList.get(0).hashCode();
      }

      // A stored -1 or a different sum triggers a full rebind; an equal sum leaves everything as
      // it was, click listeners included.
      if ((getHashCodeOfData() == -1) || (hashCode != getHashCodeOfData())) {
        // All texts, thumbnails and click listeners are cleared before the new content is bound.
        overlineTeaserOneTextView.setText("");
        overlineTeaserTwoTextView.setText("");
        headlineTeaserOneTextView.setText("");
        headlineTeaserTwoTextView.setText("");
        dateTeaserOneTextView.setText("");
        dateTeaserTwoTextView.setText("");
        thumbnailTeaserOneImageView.setImageDrawable(null);
        if (thumbnailTeaserTwoImageView != null) {
          thumbnailTeaserTwoImageView.setImageDrawable(null);
        }
        if (teaserTextTeaserOneTextView != null) {
          teaserTextTeaserOneTextView.setText("");
        }
        if (teaserTextTeaserTwoTextView != null) {
          teaserTextTeaserTwoTextView.setText("");
        }
        containerOne.setOnClickListener(null);
        if (containerTwo != null) {
          containerTwo.setOnClickListener(null);
        }
        // Stored before binding, so a later call with the same elements is skipped.
        setHashCodeOfData(hashCode);
        DataObjectRefactored dataObjectRefactoredOne = dataObjectRefactoredArrayList.get(0);
        final DataObjectContentRefactored overlineTextViewDataObjectContentOne =
            findContentObjectInDataObject(dataObjectRefactoredOne, 5);
        final DataObjectContentRefactored headlineTeaserOneTextViewDataObjectContent =
            findContentObjectInDataObject(dataObjectRefactoredOne, 6);
        final DataObjectContentRefactored dateTeaserTextViewDataObjectContent =
            findContentObjectInDataObject(dataObjectRefactoredOne, 12);
        // The thumbnail URL comes from content type 11 of a nested data object of type 0, not from
        // the teaser object itself as the text fields do.
        DataObjectRefactored dataObject =
            findDataObjectByType(dataObjectRefactoredOne, 0);
        final DataObjectContentRefactored dataObjectContentImageUrl =
            findContentObjectInDataObject(dataObject, 11);
        final DataObjectContentRefactored teaserTextTeaserTextViewDataObjectOneContent =
            findContentObjectInDataObject(dataObjectRefactoredOne, 7);

        // Each font is applied only when content of that type exists; otherwise the view keeps its
        // emptied text and its current typeface.
        if (overlineTextViewDataObjectContentOne != null) {
          overlineTeaserOneTextView.setText(overlineTextViewDataObjectContentOne.getText());
          overlineTeaserOneTextView.setTypeface(
              FontManager.getInstance(itemView.getContext()).getSmallTeaserOverlineFont());
        }

        if (headlineTeaserOneTextViewDataObjectContent != null) {
          headlineTeaserOneTextView.setText(
              headlineTeaserOneTextViewDataObjectContent.getText());
          headlineTeaserOneTextView.setTypeface(
              FontManager.getInstance(itemView.getContext()).getSmallTeaserHeadlineFont());
        }

        // The date view shows the content's getDate value rather than getText.
        if (dateTeaserTextViewDataObjectContent != null) {
          dateTeaserOneTextView.setText(dateTeaserTextViewDataObjectContent.getDate());
          dateTeaserOneTextView.setTypeface(
              FontManager.getInstance(itemView.getContext()).getSmallTeaserDateFont());
        }

        // Thumbnails are requested at a fixed "100x100" size, without waiting for layout.
        if (dataObjectContentImageUrl != null) {
          loadBitmap(dataObjectContentImageUrl.getUrl(),
              thumbnailTeaserOneImageView,
              "100x100",
              true);
        }

        if ((teaserTextTeaserOneTextView != null) && (teaserTextTeaserTextViewDataObjectOneContent != null)) {
          teaserTextTeaserOneTextView
              .setText(teaserTextTeaserTextViewDataObjectOneContent.getText());
          teaserTextTeaserOneTextView.setTypeface(
              FontManager.getInstance(itemView.getContext()).getSmallTeaserTeaserFont());
        }

        // A click records "small_teaser_click" with three empty analytics values, then opens the
        // meta URL with its source type.
        final DataObjectMetaRefactored metaOne = dataObjectRefactoredOne.getMeta();
        // Without meta, the container has no click listener.
        if (metaOne != null) {
          containerOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              TrackingManager.getInstance().trackEvent(v.getContext(),
                  "small_teaser_click",
                  AppHelper.createAnalyticsMap("", "", ""));

              startActivity(v, metaOne.getUrl(), metaOne.getSource_type());
            }
          });
        }

        // With a single element, teaser two stays empty and its container keeps the null listener
        // set while clearing.
        if (dataObjectRefactoredArrayList.size() > 1) {
          DataObjectRefactored dataObjectRefactoredTwo = dataObjectRefactoredArrayList.get(1);
          final DataObjectContentRefactored overlineTextViewDataObjectContentTwo =
              findContentObjectInDataObject(dataObjectRefactoredTwo, 5);
          final DataObjectContentRefactored headlineTeaserTextViewDataObjectContentTwo =
              findContentObjectInDataObject(dataObjectRefactoredTwo, 6);
          final DataObjectContentRefactored dateTeaserTextViewDataObjectContentTwo =
              findContentObjectInDataObject(dataObjectRefactoredTwo, 12);
          // Same nested lookup as for teaser one: the image comes from the type-0 child object.
          DataObjectRefactored dataObjectTwo =
              findDataObjectByType(dataObjectRefactoredTwo, 0);
          final DataObjectContentRefactored dataObjectContentImageUrlTwo =
              findContentObjectInDataObject(dataObjectTwo, 11);
          final DataObjectContentRefactored teaserTextTeaserTextViewDataObjectTwoContent =
              findContentObjectInDataObject(dataObjectRefactoredTwo, 7);

          if (overlineTextViewDataObjectContentTwo != null) {
            overlineTeaserTwoTextView.setText(overlineTextViewDataObjectContentTwo.getText());
            overlineTeaserTwoTextView.setTypeface(
                FontManager.getInstance(itemView.getContext()).getSmallTeaserOverlineFont());
          }

          if (headlineTeaserTextViewDataObjectContentTwo != null) {
            headlineTeaserTwoTextView
                .setText(headlineTeaserTextViewDataObjectContentTwo.getText());
            headlineTeaserTwoTextView.setTypeface(
                FontManager.getInstance(itemView.getContext()).getSmallTeaserHeadlineFont());
          }

          if (dateTeaserTextViewDataObjectContentTwo != null) {
            dateTeaserTwoTextView.setText(dateTeaserTextViewDataObjectContentTwo.getDate());
            dateTeaserTwoTextView.setTypeface(
                FontManager.getInstance(itemView.getContext()).getSmallTeaserDateFont());
          }

          if (dataObjectContentImageUrlTwo != null) {

            loadBitmap(dataObjectContentImageUrlTwo.getUrl(),
                thumbnailTeaserTwoImageView,
                "100x100",
                true);
          }

          if ((teaserTextTeaserTwoTextView != null) && (teaserTextTeaserTextViewDataObjectTwoContent != null)) {
            teaserTextTeaserTwoTextView
                .setText(teaserTextTeaserTextViewDataObjectTwoContent.getText());
            teaserTextTeaserTwoTextView.setTypeface(
                FontManager.getInstance(itemView.getContext()).getSmallTeaserTeaserFont());
          }

          final DataObjectMetaRefactored metaTwo = dataObjectRefactoredTwo.getMeta();
          // The second container may be missing from the layout, so the listener is set only when
          // both the container and the meta exist.
          if ((metaTwo != null) && (containerTwo != null)) {
            containerTwo.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                TrackingManager.getInstance().trackEvent(v.getContext(),
                    "small_teaser_click",
                    AppHelper.createAnalyticsMap("", "", ""));

                startActivity(v, metaTwo.getUrl(), metaTwo.getSource_type());
              }
            });
          }
        }
      }
    }
  }
}

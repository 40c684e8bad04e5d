package elnevo.zennebex.de.apppublishing.viewholder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import elnevo.zennebex.de.apppublishing.EPaperDetailActivity;
import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.AppHelper;
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import elnevo.zennebex.de.apppublishing.utils.ImageLoader;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class EPaperViewHolder extends BaseViewHolder {

  private LinearLayout ePaperContainer;
  private ImageView ePaperImageViewOne;
  private TextView dateTextFirstItem;
  private TextView overlineFirstItem;
  /**
   * Drawable id resolved from the content URL inside the pre-draw listener; it stays -1 until that
   * listener runs, and getIdentifier yields 0 when no drawable of that name exists.
   */
  private int resourceId = -1;

  public EPaperViewHolder(View itemView) {
    super(itemView);
    overlineFirstItem = (TextView) itemView.findViewById(R.id.overline_first_item);
    if (overlineFirstItem != null) {
      overlineFirstItem.setTypeface(FontManager.getInstance(itemView.getContext()).getEPaperOverlineFont());
    }

    dateTextFirstItem = (TextView) itemView.findViewById(R.id.e_paper_notification_date_text_first_item);
    if (dateTextFirstItem != null) {
      dateTextFirstItem.setTypeface(FontManager.getInstance(itemView.getContext()).getEPaperNotificationDateFont());
      // Leaves a 10-pixel gap between the date text and the arrow drawn on its right.
      dateTextFirstItem.setCompoundDrawablePadding(10);
    }
    ePaperImageViewOne = (ImageView) itemView.findViewById(R.id.e_paper_notification_image_item_one);
    ePaperContainer = (LinearLayout) itemView.findViewById(R.id.e_paper_container_view);

    // Sizes the arrow drawable next to the date text to the text's height once it is laid out
    ViewTreeObserver vto = ePaperContainer.getViewTreeObserver();
    // getHeight() is 0 before layout, so the arrow is sized in a pre-draw callback; the listener
    // removes itself and returns false, which cancels that one draw pass so the next frame uses
    // the new bounds.
    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {

        Bitmap sourceBitmap = ImageLoader.loadImageResource(itemView.getContext().getResources(), R.drawable.icon_epaper_link_arrow);
        BitmapDrawable rightDrawable = new BitmapDrawable(dateTextFirstItem.getResources(), sourceBitmap);
        // The bounds are a square whose side is the text view's height, so a 48-pixel-high date
        // line gets a 48x48 arrow.
        rightDrawable.setBounds(0, 0, dateTextFirstItem.getHeight(), dateTextFirstItem.getHeight());
        dateTextFirstItem.setCompoundDrawables(null, null, rightDrawable, null);
        ePaperContainer.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
      }
    });

    // Shows the red active arrow while the row is pressed and restores the idle arrow on release;
    // ACTION_CANCEL is handled too, so a touch that turns into a scroll does not leave the active
    // arrow showing.
    ePaperContainer.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN: {
            Bitmap sourceBitmap = ImageLoader.loadImageResource(itemView.getContext().getResources(), R.drawable.red_arrow_active);
            BitmapDrawable rightDrawable = new BitmapDrawable(dateTextFirstItem.getResources(), sourceBitmap);
            rightDrawable.setBounds(0, 0, dateTextFirstItem.getHeight(), dateTextFirstItem.getHeight());
            dateTextFirstItem.setCompoundDrawables(null, null, rightDrawable, null);
            break;
          }
          case MotionEvent.ACTION_CANCEL:
          case MotionEvent.ACTION_UP: {
            Bitmap sourceBitmap = ImageLoader.loadImageResource(itemView.getContext().getResources(), R.drawable.icon_epaper_link_arrow);
            BitmapDrawable rightDrawable = new BitmapDrawable(dateTextFirstItem.getResources(), sourceBitmap);
            rightDrawable.setBounds(0, 0, dateTextFirstItem.getHeight(), dateTextFirstItem.getHeight());
            dateTextFirstItem.setCompoundDrawables(null, null, rightDrawable, null);
            break;
          }
        }
        // Returning false leaves the event unconsumed, so the click listener set in
        // fillWithContent still fires.
        return false;
      }
    });

  }

  @Override
  public void fillWithContent(ArrayList<DataObjectRefactored> dataObjects) {
    // Only the first element is bound; a null or empty list leaves the views unchanged.
    if (dataObjects != null && dataObjects.size() > 0) {
      DataObjectRefactored dataObject = dataObjects.get(0);
      fillWithContent(dataObject);
    }
  }

  @Override
  public void fillWithContent(final DataObjectRefactored data) {
    // -1 means nothing has been bound yet; otherwise the views are only rewritten when the
    // incoming object's hash code differs from the stored one.
    if (getHashCodeOfData() == -1 || (data.hashCode() != getHashCodeOfData())) {
      setHashCodeOfData(data.hashCode());

      // Content items are looked up by numeric type: 5 feeds the overline, 9 the date text and 16
      // supplies a URL naming the arrow drawable.
      final DataObjectContentRefactored firstItemOverline = findContentObjectInDataObject(data, 5);
      DataObjectContentRefactored dateFirstItem = findContentObjectInDataObject(data, 9);
      final DataObjectContentRefactored imageTextOne = findContentObjectInDataObject(data, 16);

      if (dateTextFirstItem != null && dateFirstItem != null) {
        String dateText = dateFirstItem.getText();
        if (imageTextOne != null) {

          ViewTreeObserver vto = dateTextFirstItem.getViewTreeObserver();
          // Waits for layout so getMeasuredHeight is valid; each branch removes the listener, so
          // it runs once per bind.
          vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
              String url = imageTextOne.getUrl();
              if (url == null) {
                dateTextFirstItem.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning true lets this draw pass proceed unchanged when there is no URL to
                // resolve.
                return true;
              }
              String SCHEMA = "res://";
              url = url.replace(SCHEMA, "");
              resourceId = dateTextFirstItem.getContext().getResources().getIdentifier(url, "drawable", dateTextFirstItem.getContext().getPackageName());
              if (resourceId > 0) {
                Bitmap sourceBitmap = ImageLoader.loadImageResource(itemView.getContext().getResources(), resourceId);
                BitmapDrawable rightDrawable = new BitmapDrawable(dateTextFirstItem.getResources(), sourceBitmap);
                rightDrawable.setBounds(0, 0, dateTextFirstItem.getMeasuredHeight(), dateTextFirstItem.getMeasuredHeight());
                dateTextFirstItem.setCompoundDrawables(null, null, rightDrawable, null);
                dateTextFirstItem.getViewTreeObserver().removeOnPreDrawListener(this);
              } else {
                dateTextFirstItem.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
              }

              // false cancels the current draw so the next frame shows the newly set icon.
              return false;
            }
          });

          if (imageTextOne.getUrl() != null && imageTextOne.getUrl().startsWith("res://")) {
          }
        }

        // The text is set after the listener is registered; the listener reads the height only at
        // the next pre-draw, after the new text has been measured.
        dateTextFirstItem.setText(dateText);
      }
      if (ePaperImageViewOne != null) {
        // The cover image is always the bundled epaper drawable, never taken from the data.
        Bitmap imageOne = ImageLoader.loadImageResource(itemView.getContext().getResources(), R.drawable.epaper);

        if (imageOne != null) {
          ePaperImageViewOne.setImageBitmap(imageOne);
        }
      }
      if (overlineFirstItem != null && firstItemOverline != null) {
        overlineFirstItem.setText(firstItemOverline.getText());
      }
      // Reinstalled on each rebind so the click captures the current data object; it does nothing
      // when meta or its URL is missing.
      ePaperContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (data.getMeta() != null && data.getMeta().getUrl() != null) {

            "epaper_issue".equals(data.getMeta().getSource_type());
            Intent intent = new Intent(itemView.getContext(), EPaperDetailActivity.class);

            Bundle bundle = new Bundle();
            // The issue URL is handed to EPaperDetailActivity under the key "URL".
            bundle.putString("URL", data.getMeta().getUrl());
            intent.putExtras(bundle);

            // The click is tracked with the URL before the detail screen starts.
            TrackingManager.getInstance().trackEvent(v.getContext(), "epaper_click", AppHelper.createAnalyticsMap("", "", data.getMeta().getUrl()));
            startActivity(intent);
            ((AppCompatActivity) itemView.getContext()).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
          }
        }
      });
    }
  }
}

/*
 * Binds a feedback slot: an overline text from content type 5 and a question-mark icon that
 * switches to an active bitmap while pressed. FontManager is initialized in the constructor before
 * getInstance is used for the overline font. Binding is skipped when the object's hash code
 * matches the stored one; otherwise the text and idle icon are reset and a click listener is
 * attached that logs a tracking event and starts RatingActivity for a result with request code
 * 4004.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.RatingActivity;
import elnevo.zennebex.de.apppublishing.utils.AppHelper;
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import elnevo.zennebex.de.apppublishing.utils.ImageLoader;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class FeedbackViewHolder extends BaseViewHolder {

  private RelativeLayout feedbackContainer;
  private ImageView feedbackSlotImageView;
  private TextView feedbackText;

  public FeedbackViewHolder(View itemView) {
    super(itemView);

    // Must run before the getInstance call below so the font manager exists for this context.
    FontManager.initialize(itemView.getContext());

    feedbackText = (TextView) itemView.findViewById(R.id.feedback_overline);
    feedbackText.setTypeface(FontManager.getInstance(itemView.getContext()).getFeedbackOverlineFont());

    feedbackContainer = (RelativeLayout) itemView.findViewById(R.id.feedback_slot_container);

    feedbackSlotImageView = (ImageView) itemView.findViewById(R.id.feedback_slot_icon);
    feedbackContainer.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Active icon on ACTION_DOWN, idle icon on ACTION_UP or ACTION_CANCEL, so a press that
        // becomes a scroll is reset; returning false lets the click listener still receive the
        // tap.
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN: {
            Bitmap imageOne = ImageLoader.loadImageResource(itemView.getResources(), R.drawable.question_mark_active);
            feedbackSlotImageView.setImageBitmap(imageOne);
            break;
          }
          case MotionEvent.ACTION_CANCEL:
          case MotionEvent.ACTION_UP: {
            Bitmap imageOne = ImageLoader.loadImageResource(itemView.getResources(), R.drawable.question_mark);
            feedbackSlotImageView.setImageBitmap(imageOne);
            break;
          }
        }
        return false;
      }
    });
  }

  @Override
  public void fillWithContent(ArrayList<DataObjectRefactored> dataObjects) {
    // Only the first element is bound; a null or empty list changes nothing.
    if (dataObjects != null && dataObjects.size() > 0) {
      DataObjectRefactored dataObject = dataObjects.get(0);
      fillWithContent(dataObject);
    }
  }

  @Override
  public void fillWithContent(DataObjectRefactored dataObject) {
    // A null object is ignored and the previous content stays.
    if (dataObject != null) {
      if (getHashCodeOfData() == -1 || (dataObject.hashCode() != getHashCodeOfData())) {
        setHashCodeOfData(dataObject.hashCode());

        DataObjectContentRefactored contentItem = findContentObjectInDataObject(dataObject, 5);

        if (feedbackText != null && contentItem != null) {
          feedbackText.setText(contentItem.getText());
          feedbackText.setTypeface(FontManager.getInstance(itemView.getContext()).getFeedbackOverlineFont());
        }
        // Resetting the idle icon on every rebind clears an active icon left on a recycled holder;
        // the click listener is only attached when this bitmap loads.
        Bitmap imageOne = ImageLoader.loadImageResource(itemView.getResources(), R.drawable.question_mark);
        if (imageOne != null) {
          feedbackSlotImageView.setImageBitmap(imageOne);
          feedbackContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              TrackingManager.getInstance().trackEvent(v.getContext(), "rating_click_slot", AppHelper.createAnalyticsMap("", "", ""));
              Intent intent = new Intent(itemView.getContext(), RatingActivity.class);
              // 4004 is the request code passed with the view to BaseViewHolder's
              // startActivityForResult.
              startActivityForResult(v, intent, 4004);
            }
          });
        }
      }
    }
  }
}

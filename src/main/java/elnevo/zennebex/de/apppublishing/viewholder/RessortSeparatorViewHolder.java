/*
 * Binds a section separator: a title taken from the first data object's type 6 content and an
 * arrow image. Both open the meta URL through the base class startActivity after tracking a
 * "separator_click" event. Binding is skipped while the first object's hash code matches the
 * stored one. When a URL exists, touch listeners swap the arrow between its normal and active
 * bitmaps as a pressed state and trigger the click themselves; without a URL the arrow is hidden.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.AppHelper;
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import elnevo.zennebex.de.apppublishing.utils.ImageLoader;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.ViewIdGenerator;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectMetaRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class RessortSeparatorViewHolder extends BaseViewHolder {
    public View container;
    private TextView separatorTitleTextView;
    private ImageView separatorBlackArrowRightImageView;

    public RessortSeparatorViewHolder(View itemView) {
        super(itemView);

        container = itemView.findViewById(R.id.separator_container);
        separatorTitleTextView = (TextView) itemView.findViewById(R.id.ressort_separator_name);
        separatorBlackArrowRightImageView = (ImageView) itemView.findViewById(R.id.ressort_separator_arrow);
        // The arrow gets a generated id once, in the constructor, so each holder's arrow has its
        // own id.
        separatorBlackArrowRightImageView.setId(ViewIdGenerator.generateViewId());
    }

    @Override
    public void fillWithContent(DataObjectRefactored dataObjectRefactored) {
    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> dataObjectRefactoredList) {
        // A null or empty list leaves the row as it was.
        if(null != dataObjectRefactoredList && dataObjectRefactoredList.size() > 0) {
            DataObjectRefactored firstDataObject = dataObjectRefactoredList.get(0);

            //If the viewholder already has the id of this DataObject, dont add it again.
            if(getHashCodeOfData() == -1 || firstDataObject.hashCode() != getHashCodeOfData()) {
                setHashCodeOfData(firstDataObject.hashCode());

                if(null != separatorBlackArrowRightImageView) {

                    // Resets the arrow to its normal bitmap on each bind, so an active bitmap left
                    // by an interrupted touch on a recycled row is replaced. If loading fails, the
                    // previous image stays.
                    Bitmap decodeResource = ImageLoader.loadImageResource(itemView.getResources(), R.drawable.black_arrow);
                    if(null != decodeResource) {
                        separatorBlackArrowRightImageView.setImageBitmap(decodeResource);
                    }
                }

                final DataObjectMetaRefactored firstDataMetaObject  = firstDataObject.getMeta();

                // Set on every bind. The URL is checked at click time, so the listener does
                // nothing when the meta object or its URL is null.
                separatorBlackArrowRightImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(null != firstDataMetaObject && null != firstDataMetaObject.getUrl()) {
                            //Analytics
                            TrackingManager.getInstance().trackEvent(v.getContext(), "separator_click", AppHelper.createAnalyticsMap("", separatorTitleTextView.getText().toString(), firstDataMetaObject.getUrl()));

                            startActivity(v, firstDataMetaObject.getUrl());
                        }
                    }
                });


                if(null != firstDataMetaObject && null != firstDataMetaObject.getUrl()) {
                    separatorBlackArrowRightImageView.setVisibility(View.VISIBLE);
                    separatorBlackArrowRightImageView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            // ACTION_UP calls performClick and then falls through into
                            // ACTION_CANCEL, so a release both fires the click listener and
                            // restores the normal arrow. ACTION_DOWN shows the active arrow.
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_UP:

                                    v.performClick();

                                case MotionEvent.ACTION_CANCEL:

                                    Bitmap normalBitmap = ImageLoader.loadImageResource(itemView.getResources(), R.drawable.black_arrow);
                                    separatorBlackArrowRightImageView.setImageBitmap(normalBitmap);

                                    break;

                                case MotionEvent.ACTION_DOWN:

                                    Bitmap blueBitmap = ImageLoader.loadImageResource(itemView.getResources(), R.drawable.black_arrow_active);
                                    separatorBlackArrowRightImageView.setImageBitmap(blueBitmap);

                                    break;

                                default:
                                    break;
                            }

                            // Returning true consumes every event, so the view's own click
                            // detection never runs, and performClick on release is the only path
                            // to the OnClickListener.
                            return true;
                        }
                    });

                    separatorTitleTextView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            // Same pressed handling as the arrow, but touching the title swaps the
                            // arrow's bitmap, so title and arrow share one pressed state.
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_UP:

                                    v.performClick();

                                case MotionEvent.ACTION_CANCEL:

                                    Bitmap normalBitmap = ImageLoader.loadImageResource(itemView.getResources(), R.drawable.black_arrow);
                                    separatorBlackArrowRightImageView.setImageBitmap(normalBitmap);

                                    break;

                                case MotionEvent.ACTION_DOWN:

                                    Bitmap blueBitmap = ImageLoader.loadImageResource(itemView.getResources(), R.drawable.black_arrow_active);
                                    separatorBlackArrowRightImageView.setImageBitmap(blueBitmap);

                                    break;

                                default:
                                    break;
                            }

                            return true;
                        }
                    });

                } else {
                    // GONE removes the arrow's space from the row. The title's click listener
                    // stays set, and with no URL it does nothing.
                    separatorBlackArrowRightImageView.setVisibility(View.GONE);
                }

                if(null != separatorTitleTextView) {
                    // Like the arrow's listener, it checks the URL at click time and reports the
                    // current title text with the event.
                    separatorTitleTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(null != firstDataMetaObject && null != firstDataMetaObject.getUrl()) {
                                //Analytics
                                TrackingManager.getInstance().trackEvent(v.getContext(), "separator_click", AppHelper.createAnalyticsMap("", separatorTitleTextView.getText().toString(), firstDataMetaObject.getUrl()));

                                startActivity(v, firstDataMetaObject.getUrl());
                            }
                        }
                    });

                    // The headline font is applied only when a type 6 content object exists.
                    // Otherwise the title text is cleared and the font is left as it is.
                    DataObjectContentRefactored headlineContentObject   = findContentObjectInDataObject(firstDataObject, 6);

                    if(null != headlineContentObject) {
                        separatorTitleTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getRessortSeparatorHeadlineFont());
                        separatorTitleTextView.setText(headlineContentObject.getText());
                    } else {
                        separatorTitleTextView.setText("");
                    }
                }
            }
        }
    }
}

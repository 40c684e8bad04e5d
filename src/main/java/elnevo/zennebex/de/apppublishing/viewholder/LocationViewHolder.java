/*
 * Shows a location entry as a marker text taken from the first child's content, and a tap opens
 * the entry's coordinates in Google Maps. The text is set at once, while the left drawable waits
 * for the first pre-draw pass so its size can follow the measured text height. Clicks are tracked
 * as "map_link_click" events before the map is launched.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.AppHelper;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectMetaRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class LocationViewHolder extends BaseViewHolder {

    private TextView markerTextTextView;

    public LocationViewHolder(View itemView) {
        super(itemView);

        markerTextTextView = (TextView) itemView.findViewById(R.id.location_marker_text);
    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> mData) {
        if (mData != null && mData.size() > 0) {
            fillWithContent(mData.get(0));
        }
    }

    @Override
    public void fillWithContent(DataObjectRefactored mData) {


        // Expects a non-null object with at least one child; the marker text comes from that first
        // child's content and the coordinates from the parent's meta.
        final DataObjectRefactored texteContentDataObject = mData.getChildren().get(0);
        final DataObjectContentRefactored content = texteContentDataObject.getContent();
        final DataObjectMetaRefactored meta = mData.getMeta();

        markerTextTextView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The drawable holds no bitmap, so it only reserves a square the height of
                        // the text at the left, e.g. 48 px tall text gets a 48 by 48 box plus 20
                        // px padding.
                        final BitmapDrawable d = new BitmapDrawable(markerTextTextView.getResources(), (Bitmap) null);
                        d.setBounds(0, 0, markerTextTextView.getMeasuredHeight(), markerTextTextView.getMeasuredHeight());
                        markerTextTextView.setCompoundDrawables(d, null, null, null);
                        markerTextTextView.setCompoundDrawablePadding(20);
                        // Removed after one run; returning false cancels the current drawing pass
                        // after the drawable is set.
                        markerTextTextView.getViewTreeObserver().removeOnPreDrawListener(this);

                        return false;
                    }
                });

        if (content != null) {
            markerTextTextView.setText(content.getText());
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without meta, or with a null or empty latitude or longitude, the tap does
                // nothing and nothing is tracked.
                if (meta == null) {
                    return;
                }

                String latitude = meta.getGeo_latitude();
                String longitude = meta.getGeo_longitude();

                if (latitude == null || latitude.equals("") || longitude == null || longitude.equals("")) {
                    return;
                }

                String xString = latitude;
                String yString = longitude;

                // For latitude "52.5" and longitude "13.4" this yields "geo:52.5, 13.4?q=52.5,
                // 13.4", using the same point as map position and query.
                String geoUriString = "geo:" + xString + ", " + yString + "?q=" + xString + ", " + yString;

                Intent googleMapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUriString));

                // Restricting the intent to the Google Maps package means no other map app is
                // offered; without that app, starting the intent fails.
                googleMapsIntent.setPackage("com.google.android.apps.maps");

                // The tracked URL falls back to an empty string when meta has none.
                if (meta.getUrl() != null) {
                    TrackingManager.getInstance().trackEvent(view.getContext(), "map_link_click", AppHelper.createAnalyticsMap("", "", meta.getUrl().toString()));
                } else {
                    TrackingManager.getInstance().trackEvent(view.getContext(), "map_link_click", AppHelper.createAnalyticsMap("", "", ""));
                }

                try {
                    startActivity(googleMapsIntent);
                } catch (ActivityNotFoundException ex) {
                    // No app available to handle the map intent; ignore
                }
            }
        });
    }
}

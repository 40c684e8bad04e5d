/*
 * Shows a medium-rectangle ad inside a list row. fillWithContent takes the first content object,
 * looks up its ad object of type 19 through findDataObjectByType, reads the unit id, and builds a
 * new PublisherAdView only when that id differs from the last call's. The row stays hidden and
 * zero-height until the ad listener reports a load. A performance trace times each request and is
 * stopped by whichever of the load or failure callbacks runs.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.AppHelper;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;

public class AdRectAngleViewHolder extends BaseViewHolder {
    public LinearLayout contentPane;
    /**
     * Unit id of the ad view now in contentPane; a repeat call with the same id keeps the existing
     * ad and sends no new request.
     */
    private String unitId;
    /**
     * Trace of the latest ad request, started just before loadAd and stopped in the load or
     * failure callback.
     */
    private Trace trace;


    public AdRectAngleViewHolder(View itemView) {
        super(itemView);
        contentPane = itemView.findViewById(R.id.dfp_rectangle_content_pane);
    }

    /**
     * The single-object overload does nothing; rectangle ads are filled only through the list
     * overload.
     */
    @Override
    public void fillWithContent(DataObjectRefactored contentObject) {

    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> contentObjects) {
        if (contentObjects != null && contentObjects.size() > 0) {
            // 19 is the data object type of an ad
            DataObjectRefactored adDataObject = findDataObjectByType(contentObjects.get(0), 19);
            if (adDataObject != null) {
                // The Android-specific unit id takes priority; the generic unit_id key is read
                // only when it is absent.
                String adUnitId = adDataObject.getContent().getExternalData("unit_id_android");
                if (adUnitId == null) {
                    adUnitId = adDataObject.getContent().getExternalData("unit_id");
                }

                // Example: a first call with id A builds a view, a second call with A skips
                // everything, and a later call with B replaces the ad.
                if (unitId == null || !unitId.equals(adUnitId)) {
                    unitId = adUnitId;
                    PublisherAdView adView = new PublisherAdView(itemView.getContext());
                    adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
                    // Zero height keeps the new ad from taking space before anything has loaded.
                    LinearLayout.LayoutParams adViewLinearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
                    adViewLinearLayout.gravity = Gravity.CENTER;
                    adView.setLayoutParams(adViewLinearLayout);
                    this.itemView.setVisibility(View.GONE);
                    adView.setAdUnitId(adUnitId);
                    PublisherAdRequest request = new PublisherAdRequest.Builder().build();
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            itemView.setVisibility(View.GONE);
                            // Setting the row's height to 0 as well as hiding it keeps a failed
                            // slot from leaving a gap in the list.
                            itemView.getLayoutParams().height = 0;
                            itemView.invalidate();
                            if (trace != null) {
                                trace.stop();
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                            // On success both the ad view and the row go back to wrap-content and
                            // a layout pass is requested, so the rectangle gets measured at its
                            // real size.
                            adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            itemView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            itemView.requestLayout();
                            itemView.setVisibility(View.VISIBLE);
                            adView.invalidate();
                            if (trace != null) {
                                trace.stop();
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            TrackingManager.getInstance().trackEvent(itemView.getContext(), "ad_rectangle", AppHelper.createAnalyticsMap("", "", ""));
                        }
                    });
                    trace = FirebasePerformance.startTrace("LOAD_AD_RECTANGLE");
                    trace.start();
                    adView.loadAd(request);
                    // Every ad view still in the pane is destroyed before removal, so its ad
                    // resources are released and not just detached.
                    for (int i = 0; i < contentPane.getChildCount(); i++) {
                        View child = contentPane.getChildAt(i);
                        if (child instanceof PublisherAdView) {
                            ((PublisherAdView) child).destroy();
                        }
                    }
                    contentPane.removeAllViews();
                    contentPane.addView(adView);
                }

            }
        }
    }
}

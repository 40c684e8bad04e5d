/*
 * Shows a banner ad inside a list row on the same path as the rectangle holder. The first content
 * object's type-19 ad object supplies a unit id, and a new PublisherAdView replaces the old one
 * only when that id differs from the stored one. The row stays hidden until the ad listener
 * reports success or failure, and a trace times the request. A static helper converts dp to
 * pixels.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.content.res.Resources;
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

public class AdViewHolder extends BaseViewHolder {
    private Trace trace;
    private LinearLayout contentPane;
    /**
     * Unit id of the banner now in contentPane; it is stored only after the new view has been
     * added, at the end of the rebuild.
     */
    private String adUnitId;

    public AdViewHolder(View itemView) {
        super(itemView);
        contentPane = itemView.findViewById(R.id.dfp_banner_content_pane);

    }

    /**
     * Left empty; banner content arrives only through the list overload.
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
                // unit_id_android is preferred, and unit_id is the fallback when it is missing.
                String adUnitIdTmp = adDataObject.getContent().getExternalData("unit_id_android");
                if (adUnitIdTmp == null) {
                    adUnitIdTmp = adDataObject.getContent().getExternalData("unit_id");
                }


                // A null stored id forces a build, so the first call with an ad object requests an
                // ad; an unchanged id leaves the loaded banner untouched.
                if (adUnitId == null || !adUnitId.equals(adUnitIdTmp)) {
                    PublisherAdView adView = new PublisherAdView(itemView.getContext());
                    adView.setAdSizes(AdSize.BANNER);
                    // Unlike the rectangle, the banner view starts at wrap-content height; the row
                    // itself is what stays hidden.
                    LinearLayout.LayoutParams adViewLinearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    adViewLinearLayout.gravity = Gravity.CENTER;
                    adView.setLayoutParams(adViewLinearLayout);
                    adView.setAdUnitId(adUnitIdTmp);
                    PublisherAdRequest request = new PublisherAdRequest.Builder().build();
                    // The whole row is hidden while the request is pending.
                    this.itemView.setVisibility(View.GONE);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Both callbacks stop the trace first, so its timing ends before any
                            // layout change.
                            if (trace != null) {
                                trace.stop();
                            }
                            super.onAdFailedToLoad(errorCode);
                            itemView.setVisibility(View.GONE);
                            // Height 0 collapses the row, so a failed banner leaves no empty
                            // space.
                            itemView.getLayoutParams().height = 0;
                            itemView.invalidate();
                        }

                        @Override
                        public void onAdLoaded() {
                            if (trace != null) {
                                trace.stop();
                            }
                            // Restores the row to wrap-content, undoing a collapse left by an
                            // earlier failure.
                            itemView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            itemView.setVisibility(View.VISIBLE);
                            itemView.invalidate();
                        }

                        @Override
                        public void onAdOpened() {
                            TrackingManager.getInstance().trackEvent(itemView.getContext(), "ad_banner_click", AppHelper.createAnalyticsMap("", "", ""));
                        }
                    });
                    trace = FirebasePerformance.startTrace("LOAD_AD_BANNER");
                    trace.start();
                    adView.loadAd(request);
                    // Only the first child is checked for an old ad to destroy, because each
                    // rebuild leaves the pane with exactly one banner.
                    if (contentPane.getChildAt(0) instanceof PublisherAdView) {
                        ((PublisherAdView) contentPane.getChildAt(0)).destroy();
                    }
                    contentPane.removeAllViews();
                    contentPane.addView(adView);
                    adUnitId = adUnitIdTmp;
                }
            }
        }
    }

    /**
     * Multiplies by the system display density and truncates: at density 2.0, 50 dp gives 100 px;
     * at 1.5, 3 dp gives 4.5, which the cast turns into 4.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}

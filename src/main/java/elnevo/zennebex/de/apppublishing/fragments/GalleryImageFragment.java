/*
 * Shows one image from a serialized data object in a zoomable view inside a swipe-refresh layout,
 * which here acts only as a loading indicator. newInstance stores the object in the arguments, and
 * onCreateView reads its content, logs a tracking event and defers the load until the view has a
 * measured size. The image URL is resolved against a configured base address when it is not
 * absolute, then passed to loadBitmap with a Handler that clears the spinner. The zoom callbacks
 * turn pull-to-refresh off while zooming.
 */
package elnevo.zennebex.de.apppublishing.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.AppHelper;
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract;
import elnevo.zennebex.de.apppublishing.utils.customviews.ZoomImageView;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.lang.ref.WeakReference;

public class GalleryImageFragment extends BaseFragment implements ZoomImageView.OnZoomListener {
    /**
     * Set in onCreateView and read by the zoom callbacks and by BitmapLoadingCallback, so those
     * must not run before the view is created.
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * Creates a new <code>Fragment</code> instance associated to the specified <code>DataObject</code>.
     *
     * @param data The <code>DataObject</code> containing <code>Content</code> that will be displayed.
     *
     * @return The <code>Fragment</code> instance associated to the data object.
     */
    public static GalleryImageFragment newInstance(DataObjectRefactored data) {
        GalleryImageFragment fragment = new GalleryImageFragment();
        Bundle args = new Bundle();
        // Stored under "data", which getData is expected to read back after recreation.
        args.putSerializable("data", data);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View root = inflater.inflate(R.layout.gallery_image_fragment, container, false);

        refreshLayout = root.findViewById(R.id.gallery_swipe_refresh_layout);

        final ZoomImageView imageView = root.findViewById(R.id.gallery_image_fragment_imageview);
        imageView.addOnZoomListener(this);
        // The number 11 selects which content entry holds the image; a null result would make the
        // next line throw.
        final DataObjectContentRefactored imageContent = findContentObjectInDataObject(getData(), 11);
        final String url = imageContent.getUrl();
        TrackingManager.getInstance().trackEvent(imageView.getContext(), "media_item_image", AppHelper.createAnalyticsMap("", "", url));

        /*
         * Detects the imageview size after the view's layout to be
         * able to send a request for a Bitmap that matches the view size. This avoids undesired
         * visual effects like Bitmap stretching or shrinking
         */
        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // A width of 0 means layout has not happened yet, so the listener stays registered
                // and checks again before the next draw.
                if (imageView.getMeasuredWidth() != 0) {
                    // Built as width "x" height, e.g. 1080 and 720 give "1080x720".
                    String size = imageView.getMeasuredWidth() + "x" + imageView.getMeasuredHeight();
                    //send request only once the imageView has been measured

                    String baseUrl = null;
                    final Context context = GalleryImageFragment.this.getContext();
                    // Absolute URLs, or a detached fragment, skip the lookup and keep baseUrl
                    // null, so the raw URL is used.
                    if (context != null && !url.startsWith("http")) {
                        String[] selection_args = new String[]{"base", "live"};
                        Cursor cursor = context.getContentResolver().query(ConfigContract.UrlEntry.CONTENT_URI, new String[]{"VALUE", "KEY"}, "KEY = ? OR KEY = ?", selection_args, null);
                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                do {
                                    //Takes the live url if present, otherwise the first base url
                                    String urlType = cursor.getString(cursor.getColumnIndex("KEY"));
                                    String temp = cursor.getString(cursor.getColumnIndex("VALUE"));
                                    // A "live" row always overwrites, a "base" row only fills an
                                    // empty slot: rows base=A then live=B give B, live=B then
                                    // base=A also give B.
                                    if ((urlType.equals("base") && baseUrl == null) ||
                                            urlType.equals("live")) {
                                        baseUrl = temp;
                                    }
                                    cursor.moveToNext();
                                } while (!cursor.isAfterLast());
                            } else {
                                // With no matching config rows, and also with no cursor, the base
                                // URL comes from the string resource.
                                baseUrl = getString(R.string.base_url);
                            }
                            cursor.close();
                        } else {
                            baseUrl = getString(R.string.base_url);
                        }
                    }
                    String temp = url;
                    // A null or empty base leaves temp as the original URL.
                    if (baseUrl != null && !baseUrl.equals(""))
                        temp = NetworkUtils.INSTANCE.buildNetworkUri(baseUrl, imageContent.getUrl()).toString();
                    // The spinner is shown only when loadBitmap reports that a load was started;
                    // the callback hides it again.
                    if (loadBitmap(temp, imageView, size, true, new BitmapLoadingCallback(GalleryImageFragment.this))) {
                        refreshLayout.setRefreshing(true);
                    }
                    // Removed so the request is sent only once per view.
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning false cancels the current draw pass, including the one that started
                // the load.
                return false;
            }
        });
        return root;
    }

    @Override
    public void onZoomBegin() {
        // Stops the vertical pull from being read as a refresh gesture while zooming.
        refreshLayout.setEnabled(false);
    }

    @Override
    public void onZoomEnd() {
        refreshLayout.setEnabled(true);
    }

    /**
     * Holds the fragment weakly so a pending message does not keep a destroyed fragment alive.
     */
    static class BitmapLoadingCallback extends Handler {
        private WeakReference<GalleryImageFragment> parent;

        BitmapLoadingCallback(GalleryImageFragment parent) {
            this.parent = new WeakReference<>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            GalleryImageFragment fragment = parent.get();
            // Any message hides the spinner; the message content is not inspected.
            if (fragment != null && fragment.refreshLayout.isRefreshing()) {
                fragment.refreshLayout.setRefreshing(false);
            }
            super.handleMessage(msg);
        }
    }

}

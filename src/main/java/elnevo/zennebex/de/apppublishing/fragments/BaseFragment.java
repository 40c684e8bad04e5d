package elnevo.zennebex.de.apppublishing.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import elnevo.zennebex.de.apppublishing.BaseActivity;
import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.utils.viewModel.ViewModelLoadJson;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Base of the app's fragments: loads JSON through ViewModelLoadJson and hands every result to
 * handleFetchedJson; holds the data object a fragment shows (argument "data" or setData).
 */
public class BaseFragment extends Fragment implements CoroutineScope {

    private ViewModelLoadJson jsonLoader;
    private DataObjectRefactored data;
    private final CoroutineScope scope = CoroutineScopeKt.MainScope();

    /**
     * Coroutines launched on the fragment run on the main thread and are cancelled in onDestroy.
     */
    @NonNull
    @Override
    public CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }

    @Override
    public void onDestroy() {
        CoroutineScopeKt.cancel(scope, null);
        super.onDestroy();
    }

    /**
     * loadType: 0 cached only, 1 remote only, any other value both; returnType: 0 String,
     * 1 ResponseObject.
     */
    public void fetchJson(String url, int loaderId, int loadType, int returnType, boolean doChecksumCheck) {
        if (jsonLoader == null) {
            jsonLoader = new ViewModelProvider(this).get(ViewModelLoadJson.class);
            jsonLoader.getData().observe(this, result -> handleFetchedJson(result.getString("URL"),
                    result.getInt("load_id"), result.getInt("download_type"), result.get("json")));
        }
        BaseActivity.load(jsonLoader, url, loaderId, loadType, returnType, doChecksumCheck);
    }

    /**
     * Receives each fetchJson result; loadType is 0 for a cached and 1 for a remote result, and
     * result is null when nothing (new) was found.
     */
    protected void handleFetchedJson(String url, int loaderId, int loadType, Object result) {
    }

    public boolean isTablet() {
        return AppUtils.INSTANCE.isTablet(getContext());
    }

    public DataObjectRefactored getData() {
        if (data == null && getArguments() != null) {
            data = (DataObjectRefactored) getArguments().getSerializable("data");
        }
        return data;
    }

    public void setData(DataObjectRefactored data) {
        this.data = data;
    }

    /**
     * Content of the first direct child with the given type, or null.
     */
    protected DataObjectContentRefactored findContentObjectInDataObject(DataObjectRefactored dataObject, int type) {
        if (dataObject != null && dataObject.getChildren() != null) {
            for (DataObjectRefactored child : dataObject.getChildren()) {
                if (child.getType() == type) {
                    return child.getContent();
                }
            }
        }
        return null;
    }

    /**
     * Loads the image in the requested resolution ("widthxheight") into the view and tells the
     * callback when the load has ended; true when a load was started.
     */
    protected boolean loadBitmap(String imageUrl, final ImageView imageView, String requestedDimension, boolean requestedSS, final Handler callback) {
        String url = AppUtils.INSTANCE.buildUrlForImage(getContext(), imageUrl, requestedDimension, requestedSS);
        Glide.with(this).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
                callback.sendEmptyMessage(0);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.sendEmptyMessage(0);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return true;
    }

    /**
     * Stops the refresh indicator of the fragment's pull-to-refresh container, if it has one.
     */
    protected void disableSwipeRefresh() {
        View view = getView();
        SwipeRefreshLayout swipeRefreshLayout = view != null ? view.findViewById(R.id.swipe_refresh_layout) : null;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}

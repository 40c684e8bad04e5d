package elnevo.zennebex.de.apppublishing;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import elnevo.zennebex.de.apppublishing.fragments.RatingFragment;
import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.viewholder.BaseViewHolder;
import elnevo.zennebex.de.apppublishing.utils.viewModel.ViewModelLoadJson;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the app's screens: loads JSON through ViewModelLoadJson and hands every result to
 * handleFetchedJson.
 */
public class BaseActivity extends AppCompatActivity {

    private ViewModelLoadJson jsonLoader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started as itself (a push notification) it has no screen of its own, so the app is
        // entered through its launcher, which decides the next screen.
        if (getClass() == BaseActivity.class) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launchIntent != null) {
                startActivity(launchIntent);
            }
            finish();
        }
    }

    /**
     * loadType: 0 cached only, 1 remote only, any other value both; returnType: 0 String,
     * 1 ResponseObject.
     */
    public void fetchJson(String url, int loaderId, int loadType, int returnType, boolean doChecksumCheck) {
        if (jsonLoader == null) {
            jsonLoader = new ViewModelProvider(this).get(ViewModelLoadJson.class);
            jsonLoader.getData().observe(this, data -> handleFetchedJson(data.getString("URL"),
                    data.getInt("load_id"), data.getInt("download_type"), data.get("json")));
        }
        load(jsonLoader, url, loaderId, loadType, returnType, doChecksumCheck);
    }

    /** The loader call for loadType, shared with BaseFragment.fetchJson. */
    public static void load(ViewModelLoadJson jsonLoader, String url, int loaderId, int loadType, int returnType, boolean doChecksumCheck) {
        if (loadType == ViewModelLoadJson.LOAD_TYPE_LOCAL) {
            jsonLoader.loadJsonLocally(url, returnType, loaderId);
        } else if (loadType == ViewModelLoadJson.LOAD_TYPE_REMOTE) {
            jsonLoader.loadJsonFromRemote(url, returnType, doChecksumCheck, loaderId);
        } else {
            jsonLoader.loadJsonFromRemoteAndLocally(url, returnType, doChecksumCheck, loaderId);
        }
    }

    /**
     * Receives each fetchJson result; loadType is 0 for a cached and 1 for a remote result, and
     * result is null when nothing (new) was found.
     */
    protected void handleFetchedJson(String url, int loaderId, int loadType, Object result) {
    }

    public boolean isTablet() {
        return AppUtils.INSTANCE.isTablet(this);
    }

    public void setToolbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setDateToToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(new Date()));
        }
    }

    protected void showOfflineDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.error_message_title)
                .setMessage(R.string.error_message_offline)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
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
     * The children in the order the object's meta asks for, as the view holders sort them.
     */
    protected ArrayList<DataObjectRefactored> sortChildren(DataObjectRefactored dataObject) {
        return BaseViewHolder.sortChildren(dataObject);
    }

    /**
     * Loads the image in the requested resolution ("widthxheight") into the view.
     */
    protected void loadBitmap(String imageUrl, final ImageView imageView, String requestedDimension, boolean requestedSS) {
        String url = AppUtils.INSTANCE.buildUrlForImage(this, imageUrl, requestedDimension, requestedSS);
        Glide.with(this).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Called with the clicked button's slot of the rating dialog; slot 0 is the button that rates.
     */
    public void openAppStore(int position) {
        if (position != 0) {
            return;
        }
        RatingFragment.openStoreListing(this);
    }
}

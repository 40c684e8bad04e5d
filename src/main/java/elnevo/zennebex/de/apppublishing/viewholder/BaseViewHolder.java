/*
 * Abstract RecyclerView holder base that gives subclasses shared helpers for binding
 * DataObjectRefactored trees. It offers lookups by layout string or by child type, ordering of
 * children by their meta priority fields, and Glide image loading that keeps one live request per
 * ImageView. It also launches ContentActivity or other intents from whatever context the item view
 * holds. Subclasses bind through the two abstract fillWithContent overloads and call these helpers
 * from there. The launch helpers all use one context chain: an AppCompatActivity context directly,
 * else the base of a ContextWrapper if that is an activity, else the view's own context; where a
 * slide transition is added, it is added only on the activity paths.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import elnevo.zennebex.de.apppublishing.Constants;
import elnevo.zennebex.de.apppublishing.ContentActivity;
import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.utils.ImageLoader;
import elnevo.zennebex.de.apppublishing.utils.SortChildComparator;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectMetaRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;
import pridano.zennebex.de.datalibrary.data.SettingsItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

/**
 * baseclass for each viewholder
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Hash of the last bound data as recorded by callers through setHashCodeOfData; stays -1 until
     * then.
     */
    private int hashCodeOfData = -1;
    /**
     * Image views keyed by integer id, read by getImageViewById; an id with no entry yields null.
     */
    private SparseArray<ImageView> imageViews = new SparseArray<>();
    /**
     * Current Glide target per ImageView, so loadBitmap can cancel the previous request into a
     * recycled view before starting a new one; without this an older, slower load could overwrite
     * the newer image.
     */
    private final Map<ImageView, Target<Drawable>> imageTargets = new HashMap<>();
    /**
     * Changed only through setIdHasBeenGenerated and read back through isIdHasBeenGenerated.
     */
    private boolean idHasBeenGenerated = false;
    
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
       
    }
    
    boolean isIdHasBeenGenerated(){
        return idHasBeenGenerated;
    }
    
   void setIdHasBeenGenerated(boolean hasBeenGenerated){
       idHasBeenGenerated = hasBeenGenerated;
   }
    

    
    /**
     * Depth-first, pre-order search for the first object whose meta layout, suffixed with "_" plus
     * the meta type when that type is non-empty, equals Constants.listTypes[requestedSourceType];
     * layout "grid" with type "small" compares as "grid_small", and an empty type leaves "grid".
     * The object is tested before its children, children are searched in list order, and the
     * search stops at the first hit. Returns null for a null object or no match. An index at or
     * beyond listTypes.length throws IllegalArgumentException before any search.
     */
    protected DataObjectRefactored getDataObjectByType(DataObjectRefactored dataObject, int requestedSourceType) {
        if(requestedSourceType  >= Constants.listTypes.length) throw new IllegalArgumentException("type >= listTypes.size, use findDataObjectByType(DataObject, type) instead?!");

        DataObjectRefactored result = null;
        
        if(dataObject != null) {
            DataObjectMetaRefactored metaObject = dataObject.getMeta();
            
            if (metaObject != null) {
                String layout = metaObject.getLayout();
                String type = metaObject.getType();
                
                if(type != null && !type.equals("")) {
                    layout = layout + "_" + type;
                }
                
                if (layout != null &&
                        layout.equals(Constants.listTypes[requestedSourceType])) {
                    result = dataObject;
                }
            }
            
            // An object without meta is never matched itself, but its children are still searched.
            if(result == null) {
                for (DataObjectRefactored innerObject : dataObject.getChildren()) {
                    result = getDataObjectByType(innerObject, requestedSourceType);
                    
                    if (result != null) {
                        break;
                    }
                }
            }
        }
        
        return result;
    }

    /**
     * Looks only at direct children, not deeper levels, and returns the first whose getType()
     * equals the requested int, or null; the children are copied into a new list before iterating.
     */
    protected DataObjectRefactored findDataObjectByType(DataObjectRefactored dataObject, int requestedSourceType) {
        ArrayList<DataObjectRefactored> childs = new ArrayList<>(dataObject.getChildren());
        if (childs.size() > 0) {
            for (DataObjectRefactored child : childs) {
                if (child.getType() == requestedSourceType) {
                    return child;
                }
            }
        }
    
        return null;
    }
    
    /**
     * Same direct-child test as findDataObjectByType but collects every match in child order;
     * returns an empty list, not null, when none match.
     */
    protected ArrayList<DataObjectRefactored> findAllDataObjectByType(DataObjectRefactored dataObject, int requestedSourceType) {
        ArrayList<DataObjectRefactored> result = new ArrayList<>();
        ArrayList<DataObjectRefactored> childs = new ArrayList<>(dataObject.getChildren());
        if (childs.size() > 0) {
            for (DataObjectRefactored child : childs) {
                if (child.getType() == requestedSourceType) {
                    result.add(child);
                }
            }
        }
        
        return result;
    }
    
    /**
     * Orders the children by the meta priority fields when prio_source, prio_type and prio_desc
     * are all non-empty, otherwise returns a copy in the original order; returns null when the
     * object or its meta is null.
     */
    public static ArrayList<DataObjectRefactored> sortChildren(DataObjectRefactored dataObject){
        ArrayList<DataObjectRefactored> result = null;
        if(dataObject != null){
            DataObjectMetaRefactored meta = dataObject.getMeta();
          
            if (meta != null) {
                String prioSource = meta.getPrio_source();
                String prioType = meta.getPrio_type();
                String prioDesc = meta.getPrio_desc();
    
                ArrayList<DataObjectRefactored> toSort = new ArrayList<>(dataObject.getChildren());
                if (prioSource != null && !prioSource.equals("") && prioType != null && !prioType.equals("") && prioDesc != null && !prioDesc.equals("")) {
                    // A TreeSet keeps only one of any children the SortChildComparator ranks as
                    // equal, so the dropped ones are recovered below.
                    TreeSet sortedSet = new TreeSet<DataObjectRefactored>(new SortChildComparator(prioSource, prioType, prioDesc));
                    sortedSet.addAll(toSort);
    
                    result = new ArrayList();
                    result.addAll(sortedSet);
    
                    
                    // Children that removeAll cannot match against the sorted result, those
                    // collapsed by the comparator, are appended after the sorted ones in original
                    // order; with children A, B, C where B compares equal to A, the set holds A
                    // and C, and B is added last.
                    toSort.removeAll(result);
    
                
                    if (toSort.size() > 0) {
                        result.addAll(toSort);
                    }

                } else{
                    result = toSort;
                }
            }
            
            // An empty result only arises when there are no children; the object's own children
            // list is then returned instead of the empty copy.
            if(result != null && result.size() == 0){
                result = dataObject.getChildren();
            }
        }
        
        return result;
    }

    /**
     * Returns the content of the first direct child whose type equals type, or null when the
     * object is null, has no children, or has no such child; deeper levels are not searched.
     */
    protected DataObjectContentRefactored findContentObjectInDataObject(DataObjectRefactored dataObject, int type){
        if (dataObject != null) {
            final ArrayList<DataObjectRefactored> children = dataObject.getChildren();
            if (children != null && children.size() > 0) {
                for (DataObjectRefactored child : children) {
                    if (child.getType() == type) {
                        return child.getContent();
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * loads nothing, only makes sure the image view cache exists
     */
    protected void loadFirstAvailableAndUnscaledBitmap(String loadingImageUrl, ImageView loadingImageView, BitmapFactory.Options dummyPlaceholder, String dummyDefaultPlaceholder, boolean revert){
        // Recreates the cache only when it is null; none of the arguments are read.
        if(imageViews == null){
            imageViews = new SparseArray<>();
        }
        
    }
    
   /**
    * Returns the view registered under id in imageViews, or null when none is.
    */
   protected ImageView getImageViewById(int id){
        return imageViews.get(id);
    }
    

    
    public int getHashCodeOfData() {
        return hashCodeOfData;
    }
    
    public void setHashCodeOfData(int hashCodeOfData) {
        this.hashCodeOfData = hashCodeOfData;
    }

    /**
     * Loads the URL without resizing straight into the view through Glide, without the
     * imageTargets bookkeeping that loadBitmap does.
     */
    protected void loadBitmapInOriginalSize(String url, ImageView mImageView) {
        Glide.with(itemView.getContext()).load(url).into(mImageView);
    }
    
    /**
     * loads the image in the requested resolution into the given view
     */
    protected void loadBitmap(final String imageUrl, final ImageView mImageView, final String requestedDimension, final boolean requestedSS){
        // AppUtils builds the final URL from the raw image URL, the requested dimension string and
        // the requestedSS flag.
        String url = AppUtils.INSTANCE.buildUrlForImage(itemView.getContext(), imageUrl, requestedDimension, requestedSS);
        Target<Drawable> previousTarget = imageTargets.get(mImageView);
        // Clears the earlier target first so its pending load cannot land in this view after the
        // new one.
        if (previousTarget != null) {
            Glide.with(mImageView.getContext()).clear(previousTarget);
        }
        
        Target<Drawable> target = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                mImageView.setImageDrawable(resource);
            }
            
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                mImageView.setImageDrawable(placeholder);
            }
        };
        
        // Stored before the load starts so a later call on the same view finds and clears this
        // target.
        imageTargets.put(mImageView, target);
        Glide.with(mImageView.getContext()).load(url).into(target);
    }

    /**
     * Puts fragmentLink under "URL" and opens ContentActivity. With an activity context, direct or
     * as the base of a ContextWrapper, it also applies the right-to-left slide; with any other
     * non-null context it starts without the transition, and with a null context it does nothing.
     */
    protected void startActivity(View v, String fragmentLink) {
        Intent intent = new Intent(v.getContext(), ContentActivity.class);
        Bundle extras = new Bundle();
        extras.putString("URL", fragmentLink);
        intent.putExtras(extras);
        if (v.getContext() instanceof AppCompatActivity) {
            v.getContext().startActivity(intent);
            ((AppCompatActivity) v.getContext()).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            if (v.getContext() != null) {
                if (v.getContext() instanceof ContextWrapper) {
                    Context context = ((ContextWrapper) v.getContext()).getBaseContext();
                    if (context instanceof AppCompatActivity) {
                        context.startActivity(intent);
                        ((AppCompatActivity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    } else {
                        v.getContext().startActivity(intent);
                    }
                } else {
                    v.getContext().startActivity(intent);
                }
            }
        }
    }
    
    /**
     * Same context chain, but a result only comes back on the two activity paths; the fallback
     * calls plain startActivity, so requestCode is dropped and no result is delivered.
     */
    protected void startActivityForResult(View v, Intent intent, int requestCode) {
        if (v.getContext() instanceof AppCompatActivity) {
            ((AppCompatActivity) v.getContext()).startActivityForResult(intent, requestCode);
            ((AppCompatActivity) v.getContext()).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            if (v.getContext() != null) {
                if (v.getContext() instanceof ContextWrapper) {
                    Context context = ((ContextWrapper) v.getContext()).getBaseContext();
                    if (context instanceof AppCompatActivity) {
                        ((AppCompatActivity) context).startActivityForResult(intent, requestCode);
                        ((AppCompatActivity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    } else {
                        v.getContext().startActivity(intent);
                    }
                } else {
                    v.getContext().startActivity(intent);
                }
            }
        }
    }
    
    
    /**
     * opens the link in ContentActivity and passes the source type along
     */
    protected void startActivity(View v, String fragmentLink, String sourceType) {
    
        Intent intent = new Intent(v.getContext(), ContentActivity.class);
        Bundle extras = new Bundle();
        extras.putString("URL", fragmentLink);
        // Same launch path as the two-argument overload, with sourceType added under "SOURCE_TYPE"
        // beside the URL.
        extras.putString("SOURCE_TYPE", sourceType);
        intent.putExtras(extras);
        if (v.getContext() instanceof AppCompatActivity) {
            v.getContext().startActivity(intent);
            ((AppCompatActivity) v.getContext()).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            if (v.getContext() != null) {
                if (v.getContext() instanceof ContextWrapper) {
                    Context context = ((ContextWrapper) v.getContext()).getBaseContext();
                    if (context instanceof AppCompatActivity) {
                        context.startActivity(intent);
                        ((AppCompatActivity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    } else {
                        v.getContext().startActivity(intent);
                    }
                } else {
                    v.getContext().startActivity(intent);
                }
            }
        }
    }
    
    /**
     * Launches any intent from the item view's context by the same chain, without a transition.
     * ActivityNotFoundException is caught only on the direct activity path; on the ContextWrapper
     * and plain-context paths it propagates, so callers such as ShareActivityClickListener receive
     * it.
     */
    protected void startActivity(Intent intent){
        Bundle mIntent = intent.getExtras();
        if(mIntent != null) {
            // When the extras hold a "URL" string, that value is written back into the same bundle
            // and the bundle is re-attached to the intent.
            String fragmentLink = mIntent.getString("URL");
            if(fragmentLink != null) {
                mIntent.putString("URL", fragmentLink);
                intent.putExtras(mIntent);
            }
        }
        
        if (itemView.getContext() instanceof AppCompatActivity) {
            try {
                itemView.getContext().startActivity(intent);
            } catch ( ActivityNotFoundException e){
                // ignored when no activity can handle the intent
            }
        } else {
            if (itemView.getContext() != null) {
                if (itemView.getContext() instanceof ContextWrapper) {
                    Context context = ((ContextWrapper) itemView.getContext()).getBaseContext();
                    if (context instanceof AppCompatActivity) {
                        context.startActivity(intent);
                    } else {
                        itemView.getContext().startActivity(intent);
                    }
                } else {
                    itemView.getContext().startActivity(intent);
                }
            }
        }
    }
    
    /**
     * Does nothing with the URL.
     */
    protected void createContentFragment(String url) {
    
    }
    
    /**
     * Binds a single data object; AutoFillShareBarViewHolder leaves this empty and binds through
     * the list overload.
     */
    public abstract void fillWithContent(DataObjectRefactored dataObject);
    
    public abstract void fillWithContent(ArrayList<DataObjectRefactored> dataObject);
    
    /**
     * Empty default, so subclasses that do not bind a SettingsItem need not override it.
     */
    public void fillWithContentForSettings(SettingsItem item) {
    
    }
    
    /**
     * Starts a Glide preload of the URL, then sets the bitmap ImageLoader.getCachedBitmap returns
     * for it onto the view registered under imageViewId; nothing is set when no view is registered
     * for that id.
     */
    private void loadBitmapFromLruCache(String loadingImageUrl, final int imageViewId){
        Glide.with(itemView.getContext()).load(loadingImageUrl).preload();
        Bitmap bitmap = ImageLoader.getCachedBitmap(loadingImageUrl);
        ImageView imageView = getImageViewById(imageViewId);
        if(imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
    
    /**
     * Returns a new empty Intent whatever the arguments.
     */
    protected Intent getIntentToShowType(String link, String type, Bundle typesMayWithdifferentUrlsetExtras){
        return new Intent();
    }
    
}

/*
 * Binds a share bar: up to five icons for apps that accept a plain-text ACTION_SEND, ordered by
 * their display label, plus a share button that opens the system chooser. fillWithContent(list)
 * takes the first data object and reads its headline, main text, summary and link content from
 * children of types 11, 6, 9 and 16. It binds only when a headline exists. Each app icon gets a
 * ShareActivityClickListener that calls back into startShare with that app's component. The share
 * button gets a ShareChooserClickListener. Both build the message from the same headline, main
 * text and link objects.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.ResolveInfoWrapper;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AutoFillShareBarViewHolder extends BaseViewHolder{
    
    
    public ImageView shareAppIconOne;
    public ImageView shareAppIconTwo;
    public ImageView shareAppIconThree;
    public ImageView shareAppIconFour;
    public ImageView shareAppIconFive;
    public ImageView shareAction;
    
    /**
     * Icons in on-screen order; index i receives the i-th resolved share app, so the array length
     * of five caps how many apps are shown.
     */
    private ImageView[] views;


    public AutoFillShareBarViewHolder(@NonNull View itemView) {
        super(itemView);
        
        shareAppIconOne = itemView.findViewById(R.id.share_app_icon_one);
        shareAppIconTwo = itemView.findViewById(R.id.share_app_icon_two);
        shareAppIconThree = itemView.findViewById(R.id.share_app_icon_three);
        shareAppIconFour = itemView.findViewById(R.id.share_app_icon_four);
        shareAppIconFive = itemView.findViewById(R.id.share_app_icon_five);
        
        shareAction = itemView.findViewById(R.id.share_icon);
        
        views = new ImageView[5];
        views[0] = shareAppIconOne;
        views[1] = shareAppIconTwo;
        views[2] = shareAppIconThree;
        views[3] = shareAppIconFour;
        views[4] = shareAppIconFive;
        
    }

    /**
     * Empty: this holder binds only through the list overload.
     */
    @Override
    public void fillWithContent(DataObjectRefactored data) {
        
    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> data) {
        // A null or empty list leaves the holder exactly as it was.
        if(data != null && data.size() > 0) {
            DataObjectRefactored parentData = data.get(0);
            
            // Content comes only from direct children of the first list element, picked by child
            // type; the headline alone decides whether anything is bound, while the other lookups
            // may still return null.
            DataObjectContentRefactored headline = findContentObjectInDataObject(parentData, 11);
            DataObjectContentRefactored mainText = findContentObjectInDataObject(parentData, 6);
            DataObjectContentRefactored summary = findContentObjectInDataObject(parentData, 9);
            DataObjectContentRefactored link = findContentObjectInDataObject(parentData, 16);
            
            if(headline != null){
                PackageManager pm = itemView.getContext().getPackageManager();
                Intent startIntent = new Intent(android.content.Intent.ACTION_SEND);
                startIntent.setType("text/plain");
                // Queries every activity that accepts a plain-text ACTION_SEND, with no extra
                // flags.
                List<ResolveInfo> shareableApps = pm.queryIntentActivities(startIntent, 0);
                // Sorts by visible label, so apps labelled "Notes", "Chat" and "Mail" fill icons
                // one to three as Chat, Mail, Notes.
                Collections.sort(shareableApps, new ResolveInfo.DisplayNameComparator(pm));

                int i = 0;
              
                // Stops at whichever runs out first: with eight apps only the first five get
                // icons, and with three apps icons four and five keep whatever image and listener
                // they had before.
                while(i < shareableApps.size() && views.length > i) {
                    ActivityInfo info = shareableApps.get(i).activityInfo;
                    String packageName = info.packageName;
                    if(packageName != null){
                        packageName.startsWith("com.android");
                    }
                    views[i].setImageDrawable(shareableApps.get(i).loadIcon(pm));
                    // Each icon gets its own listener holding that app's ActivityInfo, which later
                    // targets that component directly through startShare.
                    views[i].setOnClickListener(new ShareActivityClickListener(this, info, headline, mainText, link));
                    i++;
                }
                shareAction.setImageResource(R.drawable.ic_share_black_48dp);
                // The share icon opens the system chooser instead, with the same headline, text
                // and link.
                shareAction.setOnClickListener(new ShareChooserClickListener(this, headline, mainText, link));
            }
           
        }
    }
    
    /**
     * Wraps each ResolveInfo in a ResolveInfoWrapper, sorts by the wrapper's natural ordering and
     * unwraps into a new list, so the input list keeps its order.
     */
    private List<ResolveInfo> sortForPrefferedShareMethod(List<ResolveInfo> shareableApps){
        List<ResolveInfo> result = new ArrayList<>();
        List<ResolveInfoWrapper> intermediateStep = new ArrayList<>();
        for(int i = 0; i < shareableApps.size(); i++){
            intermediateStep.add(new ResolveInfoWrapper(shareableApps.get(i)));
        }
        
        Collections.sort(intermediateStep);
        
        for(int i = 0; i < intermediateStep.size(); i++){
            ResolveInfoWrapper wrapper = intermediateStep.get(i);
            result.add(wrapper.getInfo());
        }
        
        return result;
    }
    
    /**
     * Sends plain text to one named component, with subject as EXTRA_SUBJECT and message as
     * EXTRA_TEXT; called from ShareActivityClickListener.
     */
    final void startShare(ComponentName componentName, String subject, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // NEW_TASK lets the intent start even when the context chain in
        // BaseViewHolder.startActivity(Intent) ends on a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Set the component name your Intent is going for
        intent.setComponent(componentName);
        // Goes through BaseViewHolder.startActivity(Intent); an ActivityNotFoundException that
        // escapes there reaches ShareActivityClickListener, which shows a toast.
        startActivity(intent);
    }
}

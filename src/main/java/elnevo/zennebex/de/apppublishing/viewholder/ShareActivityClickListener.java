/*
 * Click handler for one app icon in the share bar. It keeps that app's ActivityInfo with the
 * headline, main text and link content. On click it asks the holder's startShare to send them
 * straight to that component.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.Toast;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;

class ShareActivityClickListener implements View.OnClickListener {
    
    final AutoFillShareBarViewHolder viewHolder;
    final ActivityInfo activityInfo;
    final DataObjectContentRefactored headline;
    final DataObjectContentRefactored mainText;
    final DataObjectContentRefactored link;
    
    ShareActivityClickListener(final AutoFillShareBarViewHolder viewHolder,
                               final ActivityInfo activityInfo,
                               final DataObjectContentRefactored headline,
                               final DataObjectContentRefactored mainText,
                               final DataObjectContentRefactored link){
        this.viewHolder = viewHolder;
        this.activityInfo = activityInfo;
        this.headline = headline;
        this.mainText = mainText;
        this.link = link;
    }
    
    @Override
    public void onClick(View v) {
        try
        {
            // Subject is the headline text; the body joins main text and link URL with ": ", so
            // main text "Big news" and URL "x" give "Big news: x". The ComponentName uses the
            // package and activity class name from the resolved ActivityInfo.
            viewHolder.startShare(
                    new ComponentName(activityInfo.packageName, activityInfo.name),
                    headline.getText(),
                    mainText.getText() + ": " + link.getUrl());
        }
        catch (ActivityNotFoundException ex)
        {
            // A long toast replaces the exception when the targeted activity cannot be started.
            Toast.makeText(viewHolder.itemView.getContext(), "Activity not found!", Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Click handler for the generic share button. It builds the same subject and body as the per-app
 * listener, wraps the plain-text ACTION_SEND in a system chooser titled with the share_chooser
 * string, and launches it through the holder.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.content.Intent;
import android.view.View;

import elnevo.zennebex.de.apppublishing.R;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;

class ShareChooserClickListener implements View.OnClickListener{
    
    final AutoFillShareBarViewHolder viewHolder;
    final DataObjectContentRefactored headline;
    final DataObjectContentRefactored mainText;
    final DataObjectContentRefactored link;
    
    ShareChooserClickListener(final AutoFillShareBarViewHolder viewHolder,
                              final DataObjectContentRefactored headline,
                              final DataObjectContentRefactored mainText,
                              final DataObjectContentRefactored link){
        this.viewHolder = viewHolder;
        this.headline = headline;
        this.mainText = mainText;
        this.link = link;
    }
    
    
    @Override
    public void onClick(View v) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, headline.getText());
        // Body format matches ShareActivityClickListener, as in "Big news: x".
        shareIntent.putExtra(Intent.EXTRA_TEXT, mainText.getText() + ": " +link.getUrl());
        
        
        shareIntent.setType("text/plain");
        
        // The chooser lists every matching app, not just the five icons; the launch goes through
        // BaseViewHolder.startActivity(Intent), which adds no transition.
        viewHolder.startActivity(
                Intent.createChooser(shareIntent,
                        viewHolder.itemView.getResources().getString(R.string.share_chooser))
        );
    }
}

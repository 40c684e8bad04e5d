/*
 * Click listener that opens VimeoVideoActivity for one video. It passes the embed HTML given at
 * construction under the extra key "HTML_PAYLOAD" and starts the activity through the holder.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import elnevo.zennebex.de.apppublishing.VimeoVideoActivity;

/**
 * Implementation of {@link View.OnClickListener} to start the Vimeo video activity.
 */

class VimeoVideoStartListener implements View.OnClickListener {
    final VimeoVideoViewHolder holder;
    final String html;

    VimeoVideoStartListener(final VimeoVideoViewHolder holder, final String html) {
        this.holder = holder;
        this.html = html;
    }

    @Override
    public void onClick(View v) {
        // The intent is built from the holder's item view context, not the clicked view's.
        Intent vimeoVideoIntent = new Intent(holder.itemView.getContext(), VimeoVideoActivity.class);
        Bundle extras = new Bundle();
        extras.putString("HTML_PAYLOAD", html);
        vimeoVideoIntent.putExtras(extras);
        holder.startActivity(vimeoVideoIntent);
    }
}

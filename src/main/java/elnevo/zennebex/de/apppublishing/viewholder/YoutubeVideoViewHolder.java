/*
 * Holds a YouTubePlayer field but binds no content: both fillWithContent overloads leave the
 * inflated item view unchanged.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.view.View;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import com.google.android.youtube.player.YouTubePlayer;

import java.util.ArrayList;

/**
 * ViewHolder for youtube video objects.
 */

public class YoutubeVideoViewHolder extends BaseViewHolder {

    private YouTubePlayer youTubePlayer;

    public YoutubeVideoViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void fillWithContent(DataObjectRefactored dataObject) {

    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> dataObjects) {

    }
}

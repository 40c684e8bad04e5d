/*
 * Binds a video row: an underlined headline, a description from the video child's text, a YouTube
 * thumbnail, and a tap that opens the standalone YouTube player. The thumbnail view is initialized
 * only on the first bind of a holder, asynchronously. The loader that the success callback
 * delivers is stored and reused by later binds to switch videos. Binds are skipped when the data's
 * hashCode matches the stored one, as in the other holders.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.AppHelper;
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import elnevo.zennebex.de.apppublishing.utils.ImageLoader;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.ViewIdGenerator;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.ArrayList;

public class DetailYoutubeViewHolder extends BaseViewHolder {
    private YouTubeThumbnailView thumbnailView;
    private TextView videoHeadlineTextView;
    private TextView videoDescriptionTextView;
    /**
     * Stays null until initialization succeeds. Until then, later binds cannot switch the video.
     */
    private YouTubeThumbnailLoader thumbnailLoader;
    /**
     * Shared by all binds. A loaded thumbnail makes the view visible, and load errors are ignored.
     */
    private YouTubeThumbnailLoader.OnThumbnailLoadedListener onThumbnailLoadedListener;
    private ImageView playButton;
    /**
     * Becomes true as soon as initialization starts, not when it succeeds. After a failure,
     * initialization is not started again and thumbnailLoader stays null.
     */
    private boolean isInitialized = false;


    public DetailYoutubeViewHolder(View itemView) {
        super(itemView);

        thumbnailView = (YouTubeThumbnailView) itemView.findViewById(R.id.youtube_thumbnail);
        videoHeadlineTextView = (TextView) itemView.findViewById(R.id.youtube_video_headline);
        videoDescriptionTextView = (TextView) itemView.findViewById(R.id.youtube_video_description);
        videoDescriptionTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getMediaBuFont());
        videoHeadlineTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getMediaHeadlineFont());
        playButton = (ImageView) itemView.findViewById(R.id.btnYoutube_player);

        // As in the image holder, the generated ids replace the layout ids, so lookups by the
        // original R.id values no longer find these views.
        playButton.setId(ViewIdGenerator.generateViewId());
        thumbnailView.setId(ViewIdGenerator.generateViewId());

        onThumbnailLoadedListener = new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
            @Override
            public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                TrackingManager.getInstance().trackEvent(youTubeThumbnailView.getContext(), "media_item_video_thumb", AppHelper.createAnalyticsMap("", "", ""));
                youTubeThumbnailView.setVisibility(View.VISIBLE);
                thumbnailView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
            }
        };

    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> data) {
        if(data != null && data.size() > 0) {
            fillWithContent(data.get(0));
        }
    }

    @Override
    public void fillWithContent(DataObjectRefactored data) {
            // Requires non-null data, because data.hashCode() is called without a null check.
            if(getHashCodeOfData() != -1) {
                if (data.hashCode() == getHashCodeOfData()) {
                    return;
                }
            }
            setHashCodeOfData(data.hashCode());
            final DataObjectRefactored mediaItem = findDataObjectByType(data, 11);
            // Null when the row has no video child or the child has no content.
            final DataObjectContentRefactored video = mediaItem != null ? mediaItem.getContent() : null;
            DataObjectContentRefactored headlineContent = findContentObjectInDataObject(data, 6);

            // Only the first bind starts initialization. Its success callback arrives later, so
            // the views below are filled before any thumbnail appears.
            if(!isInitialized) {
                thumbnailView.initialize(thumbnailView.getResources().getString(R.string.youtube_api_key), new YouTubeThumbnailView.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
                        Bitmap b = ImageLoader.loadImageResource(itemView.getResources(), R.drawable.play_button);
                        playButton.setImageBitmap(b);
                        thumbnailLoader = youTubeThumbnailLoader;
                        // Uses the video of the bind that started initialization.
                        if (video != null) {
                            youTubeThumbnailLoader.setVideo(video.getUrl());
                        }
                        youTubeThumbnailLoader.setOnThumbnailLoadedListener(onThumbnailLoadedListener);
                    }

                    @Override
                    public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {

                    }


                });
                // Any bind that arrives before the success callback takes the else branch while
                // thumbnailLoader is still null, so it sets no video. The callback then loads the
                // video of the first bind.
                isInitialized = true;
                }else{
                // Switches the already initialized loader to this bind's video. A row without a
                // video keeps the previous thumbnail.
                if(thumbnailLoader != null && video != null) {
                    thumbnailLoader.setVideo(video.getUrl());
                    thumbnailLoader.setOnThumbnailLoadedListener(onThumbnailLoadedListener);
                }
            }

            // A new listener is set on every bind, so a tap always plays the video captured by the
            // latest bind.
            thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a video there is nothing to play.
                    if (video == null) {
                        return;
                    }
                    // The cast requires an Activity context. The content's getUrl value is passed
                    // where the player API expects a video id, and playback starts at 100 ms with
                    // autoplay and lightbox mode on.
                    Intent intent = YouTubeStandalonePlayer.createVideoIntent((Activity) itemView.getContext(), itemView.getResources().getString(R.string.youtube_api_key),
                            video.getUrl(), 100, true, true);
                    // If no activity can handle the intent, the exception is swallowed and the tap
                    // does nothing.
                    try {
                        itemView.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                    }
                }
            });

            if (headlineContent != null) {
                SpannableString headlineSpan = new SpannableString(headlineContent.getText());
                headlineSpan.setSpan(new UnderlineSpan(),0,headlineSpan.length(),0);
                videoHeadlineTextView.setText(headlineSpan);
            }

            // Without video content, the description keeps the text from a previous bind.
            if (mediaItem != null && mediaItem.getContent() != null) {
                videoDescriptionTextView.setText(mediaItem.getContent().getText());
            }

    }

}

/*
 * Shows a YouTube video thumbnail with a play button and description text, and opens the video in
 * the YouTube standalone player on click. The thumbnail view is initialized with the API key at
 * most once per holder; the loader handed to the success callback is kept in thumbnailLoader and
 * reused on later binds to switch the video. Until that callback runs thumbnailLoader is null, so
 * a rebind before then only updates the click handler and description. The video id is the content
 * URL of the nested data object of type 11.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.AppHelper;
import elnevo.zennebex.de.apppublishing.utils.ImageLoader;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.ViewIdGenerator;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.ArrayList;

public class FullWidthYoutubeVideoViewHolder extends BaseViewHolder {

  private YouTubeThumbnailView thumbnailView;
  private YouTubeThumbnailLoader thumbnailLoader;
  /**
   * Set right after initialize is requested, not when it succeeds, so later binds never call
   * initialize again, whether the first attempt finished, is pending or failed.
   */
  private boolean isInitialized = false;
  private TextView videoDescription;
  private ImageView playButton;
  private YouTubeThumbnailLoader.OnThumbnailLoadedListener onThumbnailLoadedListener;

  public FullWidthYoutubeVideoViewHolder(View itemView) {
    super(itemView);
    thumbnailView = (YouTubeThumbnailView) itemView.findViewById(R.id.youtube_thumbnail);
    videoDescription = (TextView) itemView.findViewById(R.id.youtube_video_description);
    playButton = (ImageView) itemView.findViewById(R.id.btnYoutube_player);
    // Replaces the layout ids with freshly generated ones so each holder's button and thumbnail
    // carry distinct ids.
    playButton.setId(ViewIdGenerator.generateViewId());
    thumbnailView.setId(ViewIdGenerator.generateViewId());

    // Created once and reused for every setVideo call; each loaded thumbnail is tracked and both
    // the callback's view and this holder's thumbnail are made visible.
    onThumbnailLoadedListener = new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
      @Override
      public void onThumbnailLoaded(YouTubeThumbnailView thumnailView, String s) {

        TrackingManager.getInstance().trackEvent(thumnailView.getContext(), "media_item_video_thumb", AppHelper.createAnalyticsMap("", "", ""));
        thumnailView.setVisibility(View.VISIBLE);
        thumbnailView.setVisibility(View.VISIBLE);
      }

      // A thumbnail error leaves visibility and tracking untouched.
      @Override
      public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {

      }
    };
  }

  @Override
  public void fillWithContent(ArrayList<DataObjectRefactored> dataObjects) {
    if (dataObjects != null && dataObjects.size() > 0) {
      fillWithContent(dataObjects.get(0));
    }
  }

  @Override
  public void fillWithContent(DataObjectRefactored dataObject) {
    if (getHashCodeOfData() == -1 || (dataObject.hashCode() != getHashCodeOfData())) {
      setHashCodeOfData(dataObject.hashCode());
      // final so the callbacks below capture this bind's media item; its content is read without a
      // null check, so type 11 with content must be present.
      final DataObjectRefactored mediaItem = findDataObjectByType(dataObject, 11);
      findContentObjectInDataObject(dataObject, 6);

      if (!isInitialized) {
        thumbnailView.initialize(thumbnailView.getResources().getString(R.string.youtube_api_key), new YouTubeThumbnailView.OnInitializedListener() {
          @Override
          public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
            Bitmap imageOne = ImageLoader.loadImageResource(itemView.getResources(), R.drawable.play_button);
            if (imageOne != null) {
              playButton.setImageBitmap(imageOne);
            }
            // Kept so later binds can switch the video without initializing again.
            thumbnailLoader = youTubeThumbnailLoader;
            // The content URL is passed as the video id to load the thumbnail.
            thumbnailLoader.setVideo(mediaItem.getContent().getUrl());
            thumbnailLoader.setOnThumbnailLoadedListener(onThumbnailLoadedListener);
          }

          @Override
          public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {

          }
        });
        isInitialized = true;
      } else {
        if (thumbnailLoader != null) {
          thumbnailLoader.setVideo(mediaItem.getContent().getUrl());
          thumbnailLoader.setOnThumbnailLoadedListener(onThumbnailLoadedListener);
        }
      }

      // Reinstalled on each rebind so the click plays the current media item.
      thumbnailView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The context is cast to Activity, so the holder must live in an Activity; the player
          // starts at 100 ms with autoplay and lightbox mode on.
          Intent intent = YouTubeStandalonePlayer.createVideoIntent((Activity) itemView.getContext(), itemView.getResources().getString(R.string.youtube_api_key), mediaItem.getContent().getUrl(), 100, true, true);
          try {
            // If no app handles the intent, the ActivityNotFoundException is caught and the click
            // has no effect.
            itemView.getContext().startActivity(intent);
          } catch (ActivityNotFoundException e) {
          }
        }
      });

      // The description comes from the same media item's content text.
      videoDescription.setText(mediaItem.getContent().getText());


    }
  }
}

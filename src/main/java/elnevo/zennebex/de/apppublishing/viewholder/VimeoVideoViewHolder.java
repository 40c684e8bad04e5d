/*
 * Binds a media item that shows a Vimeo video: headline, description, thumbnail and start button.
 * On each new bind it configures the Vimeo client and fetches the video's data asynchronously. The
 * response supplies the thumbnail picture and the embed HTML, which loadThumbnail hands to a
 * VimeoVideoStartListener. Each request captures the bound data hash, so a late response for data
 * the holder no longer shows is dropped.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.AppHelper;
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.ViewIdGenerator;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import com.vimeo.networking.Configuration;
import com.vimeo.networking.GsonDeserializer;
import com.vimeo.networking.VimeoClient;
import com.vimeo.networking.callbacks.ModelCallback;
import com.vimeo.networking.model.Picture;
import com.vimeo.networking.model.Video;
import com.vimeo.networking.model.error.VimeoError;

import java.util.ArrayList;

/**
 * ViewHolder for vimeo video objects.
 */
public class VimeoVideoViewHolder extends BaseViewHolder {
    private ImageView thumbnailView;
    private ImageView vimeoVideoStartButton;
    private TextView headlineTextView;
    private TextView descriptionTextView;

    /**
     * Credentials passed to the client configuration on every bind, together with the "public"
     * scope.
     */
    private static final String CLIENT_ID = "YOUR_VIMEO_CLIENT_ID";
    private static final String CLIENT_SECRET =
            "YOUR_VIMEO_CLIENT_SECRET";

    /**
     * Default constructor.
     */
    public VimeoVideoViewHolder(View itemView) {
        super(itemView);

        this.thumbnailView = (ImageView) itemView.findViewById(R.id.vimeo_thumbnail_view);
        this.headlineTextView = (TextView) itemView.findViewById(R.id.vimeo_video_headline);
        this.descriptionTextView = (TextView) itemView.findViewById(R.id.vimeo_video_description);

        vimeoVideoStartButton = (ImageView) itemView.findViewById(R.id.btnVimeo_player);
        // After these calls the two views can no longer be found by their layout ids.
        vimeoVideoStartButton.setId(ViewIdGenerator.generateViewId());
        thumbnailView.setId(ViewIdGenerator.generateViewId());

        descriptionTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getMediaBuFont());
        headlineTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getMediaHeadlineFont());
    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> dataObjects) {
        // Only the first object is bound; null or empty lists change nothing.
        if (dataObjects != null && dataObjects.size() > 0) {
            fillWithContent(dataObjects.get(0));
        }
    }

    @Override
    public void fillWithContent(DataObjectRefactored dataObject) {
        // An equal hash means nothing is rebuilt, so no second network request is made.
        if (dataObject != null && (getHashCodeOfData() == -1 || getHashCodeOfData() != dataObject.hashCode())) {
            setHashCodeOfData(dataObject.hashCode());

            // Type 11 locates the nested media item. Its content URL serves as the video path
            // segment and its content text as the description.
            final DataObjectRefactored mediaItem = findDataObjectByType(dataObject, 11);
            DataObjectContentRefactored headlineContentData = findContentObjectInDataObject(dataObject, 6);

            // The client is initialized again on each bind, caching in the app cache directory,
            // with the base URL read from a string resource.
            VimeoClient.initialize(new Configuration.Builder(
                    CLIENT_ID,
                    CLIENT_SECRET,
                    "public",
                    null,
                    new GsonDeserializer())
                    .setCacheDirectory(itemView.getContext().getCacheDir())
                    .setBaseUrl(itemView.getContext().getString(R.string.vimeo_api_url))
                    .build()
            );

            // The request runs asynchronously on "/videos/" plus the id. On failure the thumbnail
            // and start action are cleared.
            final int boundHash = dataObject.hashCode();
            VimeoClient.getInstance().fetchNetworkContent("/videos/" + mediaItem.getContent().getUrl(), new ModelCallback<Video>(Video.class) {
                @Override
                public void success(Video video) {
                    // The holder may have been rebound to other data while the request ran; the
                    // stale response is ignored.
                    if (getHashCodeOfData() != boundHash) {
                        return;
                    }

                    TrackingManager.getInstance().trackEvent(headlineTextView.getContext(), "media_item_video_thumb", AppHelper.createAnalyticsMap("", "", mediaItem.getMeta().getUrl()));

                    // Picks the picture that suits the screen width in pixels.
                    Picture pic = video.pictures.pictureForWidth(itemView.getContext().getResources().getDisplayMetrics().widthPixels);
                    loadThumbnail(pic.link, video.embed.html);
                }

                @Override
                public void failure(VimeoError error) {
                    // Clearing both keeps an earlier video's thumbnail or start action from
                    // showing for this item.
                    if (getHashCodeOfData() == boundHash) {
                        thumbnailView.setImageDrawable(null);
                        vimeoVideoStartButton.setOnClickListener(null);
                    }
                }
            });

            // Headline and description are set at once, before any response arrives; the underline
            // spans the whole headline.
            SpannableString title = new SpannableString(headlineContentData.getText());
            title.setSpan(new UnderlineSpan(), 0, title.length(), 0);
            headlineTextView.setText(title);
            descriptionTextView.setText(mediaItem.getContent().getText());
        }
    }

    /**
     * Shows the thumbnail; the start button opens the embed HTML in VimeoVideoActivity.
     */
    private void loadThumbnail(final String thumbnailUrl, final String html) {
        loadBitmap(thumbnailUrl, thumbnailView, "100x100", true);
        // The new listener replaces any earlier one, so the button plays the video from the latest
        // successful response.
        vimeoVideoStartButton.setOnClickListener(new VimeoVideoStartListener(this, html));
    }
}

/*
 * Binds a share bar to the first item of a list. Content entries of types 6, 9 and 16 supply a
 * headline, a text and a URL. The base URL for relative links comes from the config content
 * provider's "base" row, or from a string resource when that row is missing. The combined text is
 * sent through a share chooser when the row is tapped, after a tracking event. Five app icons and
 * a share icon are loaded from drawables on each new bind. A touch listener dims the row while it
 * is pressed and fires its click by hand.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.AppHelper;
import elnevo.zennebex.de.apppublishing.utils.ImageLoader;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class ShareBarViewHolder extends BaseViewHolder {

    /**
     * Five icon views, stored in the same order as imageResources. The icon loop indexes this
     * array with that array's positions, so both must keep the same length.
     */
    private ImageView[] views;
    private ImageView shareAction;

    // simply pass all the imageresource as int[]
    private int[] imageResources = {R.drawable.facebook,R.drawable.twitter,R.drawable.g_plus,R.drawable.whatsapp,R.drawable.sms};

    public ShareBarViewHolder(View itemView) {
        super(itemView);

        ImageView imageView1 = (ImageView) itemView.findViewById(R.id.share_app_icon_one);
        ImageView imageView2 = (ImageView) itemView.findViewById(R.id.share_app_icon_two);
        ImageView imageView3 = (ImageView) itemView.findViewById(R.id.share_app_icon_three);
        ImageView imageView4 = (ImageView) itemView.findViewById(R.id.share_app_icon_four);
        ImageView imageView5 = (ImageView) itemView.findViewById(R.id.share_app_icon_five);
        shareAction = (ImageView) itemView.findViewById(R.id.share_icon);

        views = new ImageView[5];
        views[0] = imageView1;
        views[1] = imageView2;
        views[2] = imageView3;
        views[3] = imageView4;
        views[4] = imageView5;

        // Pressing dims the whole row to 60% opacity, and lifting or cancelling restores it. The
        // row's click listener runs only through the explicit performClick on ACTION_UP.
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:

                        // No break follows, so after the click an up event falls through to the
                        // cancel case and also restores full opacity.
                        v.performClick();

                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1);
                }
                // Returning true consumes every touch event, so the row receives clicks only
                // through the performClick call above.
                return true;
            }
        });

    }

    @Override
    public void fillWithContent(DataObjectRefactored data) {

    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> data) {

        if(data != null && data.size() > 0){

            final DataObjectRefactored shareBar = data.get(0);

            // A stored -1 or a different hash code means new data. Otherwise the listener, the
            // text and the icons from the last bind stay as they are.
            if(getHashCodeOfData() == -1 || shareBar.hashCode() != getHashCodeOfData()){

                setHashCodeOfData(shareBar.hashCode());

                // Each of the three entries may be absent, so every later use is null-checked or
                // falls back.
                final DataObjectContentRefactored headline = findContentObjectInDataObject(shareBar, 6);
                final DataObjectContentRefactored text = findContentObjectInDataObject(shareBar, 9);
                final DataObjectContentRefactored url = findContentObjectInDataObject(shareBar, 16);

                final String shareHeadline = (headline != null) ? headline.getText() : "";
                // Unlike the headline, a missing text stays null so the URL step below can tell
                // "no text" apart from an empty text.
                String shareText = (text != null) ? text.getText() : null;

                String baseUrl;
                String[] columns = {"VALUE"};
                String selection = "KEY = ?";
                String[] selectionArgs = {"base"};

                // Asks the config provider for the VALUE column of rows whose KEY is "base".
                Cursor cursor = itemView.getContext().getContentResolver().query(ConfigContract.UrlEntry.CONTENT_URI, columns, selection, selectionArgs, null);

                if(cursor != null) {

                    // Only the first row is read. An empty result or a null cursor both fall back
                    // to the base_url string resource.
                    cursor.moveToFirst();

                    if (cursor.getCount() > 0) {
                        baseUrl =  cursor.getString(cursor.getColumnIndex("VALUE"));
                    }else{
                        baseUrl =  itemView.getContext().getResources().getString(R.string.base_url);
                    }

                    cursor.close();

                }else{
                    baseUrl =  itemView.getContext().getResources().getString(R.string.base_url);
                }

                // With text "Read" and URL "/a", the result is "Read: " + base + "/a". A URL that
                // starts with "http" is appended without the base. A missing URL leaves the text
                // unchanged.
                if(url != null){

                    if(shareText != null) {
                        if(!url.getUrl().startsWith("http")){
                            shareText += ": " + baseUrl + url.getUrl();
                        }else{
                            shareText += ": " + url.getUrl();
                        }
                    }else{
                        // With no text, the share text is the base plus the URL, and here the
                        // "http" check is not made.
                        shareText = baseUrl + url.getUrl();
                    }
                }

                // A copy is needed because the anonymous click listener can only capture an
                // effectively final variable.
                final String finalShareText = shareText;

                // The item becomes clickable only when headline, text and URL are all present.
                // Otherwise any earlier click listener is cleared here.
                if(headline != null && text != null && url != null){

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TrackingManager.getInstance().trackEvent(v.getContext(), "sharebar_click", AppHelper.createAnalyticsMap("",headline.getText(),url.getUrl()));

                            startShare(shareHeadline,finalShareText);
                        }
                    });
                }else{
                    itemView.setOnClickListener(null);
                }

                // A bitmap that fails to load (null) leaves that view's current image in place.
                Bitmap b = ImageLoader.loadImageResource(itemView.getResources(), R.drawable.ic_share_black_48dp);

                if(b != null){
                    shareAction.setImageBitmap(b);
                }

                for(int i = 0; i < imageResources.length; i++){

                    Bitmap bitmap = ImageLoader.loadImageResource(itemView.getResources(), imageResources[i]);

                    if(bitmap != null){
                        views[i].setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    /**
     * Sends title and message as a plain-text ACTION_SEND through a chooser. If no activity can
     * handle it, a long toast is shown instead of throwing.
     */
    private void startShare(String title,String message){

        Intent share = new Intent(android.content.Intent.ACTION_SEND);

        Spanned text;

        // fromHtml turns any markup in the message into styled text, and toString then keeps only
        // the plain characters. API level N and later need the overload that takes a mode flag.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
        }else{
            text = Html.fromHtml(message);
        }

        share.putExtra(Intent.EXTRA_SUBJECT,title);
        share.putExtra(Intent.EXTRA_TEXT, text.toString());

        share.setType("text/plain");
        // FLAG_ACTIVITY_NEW_TASK allows the chooser to start from a context that is not an
        // Activity.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        try {
            startActivity(Intent.createChooser(share, "TEILEN"));
        }catch(ActivityNotFoundException exception){
            Toast.makeText(itemView.getContext(), itemView.getResources().getString(R.string.no_share_method_found), Toast.LENGTH_LONG).show();
        }

    }
}

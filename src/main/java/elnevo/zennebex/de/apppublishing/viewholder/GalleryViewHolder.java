/*
 * Shows a gallery item as a swipeable pager of child images, with a caption overlay (headline and
 * main text), a page counter in the hosting activity, and a remembered page position.
 * fillWithContent attaches a new GalleryAdapter for a new data object, fills the caption and
 * counter for page 0, then restores a saved page from LeanMeanStateMachine, keyed by the data's
 * hashCode. Each page change tracks a next or previous event, refreshes the caption and counter,
 * and saves the new position under that same key. Tapping the pager fades the main caption text in
 * or out, and the caption container is capped at a third of the item height.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import elnevo.zennebex.de.apppublishing.BaseActivity;
import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.adapter.GalleryAdapter;
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import elnevo.zennebex.de.apppublishing.utils.LeanMeanStateMachine;
import elnevo.zennebex.de.apppublishing.utils.State;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.customviews.ViewPagerWithClick;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

/**
 * A ViewHolder that handles Gallery DataItems
 */
public class GalleryViewHolder extends BaseViewHolder {

    /**
     * Key stored with each saved position; a restored State is accepted only when its key equals
     * this value and its value is an Integer.
     */
    private static final String POSITION_STRING = "POSITION";
    private ViewPagerWithClick galleryViewPager;
    private LinearLayout imageUnderlineContainer;
    private TextView imageUnderlineMainTextTextView;
    /**
     * The bound gallery object: its children are the pages, and its hashCode is the key for the
     * saved position. It stays null until fillWithContent receives non-null data.
     */
    private DataObjectRefactored data;
    /**
     * Handed to each GalleryAdapter that fillWithContent builds.
     */
    private FragmentManager childFragmentManager;
    private boolean isUnderlineVisible = true;
    /**
     * Last selected page, compared with the new position to tell a forward swipe from a backward
     * one; it is reset to 0 whenever new data is bound.
     */
    private int currentPage = 0;

    public GalleryViewHolder(View itemView, FragmentManager childFragmentManager) {
        super(itemView);

        this.galleryViewPager = itemView.findViewById(R.id.gallery_view_pager);

        this.imageUnderlineContainer = itemView.findViewById(R.id.image_underline_container);
        this.imageUnderlineMainTextTextView = itemView.findViewById(R.id.image_underline_maintext_textview);

        TextView imageUnderlineHeadlineTextView = itemView.findViewById(R.id.image_underline_headline_textview);
        imageUnderlineHeadlineTextView.setTypeface(FontManager.getInstance(itemView.getContext())
                .getGalleryImageHeadlineFont());
        imageUnderlineMainTextTextView.setTypeface(FontManager.getInstance(itemView.getContext())
                .getGalleryImageMaintextFont());



        this.childFragmentManager = childFragmentManager;

        this.galleryViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // For example, moving from page 2 to 3 tracks go_to_next_image, and moving from 3
                // to 2 tracks go_to_previous_image; an equal position tracks nothing.
                if(currentPage < position){
                    TrackingManager.getInstance().trackEventNew(imageUnderlineMainTextTextView.getContext(),"gallery", "go_to_next_image","",0);
                } else if(currentPage > position){
                    TrackingManager.getInstance().trackEventNew(imageUnderlineMainTextTextView.getContext(),"gallery", "go_to_previous_image","",0);
                }
                currentPage = position;

                showImageUnderline(position);
                setPagingIndicatorToValue(position);

                // Uses the same key that fillWithContent reads from, so rebinding the same object
                // returns to this page. It relies on data being set, which fillWithContent does
                // before it attaches the adapter that produces page changes.
                LeanMeanStateMachine.getInstance().saveState("" + (GalleryViewHolder.this.data.hashCode()), new State<Integer>(POSITION_STRING, position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A tap on the pager fades the main caption text; the headline is not affected.
        this.galleryViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GalleryViewHolder.this.toggleUnderlineVisibility();

            }
        });

        // ImageUnterline dynamic resize and layout change
        ViewTreeObserver vto = imageUnderlineContainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {

                // resizeImageUnderlineTextView always returns true, so this listener runs on the
                // first layout pass only. Later caption sizes are handled by the call inside
                // showImageUnderline.
                if (GalleryViewHolder.this.resizeImageUnderlineTextView()) {
                    ViewTreeObserver obs = GalleryViewHolder.this.imageUnderlineContainer.getViewTreeObserver();
                    obs.removeOnGlobalLayoutListener(this);
                }
            }
        });

    }

    /**
     * Only an alpha of exactly 0 or 1 starts a 500 ms fade. While a fade is running, the alpha
     * lies in between, so taps are ignored and are not tracked.
     */
    private void toggleUnderlineVisibility(){

        int desiredAlpha = -1;
        if(imageUnderlineMainTextTextView.getAlpha() == 0.0f){
            desiredAlpha = 1;
        } else if(imageUnderlineMainTextTextView.getAlpha() == 1.0f){
            desiredAlpha = 0;
        }


        if(desiredAlpha != -1) {

            TrackingManager.getInstance().trackEventNew(imageUnderlineMainTextTextView.getContext(),"gallery", "turn_description_on_off", "",0);
            imageUnderlineMainTextTextView.animate()
                    .alpha(desiredAlpha)
                    .setDuration(500)
                    .start();

        }

    }

    /**
     * Returns 0 when the pager view was not found.
     */
    public int getPositionOfViewPager(){
        return galleryViewPager != null ? galleryViewPager.getCurrentItem() : 0;
    }

    /**
     * Change the indicator in the bottom navigation
     */
    private void setPagingIndicatorToValue(int pos){

        // The counter view belongs to the activity layout, not to this item. It is updated only
        // when the item's context is a BaseActivity and that view exists. For example, pos 0 with
        // 5 children formats the string with 1 and 5.
        BaseActivity baseActivity = null;
        Context context = itemView.getContext();

        if(context instanceof BaseActivity){
            baseActivity = (BaseActivity) itemView.getContext();
        }

        if(baseActivity != null){
            TextView navigationTextView =  baseActivity.findViewById(R.id.gallery_paging_info_text);
            if(navigationTextView != null){
                String originalText = itemView.getResources().getString(R.string.gallery_paging_indicator_text);
                String gotText = String.format(originalText, pos+1, this.data.getChildren().size());
                navigationTextView.setText(gotText);

            }

        }

    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> data) {

        if(data != null && data.size() > 0){
            this.fillWithContent(data.get(0));
        }

    }

    @Override
    public void fillWithContent(DataObjectRefactored data) {

        // A hashCode equal to the one already bound skips rebinding entirely, so the existing
        // adapter and the current page are kept.
        if (data != null && this.getHashCodeOfData() != data.hashCode()) {

            this.setHashCodeOfData(data.hashCode());

            this.data = data;
            this.currentPage = 0;

            GalleryAdapter galleryAdapter = new GalleryAdapter(data, childFragmentManager);
            galleryViewPager.setAdapter(galleryAdapter);

            // An empty gallery skips the caption and counter, because showImageUnderline reads
            // child 0 directly.
            if(data.getChildren().size() > 0){
                showImageUnderline(0);
                setPagingIndicatorToValue(0);
            }

            // currentPage is 0 at this point, so restoring, say, page 3 makes onPageSelected track
            // a next-image event and save the state again.
            State states = LeanMeanStateMachine.getInstance().getState("" + data.hashCode());
            if (states != null) {
                Object obj = states.getValue();

                if (obj instanceof Integer && states.getKey().equals(POSITION_STRING)) {
                    galleryViewPager.setCurrentItem((int) obj);
                }
            }



        }

    }


    /**
     * Caps the caption container at 33% of the item's measured height. For example, a 900 px item
     * gives a limit of 297; a 400 px container is set to 297 px, while a 200 px one wraps its
     * content. Both branches keep the container anchored to the parent's bottom, and the method
     * returns true in every case.
     */
    private boolean resizeImageUnderlineTextView() {

        boolean success = false;

        int screenHeight = itemView.getMeasuredHeight();
        float theoreticMaximumheight = (screenHeight * 0.33f);
        float currentTextViewUnderlineHeight = imageUnderlineContainer.getMeasuredHeight();

        if (currentTextViewUnderlineHeight > theoreticMaximumheight) {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(theoreticMaximumheight));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            imageUnderlineContainer.setLayoutParams(params);


        }else{
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            imageUnderlineContainer.setLayoutParams(params);
        }
        success = true;

        return success;
    }

    private void showImageUnderline(int imagePosition) {

        // The sizing runs before the new text is set, so it uses the heights measured at the last
        // layout.
        resizeImageUnderlineTextView();

        DataObjectRefactored imageDataObjectRefactored = this.data.getChildren().get(imagePosition);
        // Content of type 9 fills the main text and type 6 the headline. A missing entry clears
        // its view, so the previous image's caption does not stay on screen.
        DataObjectContentRefactored textContent = findContentObjectInDataObject(imageDataObjectRefactored, 9);
        DataObjectContentRefactored headlineContent = findContentObjectInDataObject(imageDataObjectRefactored, 6);

        if (textContent != null) {
            this.imageUnderlineMainTextTextView.setText(textContent.getText());
        }else{
            this.imageUnderlineMainTextTextView.setText("");
        }

        TextView imageUnderlineHeadlineTextView = itemView.findViewById(R.id.image_underline_headline_textview);
        if (headlineContent != null) {
            imageUnderlineHeadlineTextView.setText(headlineContent.getText());
        }else{
            imageUnderlineHeadlineTextView.setText("");
        }
    }
}

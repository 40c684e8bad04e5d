/*
 * Turns a content response into a flat list of rows and shows each row in a RecyclerView, with a
 * view holder picked by an integer view type and by whether the device is a tablet. setData walks
 * the response's top-level children, expands those whose meta layout and type match one list type
 * into their own children, and wraps every resulting object as a one-element ListContentRow.
 * getItemViewType reads each row's type, remaps parallax rows that hold a youtube child, and
 * reports -1 past the end, and onCreateViewHolder turns that number into a layout and holder
 * class. onBindViewHolder fills the holder and then compares neighbouring view types to toggle
 * separators and timeline links, while one extra trailing position renders as an empty view.
 */
package elnevo.zennebex.de.apppublishing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import elnevo.zennebex.de.apppublishing.Constants;
import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.viewholder.AdRectAngleViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.AdViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.ArticleViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.AutoFillShareBarViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.BaseViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.BigTeaserImageLeftViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.BigTeaserImageViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.BigTeaserViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.ButtonViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.CreditsTeaserViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.DateViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.DetailArticleImage;
import elnevo.zennebex.de.apppublishing.viewholder.DetailYoutubeViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.EPaperViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.FeedbackViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.FullWidthYoutubeVideoViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.GalleryViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.HeadViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.HeadlineViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.InfoBoxViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.KioskViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.LocationViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.MainTextViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.OverlineViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.ParallaxScrollingImageViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.RessortSeparatorViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.SeparatorAutomaticRelatedContent;
import elnevo.zennebex.de.apppublishing.viewholder.SeparatorAutomaticViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.SeparatorManualRelatedContent;
import elnevo.zennebex.de.apppublishing.viewholder.SeparatorManualViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.ShareBarViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.SliderViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.SmallTeaserImageLeftViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.SmallTeaserImageRightViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.TeaserGroupImageLeftViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.TeaserGroupViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.TeaserViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.TimelineViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.VimeoVideoViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.YoutubeVideoViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.adapters.util.ListContentRow;

import pridano.zennebex.de.datalibrary.data.DataObjectMetaRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;
import pridano.zennebex.de.datalibrary.data.ResponseObject;

import java.util.ArrayList;

/**
 * Keeps its rows in rowsToShow, which setData replaces as a whole; the item count is one more than
 * the number of rows, and that extra position reports type -1.
 */
public class ListContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Handed to the slider and gallery holders (types 3 and 44) when they are constructed; no
     * other holder receives it.
     */
    private FragmentManager childFragmentManager;
    private ArrayList<ListContentRow> rowsToShow;
    /**
     * Read only in onCreateViewHolder, so holders created earlier keep the layout chosen when they
     * were inflated.
     */
    private boolean isTablet;

    public ListContentAdapter(FragmentManager childFragmentManager, boolean isTablet) {
        this.childFragmentManager = childFragmentManager;
        this.isTablet = isTablet;
        // Starts empty, so before setData the count is 1 and getItemViewType(0) returns -1, giving
        // a single empty view.
        rowsToShow = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Local aliases for layouts reused by several cases: the tablet parallax image, the tablet
        // big teaser, the phone share bar and the phone big teaser with image.
        int secondOfViewHolder = R.layout.parallax_scrolling_image_tablet;
        int thirdOfViewHolder = R.layout.big_teaser_tablet;
        int share_bar = R.layout.share_bar_layout;
        int viewHolder = R.layout.big_teaser_with_image;

        // view types are the values returned by getItemViewType
        switch (viewType){

            case 0:
            {
                final int viewHolderLayout = isTablet ? R.layout.e_paper_notification_tablet : R.layout.e_paper_notification_smartphone;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new HeadViewHolder(view);
                break;
            }
            case 1:
            {
                holder = new EPaperViewHolder(inflater.inflate(R.layout.e_paper_note, parent, false));
                break;
            }
            case 2:
            {
                holder = new FeedbackViewHolder(inflater.inflate(R.layout.slot_feedback, parent, false));
                break;
            }
            case 3:
            {
                holder = new SliderViewHolder(inflater.inflate(R.layout.slot_element_slider, parent, false), childFragmentManager);
                break;
            }
            case 4:
            {
                // Types 4 and 18 share layouts, big_teaser_with_image on phones and
                // big_teaser_tablet on tablets, and differ only in the holder class bound to them.
                final int viewHolderLayout = !isTablet ? viewHolder : thirdOfViewHolder;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new BigTeaserViewHolder(view);
                break;
            }

            case 6:
            {
                final int viewHolderLayout = isTablet ? R.layout.related_content_automatic_view_tablet : R.layout.related_content_automatic_view;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new SmallTeaserImageRightViewHolder(view);
                break;
            }
            case 7:
            {
                holder = new AdViewHolder(inflater.inflate(R.layout.dfp_ad_layout, parent, false));
                break;
            }
            case 12:
            {
                holder = new AdRectAngleViewHolder(inflater.inflate(R.layout.dfp_ad_layout_rectangle, parent, false));
                break;
            }
            case 24:
            {
                final int viewHolderLayout = isTablet ? R.layout.main_text_detail_article_tablet : R.layout.main_text_detail_article;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new MainTextViewHolder(view);
                break;
            }
            case 10:
            {
                final int viewHolderLayout = isTablet ? R.layout.share_bar_layout_tablet : share_bar;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new ShareBarViewHolder(view);
                break;
            }

            case 14:
            {
                final int viewHolderLayout = isTablet ? R.layout.article_tablet : R.layout.article_smartphone;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new ArticleViewHolder(view);
                break;
            }

            case 18:
            {
                final int viewHolderLayout = !isTablet ? viewHolder : thirdOfViewHolder;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new BigTeaserImageViewHolder(view);
                break;
            }
            case 35:
            {
                holder = new DetailArticleImage(inflater.inflate(isTablet ? R.layout.slot_detail_image_tablet: R.layout.slot_detail_image, parent, false));
                break;
            }
            // Two view types map to one holder and layout here; the same pairing happens for
            // 13/47, 9/23, 27/52 and 38/46 further down.
            case 8:
            case 48:
            {
                View view = inflater.inflate(R.layout.ressort_separator, parent, false);
                holder = new RessortSeparatorViewHolder(view);
                break;
            }
            case 13:
            case 47:
            {
                // Both teaser group types use this holder, which is why the bind lookahead accepts
                // either 13 or 47 as the next row.
                final int viewHolderLayout = isTablet ? R.layout.small_teaser_tablet : R.layout.small_teaser_smartphone;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new TeaserGroupViewHolder(view);
                break;
            }

            case 33:
            {
                holder = new YoutubeVideoViewHolder(inflater.inflate(R.layout.youtube_view, parent, false));
                break;
            }


            case 22:
            {
                final int viewHolderLayout = isTablet ? R.layout.related_content_manual_view_tablet : R.layout.related_content_manual_view;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new SmallTeaserImageLeftViewHolder(view);
                break;
            }

            case 31:
            {
                final int viewHolderLayout = isTablet ? R.layout.separator_automatic_view_tablet : R.layout.separator_automatic_view;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new SeparatorAutomaticViewHolder(view);
                break;
            }

            case 32:
            {
                final int viewHolderLayout = isTablet ? R.layout.separator_manual_view_tablet : R.layout.separator_manual_view;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new SeparatorManualViewHolder(view);
                break;
            }

            case 9:
            case 23:
            {
                // Type 23 arrives here only when getItemViewType found no youtube child in the
                // row; otherwise it was already turned into 53.
                final int viewHolderLayout = !isTablet ? R.layout.parallax_scrolling_image : secondOfViewHolder;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new ParallaxScrollingImageViewHolder(view);
                break;
            }

            case 11:
            {
                // Uses the phone share bar layout on both device kinds, unlike type 10, which
                // swaps in a tablet layout.
                View view = inflater.inflate(R.layout.share_bar_layout, parent, false);
                holder = new AutoFillShareBarViewHolder(view);
                break;
            }

            case 30:
            {
                final int viewHolderLayout = isTablet ? R.layout.credits_teaser_view_tablet : R.layout.credits_teaser_view;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new CreditsTeaserViewHolder(view);
                break;
            }

            case 25:
            {
                final int viewHolderLayout = isTablet ? R.layout.overline_view_tablet : R.layout.overline_view;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new OverlineViewHolder(view);
                break;
            }

            case 26:
            {
                final int viewHolderLayout = isTablet ? R.layout.headline_view_tablet : R.layout.headline_view;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new HeadlineViewHolder(view);
                break;
            }

            case 34:
            {
                final int viewHolderLayout = isTablet ? R.layout.date_view_holder_tablet : R.layout.date_view_holder;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new DateViewHolder(view);
                break;
            }

            case 27:
            case 52:
            {
                View view = inflater.inflate(R.layout.related_content_box_automtic, parent, false);
                holder = new SeparatorAutomaticRelatedContent(view);
                break;
            }

            case 28:
            {
                View view = inflater.inflate(R.layout.related_content_box_manual, parent, false);
                holder = new SeparatorManualRelatedContent(view);
                break;
            }

            case 36:
            {
                final int viewHolderLayout = isTablet ? R.layout.vimeo_video_view_tablet : R.layout.vimeo_video_view;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new VimeoVideoViewHolder(view);
                break;
            }

            // These types deliberately render nothing and share the layout used by the default
            // branch.
            case 38:
            case 46:
            {
                holder = new EmptyViewHolder(inflater.inflate(R.layout.empty, parent, false));
                break;
            }

            case 39:
            {
                final int viewHolderLayout = isTablet ? R.layout.info_box_opinion_tablet : R.layout.info_box_opinion;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new InfoBoxViewHolder(view);
                break;
            }

            case 37:
            {
                View view = inflater.inflate(isTablet ? R.layout.slot_detail_youtube_tablet : R.layout.slot_detail_youtube, parent, false);
                holder = new DetailYoutubeViewHolder(view);
                break;
            }

            case 49:
            {
                // Tablets get a dedicated image-left layout, while phones reuse
                // big_teaser_with_image like types 4 and 18.
                final int viewHolderLayout = isTablet ? R.layout.slot_teaser_large_image_left : viewHolder;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new BigTeaserImageLeftViewHolder(view);
                break;
            }

            // Same layout and holder as type 6, so the bind lookahead treats a mix of 6 and 20
            // rows as one run of small teasers.
            case 20:
            {
                final int viewHolderLayout = isTablet ? R.layout.related_content_automatic_view_tablet : R.layout.related_content_automatic_view;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new SmallTeaserImageRightViewHolder(view);
                break;
            }

            case 50:
            {
                final int viewHolderLayout = isTablet ? R.layout.small_teaser_tablet_image_left : R.layout.small_teaser_smartphone_image_left;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new TeaserGroupImageLeftViewHolder(view);
                break;
            }

            case 17:
            {
                final int viewHolderLayout = isTablet ? R.layout.slot_button_tablet : R.layout.slot_button;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new ButtonViewHolder(view);
                break;
            }

            case 42:
            {
                final int viewHolderLayout = isTablet ? R.layout.slot_location_marker_tablet : R.layout.slot_location_marker;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new LocationViewHolder(view);
                break;
            }

            case 43:
            {
                final int viewHolderLayout = isTablet ? R.layout.kiosk_viewholder_tablet : R.layout.kiosk_viewholder_smartphone;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new KioskViewHolder(view);
                break;
            }

            case 44:
            {
                View view = inflater.inflate(R.layout.gallery_viewholder, parent, false);
                holder = new GalleryViewHolder(view, childFragmentManager);
                break;
            }

            case 51:
            {
                final int viewHolderLayout = isTablet ? R.layout.slot_timeline_tablet : R.layout.slot_timeline;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new TimelineViewHolder(view);
                break;
            }

            case 53:
            {
                // A single layout serves phones and tablets alike for this type.
                final int viewHolderLayout = R.layout.full_width_youtube_video_viewholder;
                View view = inflater.inflate(viewHolderLayout, parent, false);
                holder = new FullWidthYoutubeVideoViewHolder(view);
                break;
            }

           case 55:
            {
                // Inflated through DataBindingUtil, so the holder receives a generated binding
                // object rather than a plain View.
                holder = new TeaserViewHolder(DataBindingUtil.inflate(inflater, R.layout.teaser_view_holder, parent, false));
                break;
            }

            default:
            {
                // Catches -1 for the trailing row and any type without its own case, such as 5 or
                // 15, so an unknown type shows as an empty row instead of failing.
                holder = new EmptyViewHolder(inflater.inflate(R.layout.empty, parent, false));
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The trailing position always gets an EmptyViewHolder, which is not a BaseViewHolder, so
        // rowsToShow.get is never reached with position equal to the list size.
        if(holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).fillWithContent(rowsToShow.get(position).getDataToShow());
        }

        // Only the row at position 0 gets the extra top padding, so a main text row placed further
        // down keeps its normal spacing.
        if (position == 0 && holder instanceof MainTextViewHolder ) {
            ((MainTextViewHolder) holder).addShittyPaddingTop();
        }

        // This runs for every real row, so only the trailing position skips it. The last real row
        // sees type -1 ahead and clears its flags. With 3 rows, positions 0 to 2 look ahead.
        if (rowsToShow.size() > position) {
            // A teaser group shows a bottom separator only when the next row is also a teaser
            // group, so a run of three groups gets separators under the first two and none under
            // the last.
            if (holder instanceof TeaserGroupViewHolder) {
                if (getItemViewType(position + 1) == 13 || getItemViewType(position + 1) ==  47) {
                    ((TeaserGroupViewHolder) holder).enableBottomSeparator(true);
                } else {
                    ((TeaserGroupViewHolder) holder).enableBottomSeparator(false);
                }
            }

            else if (holder instanceof SmallTeaserImageRightViewHolder) {
                // Types 6 and 20 count as the same kind of neighbour, so alternating 6 and 20 rows
                // still get separators between them.
                if (getItemViewType(position + 1) == 20 ||
                    getItemViewType(position + 1) == 6) {
                    ((SmallTeaserImageRightViewHolder) holder).enableBottomSeparator(true);
                } else {
                    ((SmallTeaserImageRightViewHolder) holder).enableBottomSeparator(false);
                }
            }

            else if (holder instanceof SmallTeaserImageLeftViewHolder) {
                // Only type 22 follows as a matching neighbour; any other next row, including the
                // trailing -1, turns the separator off.
                if (getItemViewType(position + 1) == 22) {
                    ((SmallTeaserImageLeftViewHolder) holder).enableBottomSeparator(true);
                } else {
                    ((SmallTeaserImageLeftViewHolder) holder).enableBottomSeparator(false);
                }
            }

            else if (holder instanceof TeaserGroupImageLeftViewHolder) {
                // Same rule for image-left teaser groups, keyed on type 50 alone.
                if (getItemViewType(position + 1) == 50) {
                    ((TeaserGroupImageLeftViewHolder) holder).enableBottomSeparator(true);
                } else {
                    ((TeaserGroupImageLeftViewHolder) holder).enableBottomSeparator(false);
                }
            }

            else if (holder instanceof TimelineViewHolder) {
                // Tells each timeline row whether another timeline follows; with the previous-row
                // check below, rows typed 51, 51, 14 give position 0 next=true and position 1
                // next=false with previous=true.
                if (getItemViewType(position + 1) == 51) {
                    ((TimelineViewHolder) holder).nextElementIsTimeline(true);
                } else {
                    ((TimelineViewHolder) holder).nextElementIsTimeline(false);
                }
            }
        }

        // Position 0 has no row before it, so the check starts at position 1 and makes no
        // previous-row call for the first row.
        if (position - 1 >= 0 && holder instanceof TimelineViewHolder) {
            if (getItemViewType(position -1) == 51) {
                ((TimelineViewHolder) holder).previousElementIsTimeline(true);

            } else {
                ((TimelineViewHolder) holder).previousElementIsTimeline(false);
            }
        }

    }

    @Override
    public int getItemCount() {

        // one extra row at the end, shown as an empty view
        return rowsToShow != null ? rowsToShow.size() + 1 : 0;
    }

    /**
     * Expects a non-null response, since building the rows reads resp.getDataObject() at once.
     */
    public void setData(ResponseObject resp) {
        rowsToShow = buildRowsToShow(resp);
        // A full refresh is used because every position and view type may change when the row list
        // is swapped.
        notifyDataSetChanged();
    }

    private ArrayList<ListContentRow> buildRowsToShow(ResponseObject resp) {

        ArrayList<ListContentRow> rowsToShow = new ArrayList<>();
        // Without a data object or children the result stays empty, so only the trailing empty row
        // is shown.
        if (resp.getDataObject() != null && resp.getDataObject().getChildren() != null ) {
            ArrayList<DataObjectRefactored> tempList = new ArrayList<>(resp.getDataObject().getChildren());
            for (int i = 0; i < tempList.size(); i++) {
                DataObjectRefactored dataObj = tempList.get(i);
                // Example: top-level children A, L, B where L matches the list type and has
                // children x and y produce rows [A], [x], [y], [B], and a count of 5 with the
                // trailing row.
                if (shouldAddChildren(dataObj)) {
                    rowsToShow.addAll(buildRowsToShow(dataObj));

                } else {
                    // Every non-list child becomes a row holding exactly one object, the same
                    // shape the nested expansion produces.
                    ArrayList<DataObjectRefactored> rowList = new ArrayList<>();
                    rowList.add(dataObj);
                    ListContentRow row = new ListContentRow(rowList);
                    rowsToShow.add(row);
                }
            }
        }
        return rowsToShow;
    }

    private boolean shouldAddChildren(DataObjectRefactored dataObjectRefactored) {

        // Holds indexes into Constants.listTypes; only entry 14 marks an object whose children are
        // expanded into rows.
        int[] typeArr = {14};
        boolean isListType = false;

        DataObjectMetaRefactored metaRefactored = dataObjectRefactored.getMeta();

        if (metaRefactored != null) {
            // The comparison key is the layout alone when type is null, otherwise layout,
            // underscore and type, so layout x with type y is compared as x_y; Java concatenation
            // writes a null layout as the text null.
            String layout = metaRefactored.getLayout();

            String type = metaRefactored.getType();

            if (type != null) {
                layout = layout + "_" + type;
            }

            // The loop stops at the first match, and an object without meta never counts as a
            // list.
            for (int i = 0; !isListType && i < typeArr.length; i++) {
               isListType = Constants.listTypes[typeArr[i]].equals(layout);
            }
        }

        return isListType;
    }

    /**
     * Expands one level only: each child becomes its own row and is not checked again for nested
     * lists. The children collection must be non-null here, since the ArrayList copy constructor
     * throws on a null argument.
     */
    private ArrayList<ListContentRow> buildRowsToShow(DataObjectRefactored dataObjectRefactored) {
        ArrayList<ListContentRow> rows = new ArrayList<>();

        ArrayList<DataObjectRefactored> tempData = new ArrayList<>(dataObjectRefactored.getChildren());
        for (int i = 0; i<tempData.size(); i++) {
            ArrayList<DataObjectRefactored> multiNodeList = new ArrayList<>();
            DataObjectRefactored data = tempData.get(i);
            multiNodeList.add(data);

            rows.add(new ListContentRow(multiNodeList));
        }
        return rows;
    }

    /**
     * Scans Constants.SLOTS_OCCURING_TWO_IN_ONE_LINE in order and returns true at the first entry
     * equal to type; a null type matches no entry and yields false.
     */
    private boolean isTwoElementsPerLine(String type) {
        boolean twoElementsPerLine = false;

        for (String slot : Constants.SLOTS_OCCURING_TWO_IN_ONE_LINE) {
            if (slot.equals(type)){
                twoElementsPerLine = true;
                break;
            }
        }
        return twoElementsPerLine;
    }

    @Override
    public int getItemViewType(int position) {

        // -1 marks the trailing extra row; it matches no case in onCreateViewHolder, so that
        // position falls to the empty default, and it is never one of the neighbour types the bind
        // lookahead checks for.
        if (position >= rowsToShow.size()) {
            return -1;
        }

        // The row itself supplies the base type; only type 23 is changed below, and every other
        // value is returned as it is.
        int type = rowsToShow.get(position).getTypeOfViewHolder();

        switch (type) {
            // a parallax row containing a youtube child is shown as a full width video
            case 23: {
                    // Only the first data object of the row is inspected, and the first child
                    // whose meta type is exactly youtube switches the type to 53; a row with no
                    // data objects stays 23.
                    ArrayList<DataObjectRefactored> dataList = rowsToShow.get(position).getDataToShow();
                    if (dataList.size() > 0) {
                        for (DataObjectRefactored child : dataList.get(0).getChildren()) {
                            if (child != null && child.getMeta() != null && "youtube".equals(child.getMeta().getType())) {
                                type = 53;
                                break;
                            }
                        }
                    }
                }
                break;
        }
        return type;
    }

    /**
     * Holds the empty layout for the trailing row, types 38 and 46, and any unmapped type; because
     * it is not one of the holder classes checked in onBindViewHolder, binding leaves it
     * untouched.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Binds one timeline slot: a round date badge split into day-month and year, a headline, and
 * connector lines above and below. fillWithContent renders only when the data's hash differs from
 * the last bound one. It reads the headline and date content entries by type and installs a click
 * that tracks and opens the meta URL. The neighbour flags set through nextElementIsTimeline and
 * previousElementIsTimeline take effect at once and on each later render, so the adapter can set
 * them before or after binding.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.AppHelper;
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.customviews.CircularTextView;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectMetaRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

/**
 * ViewHolder for timeline-slot-objects.
 */

public class TimelineViewHolder extends BaseViewHolder {

    private TextView timelineHeadlineTextView;
    private CircularTextView timelineDateTextView;
    private View topLine;
    private View bottomLine;

    /**
     * Both start false, so both connector lines stay hidden until the adapter reports a timeline
     * neighbour.
     */
    private boolean nextElemIsTimeline = false;
    private boolean previousElemenIsTimeline = false;


    /**
     * Default constructor.
     */
    public TimelineViewHolder(View itemView) {
        super(itemView);
        timelineHeadlineTextView = (TextView) itemView.findViewById(R.id.timeline_headline);
        timelineDateTextView = (CircularTextView) itemView.findViewById(R.id.timeline_date);

        topLine = itemView.findViewById(R.id.top_line);
        bottomLine = itemView.findViewById(R.id.bottom_line);

        // The badge is drawn as a filled circle with no outline, in the slot date background
        // color.
        timelineDateTextView.setStrokeWidth(0);
        timelineDateTextView.setSolidColor(ResourcesCompat.getColor(itemView.getResources(), R.color.timeline_slot_date_background_color, itemView.getContext().getTheme()));
    }


    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> dataObjects) {
        // Only the first object is rendered; a null or empty list leaves the view as it was.
        if (dataObjects != null && dataObjects.size() > 0) {
            fillWithContent(dataObjects.get(0));
        }
    }


    @Override
    public void fillWithContent(final DataObjectRefactored dataObject) {
        // -1 marks a holder that has bound nothing yet. An equal hash means the same data is
        // already shown, so the whole render is skipped, including the click listener and the line
        // refresh.
        if (dataObject != null && (getHashCodeOfData() == -1 || dataObject.hashCode() != getHashCodeOfData())) {
            setHashCodeOfData(dataObject.hashCode());

            final DataObjectMetaRefactored metaObject = dataObject.getMeta();
            DataObjectContentRefactored timelineHeadlineContentData = findContentObjectInDataObject(dataObject, 6);

            // Fill timelineDateTextView
            String startdate = findContentObjectInDataObject(dataObject, 12).getText();

            // The start date text must have at least three dot-separated parts, otherwise the
            // indexing below throws; "24.12.2019" gives "24", "12" and "2019".
            String[] dateFullSplit = startdate.split("\\.");

            // Gives "24.12.\n2019": day and month on the first line, year on the second.
            String dateString = dateFullSplit[0] + "." + dateFullSplit[1] + ".\n" + dateFullSplit[2];

            int color1 = ResourcesCompat.getColor(itemView.getResources(), R.color.secondaryColorThree, itemView.getContext().getTheme());
            int color2 = ResourcesCompat.getColor(itemView.getResources(), R.color.black, itemView.getContext().getTheme());

            Spannable spannable = new SpannableString(dateString);
            // lastIndexOf('.') finds the dot before the newline, because split removed every dot
            // from the year. For "24.12.\n2019" it is 5, so the colored day-month span covers
            // indices 0 up to 6 exclusive.
            spannable.setSpan(new ForegroundColorSpan(color1), 0, dateString.lastIndexOf('.') + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Starting two past the last dot skips the newline; in the example the year span runs
            // from 7 to 11.
            spannable.setSpan(new ForegroundColorSpan(color2), dateString.lastIndexOf('.') + 2, dateString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(itemView.getResources().getDimensionPixelSize(R.dimen.timeline_date_month_day_font_size)), 0, dateString.lastIndexOf('.') + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(itemView.getResources().getDimensionPixelSize(R.dimen.timeline_date_year_font_size)), dateString.lastIndexOf('.') + 2, dateString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            timelineDateTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getTimelineDateFont());
            timelineHeadlineTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getTimelineHeadlineFont());

            timelineDateTextView.setText(spannable);
            timelineHeadlineTextView.setText(timelineHeadlineContentData.getText());

            // Reapplies the stored neighbour flags, since the view may be recycled from another
            // slot.
            if (previousElemenIsTimeline) {
                topLine.setVisibility(View.VISIBLE);
            } else {
                topLine.setVisibility(View.INVISIBLE);
            }

            if (nextElemIsTimeline) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.INVISIBLE);
            }


            // The listener captures this binding's metaObject; with no meta or an empty URL a
            // click does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (metaObject != null) {
                        if (metaObject.getUrl() != null && !metaObject.getUrl().equals("")) {
                            // The event is tracked first, then the activity is started with the
                            // same URL.
                            TrackingManager.getInstance().trackEvent(v.getContext(), "click_maplink", AppHelper.createAnalyticsMap("", "", metaObject.getUrl()));
                            startActivity(v, metaObject.getUrl());
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores the flag for the next render and updates the bottom line right away; INVISIBLE keeps
     * the line's space in the layout.
     */
    public void nextElementIsTimeline(boolean nextElementIsTimeline) {
        this.nextElemIsTimeline = nextElementIsTimeline;
        if (nextElemIsTimeline) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.INVISIBLE);
        }
    }

    public void previousElementIsTimeline(boolean previousElementIsTimeline) {
        this.previousElemenIsTimeline = previousElementIsTimeline;
        if (previousElemenIsTimeline) {
            topLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Scales by the font-aware density and rounds, so 14 sp at a scaledDensity of 2.0 gives 28 px.
     */
    private int spToPx(int sp) {
        return Math.round(sp * itemView.getResources().getDisplayMetrics().scaledDensity);
    }
}

/*
 * Opens the meta URL of the given object through the holder's startActivity when the view is
 * clicked, passing the clicked view along; if the object has no meta data or no URL, the click
 * does nothing.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.view.View;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

class FeedbackClickListener implements View.OnClickListener {

    final HeadViewHolder holder;
    final DataObjectRefactored feedbackObject;

    FeedbackClickListener(HeadViewHolder holder, DataObjectRefactored feedbackObject) {
        this.holder = holder;
        this.feedbackObject = feedbackObject;
    }

    @Override
    public void onClick(View v) {
        if (feedbackObject.getMeta() != null && feedbackObject.getMeta().getUrl() != null) {
            holder.startActivity(v, feedbackObject.getMeta().getUrl());
        }
    }
}

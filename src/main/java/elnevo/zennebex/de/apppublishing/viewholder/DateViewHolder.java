/*
 * Shows the date line at the top of the detail view. The text comes from the content of the first
 * object in the list. The typeface is set once in the constructor, and a bind is skipped when the
 * stored hash code matches the object. The single-object overload does nothing.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.view.View;
import android.widget.TextView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.FontManager;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

/**
 * ViewHolder for date item at top of the detail view
 */
public class DateViewHolder extends BaseViewHolder {

    public TextView dateTextView;

    /**
     * constructor
     * @param rootView rootView
     */
    public DateViewHolder(View rootView) {
        super(rootView);
        dateTextView = itemView.findViewById(R.id.date_time);
        // The font is applied once per holder, not on each bind.
        dateTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getDetailArticleDateFont());
    }

    @Override
    public void fillWithContent(DataObjectRefactored dataObjectRefactored) {

    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> objects) {
        if (objects != null && objects.size() > 0) {
            // A null or empty list is ignored. Otherwise a match with the stored hash code skips
            // the bind, unless that stored value is -1.
            if (getHashCodeOfData() != -1 && objects.get(0).hashCode() == getHashCodeOfData()) {
                return;
            } else {
                setHashCodeOfData(objects.get(0).hashCode());

                // Unlike the other holders, this one reads the object's own content directly
                // instead of searching by type. Without content, the text view is left as it is.
                final DataObjectContentRefactored dateContent = objects.get(0).getContent();
                if (dateContent != null) {
                    dateTextView.setText(dateContent.getText());
                }
            }
        }
    }
}

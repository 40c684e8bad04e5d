/*
 * Shows the first bound item's own content text as a headline, with no lookup by type. The item's
 * hash code is stored so that binding the same item again leaves the view alone, and a stored -1
 * always lets a bind through.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.view.View;
import android.widget.TextView;

import elnevo.zennebex.de.apppublishing.R;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class SeparatorManualViewHolder extends BaseViewHolder {

    private TextView headlineTextView;

    public SeparatorManualViewHolder(View itemView) {
        super(itemView);

        headlineTextView = (TextView) itemView.findViewById(R.id.related_content_headline);
    }

    @Override
    public void fillWithContent(DataObjectRefactored data) {
    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> data) {

        if (data != null && data.size() > 0 && (getHashCodeOfData() == -1 || data.get(0).hashCode() != getHashCodeOfData())) {

            setHashCodeOfData(data.get(0).hashCode());

            headlineTextView.setText(data.get(0).getContent().getText());
        }
    }
}

/*
 * Shows a related-content headline taken from the first bound item, using the object that
 * findDataObjectByType returns for type 6. A bind is skipped when the first item's hash code
 * equals the stored one, and a stored -1 always forces a bind.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.view.View;
import android.widget.TextView;

import elnevo.zennebex.de.apppublishing.R;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class SeparatorManualRelatedContent extends BaseViewHolder {

    private TextView relatedContentHeadline;

    public SeparatorManualRelatedContent(View itemView) {
        super(itemView);

        relatedContentHeadline = (TextView) itemView.findViewById(R.id.related_content_headline);
    }

    @Override
    public void fillWithContent(DataObjectRefactored data) {

    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> data) {

        if (data != null && data.size() > 0 && (getHashCodeOfData() == -1 || data.get(0).hashCode() != getHashCodeOfData())) {

            setHashCodeOfData(data.get(0).hashCode());

            // The lookup starts from the first list item only; the other list entries are never
            // read.
            DataObjectRefactored headline = findDataObjectByType(data.get(0), 6);

            relatedContentHeadline.setText(headline.getContent().getText());
        }
    }

}

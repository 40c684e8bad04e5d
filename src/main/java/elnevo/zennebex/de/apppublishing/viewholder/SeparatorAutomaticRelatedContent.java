/*
 * Shows the heading above automatically related content: the text of the type 6 data object found
 * within the first list element is written to relatedContentHeadline. Rebinding is skipped while
 * the first element's hash code matches the stored one, and the single-object overload does
 * nothing.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.view.View;
import android.widget.TextView;

import elnevo.zennebex.de.apppublishing.R;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class SeparatorAutomaticRelatedContent extends BaseViewHolder {

    public TextView relatedContentHeadline;

    public SeparatorAutomaticRelatedContent(View itemView) {
        super(itemView);

        relatedContentHeadline = (TextView) itemView.findViewById(R.id.related_content_headline);
    }

    @Override
    public void fillWithContent(DataObjectRefactored dataObjectRefactored) {

    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> dataObjectRefactoredList) {

        if(null != dataObjectRefactoredList && dataObjectRefactoredList.size() > 0) {
            // A stored value of -1 always forces a bind; otherwise, only a different hash code of
            // the first element triggers one.
            if(getHashCodeOfData() == -1 || dataObjectRefactoredList.get(0).hashCode() != getHashCodeOfData()) {
                setHashCodeOfData(dataObjectRefactoredList.get(0).hashCode());

                DataObjectRefactored headlineObject = findDataObjectByType(dataObjectRefactoredList.get(0), 6);

                relatedContentHeadline.setText(headlineObject.getContent().getText());
            }
        }

    }
}

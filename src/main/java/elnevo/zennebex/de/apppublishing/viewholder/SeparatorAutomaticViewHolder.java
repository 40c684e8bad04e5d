/*
 * Shows an automatic separator's headline: the text of the first list element's content, in the
 * slot separator font. Binding is skipped while that element's hash code matches the stored one,
 * and the single-object overload does nothing.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.view.View;
import android.widget.TextView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.FontManager;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class SeparatorAutomaticViewHolder extends BaseViewHolder {

    public TextView headlineTextView;

    public SeparatorAutomaticViewHolder(View itemView) {
        super(itemView);

        headlineTextView = (TextView) itemView.findViewById(R.id.ressort_separator_name);
        // The font is set once per holder here, since fillWithContent changes only the text.
        headlineTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSlotSeparatorManualFont());
    }

    @Override
    public void fillWithContent(DataObjectRefactored dataObjectRefactored) {

    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> dataObjectRefactoredList) {

        // A null or empty list leaves the previous headline in place.
        if(null != dataObjectRefactoredList && dataObjectRefactoredList.size() > 0) {
            DataObjectRefactored firstDataObject = dataObjectRefactoredList.get(0);

            if (getHashCodeOfData() == -1 || dataObjectRefactoredList.get(0).hashCode() != getHashCodeOfData()) {
                setHashCodeOfData(dataObjectRefactoredList.get(0).hashCode());

                headlineTextView.setText(firstDataObject.getContent().getText());
            }
        }
    }


}

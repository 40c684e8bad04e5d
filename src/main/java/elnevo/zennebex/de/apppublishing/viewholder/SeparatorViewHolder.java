/*
 * Holds a separator row whose look comes only from its inflated layout; both fill methods are
 * empty, so bound data never changes it.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.view.View;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class SeparatorViewHolder extends BaseViewHolder {

    public SeparatorViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void fillWithContent(DataObjectRefactored data) {

    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> data) {

    }
}

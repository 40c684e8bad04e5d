/*
 * A row holder whose two binding overloads are both empty, so binding any data, null included,
 * leaves the inflated layout exactly as it is.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.view.View;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class DetailArticleViewHolder extends BaseViewHolder {
    public DetailArticleViewHolder(View v) {
        super(v);
    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> data) {

    }

    @Override
    public void fillWithContent(DataObjectRefactored content) {

    }
}

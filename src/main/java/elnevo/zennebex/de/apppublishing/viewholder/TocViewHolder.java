/*
 * Shows one table of contents entry's title. The text is set only through setData, and both
 * fillWithContent overloads leave the view unchanged.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.view.View;
import android.widget.TextView;

import elnevo.zennebex.de.apppublishing.R;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;
import pridano.zennebex.de.datalibrary.data.OutlineData;

import java.util.ArrayList;

public class TocViewHolder extends BaseViewHolder {

    private TextView titleTextView;

    public TocViewHolder(View itemView) {
        super(itemView);
        titleTextView = (TextView) itemView.findViewById(R.id.toc_adapter_title);
    }

    /**
     * data must not be null; its title is shown as given.
     */
    public void setData(OutlineData data) {
        titleTextView.setText(data.getTitle());
    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> dataObject) {

    }

    @Override
    public void fillWithContent(DataObjectRefactored dataObject) {

    }
}

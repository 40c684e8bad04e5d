/*
 * Shows an article overline from the first list entry in a TextView with the detail overline font.
 * The rebind is skipped when that entry's hashCode matches the stored one, and -1 means not yet
 * bound.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.FontManager;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class OverlineViewHolder extends BaseViewHolder {

    public TextView overlineTextView;

    public OverlineViewHolder(View itemView) {
        super(itemView);

        overlineTextView = (TextView) itemView.findViewById(R.id.overline_view);
        overlineTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getDetailArticleOverlineFont());
    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> mData) {
        if (mData != null && mData.size() > 0) {

            if (getHashCodeOfData() == -1 || mData.get(0).hashCode() != getHashCodeOfData()) {

                // Cleared before the new overline is parsed and set.
                overlineTextView.setText("");

                setHashCodeOfData(mData.get(0).hashCode());

                String textContentString = mData.get(0).getContent().getText();
                // Falls back to html when text is null or empty; whichever is chosen is parsed as
                // html.
                if (textContentString == null || textContentString.equals("")) {
                    textContentString = mData.get(0).getContent().getHtml();
                }

                // Html.fromHtml deprecated in API level 24
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    overlineTextView.setText(Html.fromHtml(textContentString, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    overlineTextView.setText(Html.fromHtml(textContentString));
                }

            }
        }
    }

    /**
     * The single-object overload does nothing for this holder.
     */
    @Override
    public void fillWithContent(DataObjectRefactored mData) {

    }
}

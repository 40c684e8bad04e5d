/*
 * Shows a detail headline through the list form of fillWithContent. It takes the first object's
 * content text, or its HTML when the text is null or empty, parses it as HTML and sets it on the
 * headline view. The work is skipped when that object's hashCode matches the last bound one.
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

/**
 * The Viewholder to be used with detailview headlines
 */

public class HeadlineViewHolder extends BaseViewHolder {

    public TextView headlineTextView;

    public HeadlineViewHolder(View itemView) {
        super(itemView);

        headlineTextView = itemView.findViewById(R.id.headline_view);

        headlineTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getDetailArticleHeadlineFont());

    }


    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> data) {

        if (data != null && data.size() > 0) {

            // -1 means nothing is bound yet; otherwise an unchanged hashCode leaves the current
            // headline in place.
            if(this.getHashCodeOfData() == -1 || data.get(0).hashCode() != this.getHashCodeOfData()) {

                this.setHashCodeOfData(data.get(0).hashCode());

                String headline = data.get(0).getContent().getText();

                if(headline == null || headline.equals("")){
                    headline = data.get(0).getContent().getHtml();
                }

                // From API 24 the overload with a mode flag is used; older versions fall back to
                // the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    headlineTextView.setText(Html.fromHtml(headline, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    headlineTextView.setText(Html.fromHtml(headline));
                }
            }
        }

    }

    /**
     * Left empty, so a headline is shown only through the list form.
     */
    @Override
    public void fillWithContent(DataObjectRefactored data) {

    }
}

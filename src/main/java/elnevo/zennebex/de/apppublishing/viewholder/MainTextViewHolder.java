/*
 * Shows the article body in a single TextView with the detail article font. It uses a link
 * movement method so links inside the text respond to taps. Rebinding is skipped when the first
 * entry's hashCode matches the stored one.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.CustomLinkMovementMethod;
import elnevo.zennebex.de.apppublishing.utils.FontManager;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class MainTextViewHolder extends BaseViewHolder {

    private TextView mainTextTextView;

    public MainTextViewHolder(View itemView) {
        super(itemView);

        mainTextTextView = (TextView) itemView.findViewById(R.id.main_text_view);

        mainTextTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getDetailArticleTextFont());
        mainTextTextView.setMovementMethod(new CustomLinkMovementMethod());

    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> mData) {
        if (mData != null && mData.size() > 0) {

            // A stored value of -1 marks a holder that has not been bound yet.
            if (getHashCodeOfData() == -1 || mData.get(0).hashCode() != getHashCodeOfData()) {
                setHashCodeOfData(mData.get(0).hashCode());

                final DataObjectContentRefactored content = mData.get(0).getContent();

                // Plain text wins over html, but plain text is still parsed with the one-argument
                // Html.fromHtml at every API level.
                final String text = content.getText();
                if (text != null && text.length() != 0) {
                    mainTextTextView.setText(Html.fromHtml(text));
                } else {
                    // When both text and html are empty, the previous text stays in the view.
                    final String html = content.getHtml();
                    if (html != null && html.length() > 0) {
                        // Html.fromHtml deprecated in API level 24
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mainTextTextView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            mainTextTextView.setText(Html.fromHtml(html));
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a fixed top padding to the item, for special cases such as the main text following a video or media item.
     */
    public void addShittyPaddingTop() {
        // TODO: get some fast solution for items distance
        itemView.setPadding(0, 50, 0, 0);
    }

    /**
     * The single-object overload leaves the view unchanged.
     */
    @Override
    public void fillWithContent(DataObjectRefactored mData) {

    }
}

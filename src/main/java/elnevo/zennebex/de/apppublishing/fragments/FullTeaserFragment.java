/*
 * Displays one teaser in full. newInstance stores the data object in the arguments under the data
 * key. onCreateView inflates a tablet or phone layout and applies the big-teaser fonts from
 * FontManager. It then fills four text views with the content entries of types 5, 6, 23 and 7,
 * which findContentObjectInDataObject finds in getData.
 */
package elnevo.zennebex.de.apppublishing.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.FontManager;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

public class FullTeaserFragment extends BaseFragment {

    public static FullTeaserFragment newInstance(DataObjectRefactored data) {

        FullTeaserFragment fragment;

        fragment = new FullTeaserFragment();

        Bundle bundle = new Bundle();
        // Stored as a Serializable argument, so it is kept with the fragment's arguments.
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View rootView;

        // isTablet comes from the base class and chooses between big_teaser_tablet and
        // big_teaser_smartphone. Both layouts must contain every id looked up below.
        if (isTablet()) {

            rootView = inflater.inflate(R.layout.big_teaser_tablet, container, false);
        } else {

            rootView = inflater.inflate(R.layout.big_teaser_smartphone, container, false);
        }

        TextView overlineTextView = rootView.findViewById(R.id.big_teaser_overline);
        // Each text view gets its own big-teaser font before any text is set, so text always
        // appears in the intended typeface.
        overlineTextView.setTypeface(FontManager.getInstance(getActivity()).getBigTeaserOverlineFont());

        TextView headlineTextView = rootView.findViewById(R.id.big_teaser_headline);
        headlineTextView.setTypeface(FontManager.getInstance(getActivity()).getBigTeaserHeadlineFont());

        TextView emphasisTextView = rootView.findViewById(R.id.big_teaser_date_author);
        emphasisTextView.setTypeface(FontManager.getInstance(getActivity()).getBigTeaserAuthorDateFont());

        TextView teaserTextTextView = rootView.findViewById(R.id.big_teaser_teasertext);
        teaserTextTextView.setTypeface(FontManager.getInstance(getActivity()).getBigTeaserArticleFont());

        ImageView imageView = rootView.findViewById(R.id.big_teaser_image);

        // content types: 5 overline, 6 headline, 23 date/author, 7 teaser text
        DataObjectContentRefactored overline = findContentObjectInDataObject(getData(), 5);
        DataObjectContentRefactored headline = findContentObjectInDataObject(getData(), 6);
        DataObjectContentRefactored emphasis = findContentObjectInDataObject(getData(), 23);
        DataObjectContentRefactored teaserText = findContentObjectInDataObject(getData(), 7);

        // The overline, headline and teaser text are dereferenced directly, so the data must
        // contain types 5, 6 and 7. Only the date and author entry of type 23 may be missing, and
        // then its view keeps the layout's text.
        overlineTextView.setText(overline.getText());
        headlineTextView.setText(headline.getText());

        if (emphasis != null) {

            emphasisTextView.setText(emphasis.getText());
        }

        // The teaser text is set last and, like the headline, replaces whatever text the layout
        // defines for that view.
        teaserTextTextView.setText(teaserText.getText());

        return rootView;
    }
}

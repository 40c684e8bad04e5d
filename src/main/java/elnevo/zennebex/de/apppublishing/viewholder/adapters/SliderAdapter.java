/*
 * Supplies the pages of a fragment-state pager from a list of data objects, choosing for each
 * position a teaser fragment, a gallery image fragment or a plain empty Fragment. The choice uses
 * the inherited layout lookup first and falls back to the object's own type.
 */
package elnevo.zennebex.de.apppublishing.viewholder.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import elnevo.zennebex.de.apppublishing.fragments.FullTeaserFragment;
import elnevo.zennebex.de.apppublishing.fragments.GalleryImageFragment;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class SliderAdapter extends BaseFragmentStatePagerAdapter {

    private ArrayList<DataObjectRefactored> data;

    /**
     * Constructor
     *  @param fm
     *
     */
    public SliderAdapter(FragmentManager fm, ArrayList<DataObjectRefactored> data) {
        super(fm);
        this.data = data;
    }

    /**
     * The meta lookup returns -1 when no layout matches, so the object's getType value is used
     * instead; any result other than 4 or 11 gives an empty Fragment. A null list reports zero
     * pages, so getItem is only reached with a non-null list.
     */
    @Override
    public Fragment getItem(int position) {
        DataObjectRefactored dataAtPosition = data.get(position);
        int typeOfFragment = getTypeOfFragment(dataAtPosition.getMeta());
        if (typeOfFragment == -1){
            typeOfFragment = dataAtPosition.getType();
        }
        Fragment returnValue;
        if (typeOfFragment == 4) {
            returnValue = FullTeaserFragment.newInstance(data.get(position));
        } else if (typeOfFragment == 11){
            returnValue = GalleryImageFragment.newInstance(data.get(position));
        } else {
            returnValue = new Fragment();
        }
        return returnValue;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }


}

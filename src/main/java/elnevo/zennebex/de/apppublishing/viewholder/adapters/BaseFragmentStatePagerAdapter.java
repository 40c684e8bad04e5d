package elnevo.zennebex.de.apppublishing.viewholder.adapters;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import elnevo.zennebex.de.apppublishing.Constants;

import pridano.zennebex.de.datalibrary.data.DataObjectMetaRefactored;

/**
 * Diese Klasse behandelt die Vorgänge, die für alle Klassen gelten, die von FragmentStatePagerAdapter
 * ableiten
 */
public abstract class BaseFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Constructor
     *
     * @param fm
     */
    public BaseFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns the type of view based on the layout and the type of the given meta information,
     * i.e. the index of "layout_type" (or "layout") within Constants.listTypes, or -1 if there is none.
     * Is used for ViewPager Fragments
     *
     * @return int the type of ViewHolder supposed to be used, represented in the int-value
     */
    protected int getTypeOfFragment(DataObjectMetaRefactored metaInformation) {
        // Stays -1 when the meta data is null, when no key is built, or when the key matches no
        // entry. Callers treat -1 as "no layout match".
        int returnValue = -1;
        if (metaInformation != null) {
            String layoutValue = metaInformation.getLayout();
            String typeValue = metaInformation.getType();
            if (typeValue != null && !typeValue.equals("")) {
                // Layout and type are joined with an underscore. For example, layout "teaser" and
                // type "big" give the key "teaser_big". A null layout is concatenated as the text
                // "null".
                layoutValue += "_" + typeValue;
            }

            if (layoutValue != null) {
                //get Index from mapped Values
                for (int i = 0; i < Constants.listTypes.length; i++) {
                    // The first matching entry wins, so a key listed twice in Constants.listTypes
                    // always maps to its lower index.
                    if (Constants.listTypes[i].equals(layoutValue)) {
                        returnValue = i;
                        break;
                    }
                }
            }
        }
        return returnValue;
    }
}

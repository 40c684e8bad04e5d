/*
 * Pages through the children of one data object, one fragment per child, for a view pager. The
 * fragment state adapter keeps the state of pages that leave the screen. getCount and getItem both
 * read data.getChildren() on every call, so the child list must not change while the pager shows
 * it.
 */
package elnevo.zennebex.de.apppublishing.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import elnevo.zennebex.de.apppublishing.Constants;
import elnevo.zennebex.de.apppublishing.fragments.GalleryImageFragment;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

public class GalleryAdapter extends FragmentStatePagerAdapter {

    private DataObjectRefactored data;

    public GalleryAdapter(DataObjectRefactored data, FragmentManager fm) {
        super(fm);
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {

        // The only case handled is 0, which is the value getItemViewType returns on every path, so
        // each position yields a GalleryImageFragment.
        switch (getItemViewType(data.getChildren().get(position))) {
            case 0:
                return GalleryImageFragment.newInstance(data.getChildren().get(position));
        }
        return null;
    }

    @Override
    public int getCount() {
        return data != null ? data.getChildren().size() : 0;
    }


    private int getItemViewType(DataObjectRefactored dataObject) {

        // Looks for a grandchild whose meta type equals the first entry of
        // Constants.MEDIA_ITEM_TYPES. Entries with no meta or type are skipped.
        if (dataObject.getMeta() != null) {
            for (DataObjectRefactored relatedDataObject : dataObject.getChildren()) {
                if (relatedDataObject.getMeta() != null && relatedDataObject.getMeta().getType() != null) {

                    if (relatedDataObject.getMeta().getType().equals(Constants.MEDIA_ITEM_TYPES[0])) {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }

}

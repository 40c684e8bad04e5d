/*
 * Shows a kiosk in which the first child of a data object, after sorting, becomes the current
 * issue shown in a large image, while the remaining children fill a horizontal list. The list
 * overload only forwards its first element, and the single-object overload does the work.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.adapter.KioskIssuesAdapter;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class KioskViewHolder extends BaseViewHolder {

    private RecyclerView allIssuesRecyclerView;
    private ImageView currentIssueImageView;

    public KioskViewHolder(View itemView) {
        super(itemView);

        currentIssueImageView = (ImageView) itemView.findViewById(R.id.kiosk_current_issue_image_view);
        allIssuesRecyclerView = (RecyclerView) itemView.findViewById(R.id.kiosk_issues_recycler_view);

    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> mData) {

        if (mData != null && mData.size() > 0) {
            fillWithContent(mData.get(0));
        }


    }

    @Override
    public void fillWithContent(DataObjectRefactored mData) {

        if (mData == null) {
            return;
        }

        // Sort the children before splitting off the current issue
        sortChildren(mData);

        // Copies the children so removing the current issue does not change the data object's own
        // child list.
        final ArrayList<DataObjectRefactored> issueList = new ArrayList<>(mData.getChildren());

        if (issueList.size() > 0) {
            final DataObjectRefactored currentIssue = issueList.get(0);
            issueList.remove(0);

            // A new adapter and horizontal layout manager are set on every fill, replacing any
            // earlier ones.
            final KioskIssuesAdapter mKioskIssuesAdapter = new KioskIssuesAdapter();
            allIssuesRecyclerView.setLayoutManager(new LinearLayoutManager(allIssuesRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            allIssuesRecyclerView.setAdapter(mKioskIssuesAdapter);

            mKioskIssuesAdapter.setData(issueList);

            /*
            * For the current issue
            */

            // Image
            int side = currentIssueImageView.getLayoutParams().height;
            // The image is requested as a square matching the view's layout height, e.g. a height
            // of 300 gives "300x300"; with no media child nothing is loaded.
            DataObjectRefactored currentIssueMedia = findDataObjectByType(currentIssue, 11);
            if (currentIssueMedia != null) {
                loadBitmap(currentIssueMedia.getContent().getUrl(), currentIssueImageView, side + "x" + side, true);
            }

            // Overline
            findContentObjectInDataObject(currentIssue, 5);

            // Headline
            findContentObjectInDataObject(currentIssue, 6);
        }
    }

}

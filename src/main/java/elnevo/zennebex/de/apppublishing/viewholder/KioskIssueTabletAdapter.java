/*
 * Splits a flat list of data objects into RecyclerView rows of four. Each content row gets a chunk
 * of up to four consecutive items, and one extra last position shows an empty footer. getItemCount
 * derives the number of rows, getItemViewType marks the last position as the footer, and
 * onCreateViewHolder inflates the matching layout.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import elnevo.zennebex.de.apppublishing.R;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class KioskIssueTabletAdapter extends RecyclerView.Adapter<BaseViewHolder>  {

    private ArrayList<DataObjectRefactored> data;

    public KioskIssueTabletAdapter(ArrayList<DataObjectRefactored> data) {
        this.data = data;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if(viewType == 0) { // return a new instance of KioskIssueTabletViewHolder with content
            return new KioskIssueTabletViewHolder(layoutInflater.inflate(R.layout.tablet_kiosk_items_row, parent, false));
        } else { // always return a new and empty instance of EmptyViewHolder
            return new EmptyViewHolder(layoutInflater.inflate(R.layout.kiosk_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ArrayList<DataObjectRefactored> chunkOfData = new ArrayList<>();
        // Position p collects the indices 4p to 4p+3 that exist. For example, with 10 items
        // position 2 gets indices 8 and 9. The footer position gets an empty or short chunk, which
        // EmptyViewHolder ignores.
        for(int i =0; i < 4; i++) {
            if(data.size() > position*4+i) {
                chunkOfData.add(data.get(position*4+i));
            }
        }
        holder.fillWithContent(chunkOfData);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // A null list gives a count of 0 and no footer, so onBindViewHolder is never reached with
        // null data.
        if(data != null) {
            // Math.round rounds halves up, and one leftover item is counted separately. For
            // example, 6 items give round(1.5) = 2 rows; 5 items give round(1.25) = 1 row, plus 1
            // because 5 % 4 == 1, so 2 rows; 10 items give round(2.5) = 3 rows.
            count = Math.round(data.size() / 4f);
            if (data.size() % 4 == 1) {
                count++;
            }
        }

        // Make sure there is always an empty view to handle the list footer
        if(count > 0){
            count = count + 1;
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position except the last is a content row (type 0), and the last is the footer
        // (type 1).
        if(position < getItemCount()-1) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * The EmptyViewHolder class which will be reused for the list footer
     */
    private static class EmptyViewHolder extends BaseViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void fillWithContent(DataObjectRefactored data) {

        }

        @Override
        public void fillWithContent(ArrayList<DataObjectRefactored> data) {

        }
    }
}

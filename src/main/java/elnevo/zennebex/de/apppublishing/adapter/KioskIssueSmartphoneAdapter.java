/*
 * Lays out kiosk issues two per row on a phone and ends the list with one extra row from the empty
 * layout. onBindViewHolder maps row n to data indexes 2n and 2n+1 and hands that pair, or a single
 * item for an odd count, to the view holder. The trailing row is never bound to data.
 */
package elnevo.zennebex.de.apppublishing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.viewholder.BaseViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.KioskIssueSmartphoneViewHolder;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class KioskIssueSmartphoneAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private ArrayList<DataObjectRefactored> data;

    public KioskIssueSmartphoneAdapter(ArrayList<DataObjectRefactored> data) {
        this.data = data;
        // A null list is replaced so that size() and get() never see null later.
        if (this.data == null) this.data = new ArrayList<>();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return viewType == 0 ?
                new KioskIssueSmartphoneViewHolder(inflater.inflate(R.layout.smartphone_kiosk_items_row, parent, false)) :
                new EmptyViewHolder(inflater.inflate(R.layout.kiosk_empty, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ArrayList<DataObjectRefactored> dataToShow = new ArrayList<>();

                // Index 2n always exists for a content row, because the row count is capped at
                // half the list rounded up.
                dataToShow.add(data.get(position * 2));

                if (data.size() > (position * 2) + 1)
                    dataToShow.add(data.get((position * 2) + 1));

                holder.fillWithContent(dataToShow);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Rows are the pairs, rounded up, plus the trailing row. With 5 items, round(2.5) = 3 pair
        // rows plus 1 gives 4 rows, and row 2 shows only item 4. With 0 items there is only the
        // trailing row.
        return data != null ? Math.round(data.size() / 2.0f) + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position uses the empty layout. Every other row is a pair row.
        return position != getItemCount() - 1 ? 0 : 1;
    }

    /**
     * Holder for the trailing row. It has no data to show.
     */
    private static class EmptyViewHolder extends BaseViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void fillWithContent(DataObjectRefactored data) {
            //empty
        }

        @Override
        public void fillWithContent(ArrayList<DataObjectRefactored> data) {
            //empty
        }
    }
}

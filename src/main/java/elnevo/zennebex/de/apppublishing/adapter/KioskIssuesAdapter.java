/*
 * Lists issues in rows of two: setData swaps the whole list and refreshes, getItemCount rounds the
 * pair count up, and onBindViewHolder hands each holder a copy of its slice.
 */
package elnevo.zennebex.de.apppublishing.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.viewholder.KioskIssueSmartphoneViewHolder;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

/**
 * The kiosk's older issues, two to an item.
 */
public class KioskIssuesAdapter extends RecyclerView.Adapter<KioskIssueSmartphoneViewHolder> {

    private ArrayList<DataObjectRefactored> data = new ArrayList<>();

    public void setData(ArrayList<DataObjectRefactored> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public KioskIssueSmartphoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new KioskIssueSmartphoneViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.smartphone_kiosk_items_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull KioskIssueSmartphoneViewHolder holder, int position) {
        // With 5 issues, row 2 gets subList(4, 5), a single issue; Math.min keeps the last slice
        // inside the list.
        holder.fillWithContent(new ArrayList<>(data.subList(position * 2, Math.min(data.size(), position * 2 + 2))));
    }

    @Override
    public int getItemCount() {
        // Rounds up: 5 issues give (5 + 1) / 2 = 3 rows, none give 0.
        return (data.size() + 1) / 2;
    }
}

/*
 * Shows a table-of-contents list in a RecyclerView, binding each OutlineData entry to a
 * TocViewHolder inflated from the toc layout.
 */
package elnevo.zennebex.de.apppublishing.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.viewholder.BaseViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.TocViewHolder;

import pridano.zennebex.de.datalibrary.data.OutlineData;

import java.util.ArrayList;

public class TocChooserAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private ArrayList<OutlineData> data;

    /**
     * Keeps the caller's list reference. A null list is allowed and shows zero rows.
     */
    public TocChooserAdapter(ArrayList<OutlineData> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                             int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // attachToRoot is false because RecyclerView adds the item view itself.
        return new TocViewHolder(layoutInflater.inflate(R.layout.toc_viewholder,
                parent,
                false));

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        // Only TocViewHolder instances receive data, and this adapter creates no other type.
        if(holder instanceof TocViewHolder) {
            ((TocViewHolder) holder).setData(data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null list so the count is 0 instead of throwing.
        return data != null ? data.size() : 0;
    }
}

/*
 * Lists regions in a RecyclerView, one RegioViewHolder per OutlineData entry, and highlights
 * exactly the one row whose position equals the active region's destination value. When no active
 * region is passed in, the first list entry becomes the active one.
 */
package elnevo.zennebex.de.apppublishing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.viewholder.BaseViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.RegioViewHolder;

import pridano.zennebex.de.datalibrary.data.OutlineData;

import java.util.ArrayList;

public class RegioChooserAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private ArrayList<OutlineData> data;
    private OutlineData activeRegio;
    private Context context;

    /**
     * If activeRegio is null, data must be non-null and non-empty. Otherwise data.get(0) throws.
     */
    public RegioChooserAdapter(ArrayList<OutlineData> data,
                               OutlineData activeRegio,
                               Context context) {
        this.data = data;
        this.activeRegio = activeRegio;

        if(activeRegio == null) {
            this.activeRegio = data.get(0);
        }

        this.context = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                             int viewType) {

        // Inflates with attachToRoot false, because RecyclerView attaches item views itself.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        return new RegioViewHolder(layoutInflater.inflate(R.layout.regio_viewholder,
                parent,
                false));

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Any other holder type is left unbound. This adapter only creates RegioViewHolder.
        if(holder instanceof RegioViewHolder) {
            RegioViewHolder regioViewHolder = (RegioViewHolder) holder;

            // Treats the active region's destination as a list index. Example: destination 2 binds
            // position 2 with true and all other rows with false.
            if(position == activeRegio.getDestination()) {
                regioViewHolder.setData(data.get(position), true, context);
            } else {
                regioViewHolder.setData(data.get(position), false, context);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows rather than throwing.
        return data != null ? data.size() : 0;
    }
}

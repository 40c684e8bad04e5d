/*
 * Shows a list of access-group titles and marks the one at a fixed position with an icon after its
 * text. The array and the active position both come from the constructor and are not changed
 * afterwards. onCreateViewHolder inflates one row layout for every item. onBindViewHolder sets the
 * title and turns the marker on or off for each row.
 */
package elnevo.zennebex.de.apppublishing.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import elnevo.zennebex.de.apppublishing.R;

public class AccessGroupChooserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row titles in adapter order. A null array gives an empty list.
     */
    private String[] dataToShow;
    /**
     * Index of the row that gets the marker. A value outside 0..length-1 leaves every row
     * unmarked.
     */
    private int activePosition = 0;

    public AccessGroupChooserAdapter(String[] dataToShow, int activePosition) {
        this.dataToShow = dataToShow;
        this.activePosition = activePosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        AccessGroupViewHolder holder;
        holder = new AccessGroupViewHolder(inflater.inflate(R.layout.access_group_viewholder, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AccessGroupViewHolder) {
            AccessGroupViewHolder tmpHolder = (AccessGroupViewHolder) holder;
            tmpHolder.setTitle(dataToShow[position]);
            // Both branches are needed because recycled holders keep the drawable from their last
            // binding.
            if (position == activePosition) {
                tmpHolder.setActive(true);
            } else {
                tmpHolder.setActive(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataToShow != null ? dataToShow.length : 0;
    }

    static class AccessGroupViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTextView;


        AccessGroupViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.access_group_title);
        }

        public void setTitle(String title) {
            titleTextView.setText(title);
        }

        /**
         * The marker is decoded from the resource again each time a row is activated.
         */
        void setActive(boolean setActive) {
            if (setActive) {

                Bitmap b = BitmapFactory.decodeResource(itemView.getContext().getResources(), R.drawable.rating_positive_button_pressed);
                BitmapDrawable d = new BitmapDrawable(itemView.getContext().getResources(), b);

                // The icon is scaled to the text's line height and keeps its aspect ratio. For
                // example, a 64x32 intrinsic image with a line height of 48 gets width round(64 *
                // 48 / 32) = 96.
                int height = titleTextView.getLineHeight();
                int width = Math.round(1.0f * d.getIntrinsicWidth() * ((1.0f * height) / d.getIntrinsicHeight()));
                d.setBounds(0, 0, width, height);
                // The 20 is in pixels and sets the gap between the text and the right-hand
                // drawable.
                titleTextView.setCompoundDrawablePadding(20);
                titleTextView.setCompoundDrawables(null, null, d, null);
            } else {
                // Clears the end drawable so a reused row does not keep a marker it no longer
                // owns.
                titleTextView.setCompoundDrawables(null, null, null, null);
            }
        }
    }


}

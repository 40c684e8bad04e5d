/*
 * Installs one shared click listener on each item view as the RecyclerView attaches it. The
 * listener converts the view to its adapter position and forwards the click to whatever
 * OnItemClickListener is set at that moment.
 */
package elnevo.zennebex.de.apppublishing.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports clicks on the items of a RecyclerView with their adapter position.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener listener;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // NO_POSITION comes back for a view that is being removed or whose position is not yet
            // known.
            int position = recyclerView.getChildAdapterPosition(v);
            // Clicks are dropped until a listener is set and while the position is unknown.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClicked(recyclerView, position, v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Only children attached after this call get the listener, so call addTo before items are
        // laid out. The listener replaces any click listener already on the item view.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(clickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        // Each call creates a new instance and registers another attach listener.
        return new ItemClickSupport(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}

/*
 * Shows a list of topic switches built from a JSON array of sections, each holding a "label" and
 * an "items" array. Positions run as one description row, then per section a headline row followed
 * by one row per item, or a single hint row when there are no items. onBindViewHolder and
 * getItemViewType map a position to a section and offset with the same walk. Switch states are
 * read from and written to the caller's set.
 */
package elnevo.zennebex.de.apppublishing.viewholder.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.FirebaseRemoteConfigManager;
import elnevo.zennebex.de.apppublishing.viewholder.TopicsViewHolder;

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRessort;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicsActivityAdapter extends RecyclerView.Adapter<TopicsViewHolder> {

    /**
     * When true, each content row's holder gets applyDefaults at its first bind; only
     * setDefaultsActive sets it.
     */
    private boolean defaultsToActive;
    private JSONArray jsonArray;
    /**
     * The caller's set of active holder ids, held by reference, so ids added during binding are
     * visible to the caller.
     */
    private Set<String> savedActiveStates;
    private Context context;
    /**
     * Values of ressorts marked default-active; a value is removed by the first bound row whose
     * label equals it, so it switches on one row once.
     */
    private ArrayList<String> activeRessorts;
    private boolean showHint;
    private boolean activated;
    /**
     * Ids whose defaults were already applied; Set.add returning false stops a second
     * applyDefaults for the same id.
     */
    private final Set<String> defaultsApplied = new HashSet<>();

    public TopicsActivityAdapter(JSONArray jsonArray, Set<String> activeStates, boolean activated, Context context) {
        defaultsToActive = false;
        this.activeRessorts = new ArrayList<>();
        this.jsonArray = jsonArray;
        this.savedActiveStates = activeStates;
        this.context = context;
        this.activated = activated;
    }

    @Override
    public TopicsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 1 inflate the same headline cell; only type 2 and other values use the
        // content cell.
        switch (viewType) {
            case 0:
                return new TopicsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.topics_recycler_headline_cell, parent, false),activated);
            case 1:
                return new TopicsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.topics_recycler_headline_cell, parent, false),activated);
            default:
                return new TopicsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.topics_recycler_content_cell, parent, false),activated);
        }
    }

    @Override
    public void onBindViewHolder(TopicsViewHolder holder, int position) {
        if (showHint && position == 0){
            holder.setText(context.getResources().getString(R.string.topics_no_remoteconfig_data));
            holder.styleAsHint();
            return;
        }
        // Walks the sections, subtracting each one's headline plus items until position falls
        // inside a section. With sections of 3 and 2 items, position 5 is not below 3+2, so it
        // becomes 5-4 = 1 in section 1, its headline; position 7 becomes 3, the second item there.
        int currentIndex = 0;
        boolean searchingForJSONArray = true;
        //while there is no target and currentIndex is in bounds of the array
        while (searchingForJSONArray && currentIndex <= jsonArray.length()) {
            try {
                int length = jsonArray.getJSONObject(currentIndex).getJSONArray("items").length();
                if (position >= (length + 2)) {
                    position -= (length + 1);
                    currentIndex++;
                } else {
                    searchingForJSONArray = false;
                }
            } catch (JSONException e) {
                currentIndex++;
                e.printStackTrace();
            }
        }
        if (position == 0){
            //when it is the very first cell we want place the string description in there
            holder.setText(holder.itemView.getContext().getResources().getString(R.string.topics_description));
            holder.styleBackground(context.getResources().getColor(R.color.list_content_default_background));
        } else if (position == 1){
            //styling headers with the headline background color
            holder.styleBackground(context.getResources().getColor(R.color.topics_activity_headline_background_color));
            try {
                holder.setText(jsonArray.getJSONObject(currentIndex).getString("label"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            //handling content
            try {
                //which means currently viewHolder pointing on "object"
                JSONArray currentArray = jsonArray.getJSONObject(currentIndex).getJSONArray("items");
                //for the moment we only want to pass information from this particular json Array
                JSONObject tempObject = currentArray.getJSONObject(position-2);
                // The item index is position-2 because offsets 0 and 1 are the description and
                // headline rows.
                holder.setJsonObject(tempObject);
                // Labels marked as default-active are added to the saved set once, on first bind,
                // so the switch below comes up on and the user can still turn it off.
                if (activeRessorts.remove(tempObject.optString("label", ""))){
                    savedActiveStates.add(holder.getId());
                }
                // The switch is set from the saved set at every bind, so a recycled holder shows
                // this row's state.
                holder.setSwitchState(savedActiveStates.contains(holder.getId()));
                holder.setTextColor(context.getResources().getColor(R.color.black));
                if (defaultsToActive && defaultsApplied.add(holder.getId())){
                    holder.applyDefaults();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each content row gets its defaults once, at its first bind, so the user can still switch it.
     */
    public void setDefaultsActive(){
        // Rebinding every row lets each content row reach applyDefaults at its next bind.
        this.defaultsToActive = true;
        notifyDataSetChanged();
    }

    /**
     * Queues the values of ressorts whose getDefaultActive is the string "true" and whose value is
     * not empty, then rebinds so rows with matching labels are switched on.
     */
    public void shouldSetDefaultsToActive(List<EntityRessort> listEntityRessortToActivate){
        for (EntityRessort ressort : listEntityRessortToActivate) {
            if (ressort.getDefaultActive().equals("true") && !ressort.getValue().equals("")){
                activeRessorts.add(ressort.getValue());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(TopicsViewHolder holder) {
        super.onViewRecycled(holder);
        holder.removeAllData();
    }

    @Override
    public int getItemCount() {
        // One extra row for the description; a total of 1 means the sections gave no rows, which
        // turns on the hint, and nothing here turns it off again.
        int toReturn = FirebaseRemoteConfigManager.getTotalItemCount(jsonArray) + 1;
        if (toReturn == 1) showHint = true;
        return toReturn;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same walk as onBindViewHolder, so 0 marks the description, 1 a section headline
        // and 2 an item row.
        int currentIndex = 0;
        boolean searchingForJSONArray = true;
        //while there is no target and currentIndex is in bounds of the array
        while (searchingForJSONArray && currentIndex <= jsonArray.length()) {
            try {
                int length = jsonArray.getJSONObject(currentIndex).getJSONArray("items").length();
                if (position >= (length + 2)) {
                    position -= (length + 1);
                    currentIndex++;
                } else {
                    searchingForJSONArray = false;
                }
            } catch (JSONException e) {
                currentIndex++;
                e.printStackTrace();
            }
        }
        if (position == 0){
            return 0;
        } else if (position == 1){
            return 1;
        } else {
            return 2;
        }
    }

}

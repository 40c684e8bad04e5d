/*
 * A topic row with a label and an optional switch, driven by a JSON object with "label", "id" and
 * "defaults_to_active" keys. setJsonObject fills the label and remembers the default state.
 * applyDefaults later writes that state to the switch and simulates a row click. removeAllData
 * resets the row, click listener included, before reuse.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import elnevo.zennebex.de.apppublishing.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicsViewHolder extends RecyclerView.ViewHolder {

    private TextView textView;
    private Switch aSwitch;
    private JSONObject jsonObject;
    private View view;
    private boolean defaultActive = false;

    public TopicsViewHolder(View view, boolean enabled) {
        super(view);
        this.view = view;
        textView = (TextView) view.findViewById(R.id.topicsRecyclerTextView);
        aSwitch = (Switch) view.findViewById(R.id.topicsRecyclerSwitch);

        // A layout without a switch is never disabled, even when enabled is false.
        if (!enabled && hasSwitch()) {
            textView.setEnabled(false);
            aSwitch.setEnabled(false);
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        try {
            // A missing label is only logged, leaving the earlier text; the default below is still
            // read.
            setText(jsonObject.getString("label"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A missing key gives "", so the default is on only for "true", given as a string or a
        // JSON boolean.
        defaultActive = jsonObject.optString("defaults_to_active","").equals("true");
    }

    public void applyDefaults() {
        aSwitch.setChecked(defaultActive);
        // The click only has an effect through a listener the caller set on itemView beforehand.
        itemView.performClick();
    }

    public void setSwitchState(boolean state) {
        if(state) {
            Log.d("JOJO", "BREAKPOINT");
        }
        aSwitch.setChecked(state);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }


    public boolean hasSwitch() {
        if (aSwitch != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Flips the switch and returns its new state; without a switch the call throws.
     */
    public Boolean changeState() {
        aSwitch.setChecked(!aSwitch.isChecked());
        return aSwitch.isChecked();
    }

    /**
     * The value goes straight to setBackgroundColor, so it is used as a color int.
     */
    public void styleBackground(int resId) {
        view.setBackgroundColor(resId);
    }

    public void styleAsHint() {
        textView.setTextSize(16);
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /**
     * Returns null when no JSON object is set or it has no "id".
     */
    public String getId() {
        String id = null;
        if (jsonObject != null) {
            try {
                return jsonObject.getString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    public void removeAllData() {
        this.setText("");
        if(aSwitch != null) {
            aSwitch.setChecked(false);
        }
        this.jsonObject = null;
        itemView.setOnClickListener(null);
    }


}

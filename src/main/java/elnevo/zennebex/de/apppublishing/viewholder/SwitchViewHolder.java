/*
 * Holds one settings row with a label and an optional Switch, backed by either a JSONObject or a
 * string map whose "label" entry becomes the text. getId prefers an explicitly set id, then the
 * JSON "id", then the map "id". removeAllData resets the text, switch, data, click listener and
 * id, so the holder can be reused for another row.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import elnevo.zennebex.de.apppublishing.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchViewHolder extends RecyclerView.ViewHolder {

  private View view;
  private TextView textView;
  private Switch switchView;
  private JSONObject jsonObject;
  private String id;
  private HashMap<String, String> hashMap;



  public SwitchViewHolder(View itemView, boolean enabled) {
    super(itemView);

    view = itemView;
    textView = (TextView) itemView.findViewById(R.id.topicsRecyclerTextView);
    switchView = (Switch) itemView.findViewById(R.id.topicsRecyclerSwitch);

    // With enabled false, the label and the switch are disabled only when the layout contains a
    // switch.
    if (!enabled && hasSwitch()) {
      textView.setEnabled(false);
      switchView.setEnabled(false);
    }

  }

  public void setHashMap(HashMap<String, String> data) {
    hashMap = data;
    setText(hashMap.get("label"));
  }

  /**
   * Creates and keeps an empty map on first access, so callers never receive null.
   */
  public HashMap<String, String> getHashMap() {
    if (hashMap == null) {
      hashMap = new HashMap<>();
    }
    return hashMap;
  }

  public void setText(String text) {
    textView.setText(text);
  }

  public String getText() {
    return textView.getText().toString();
  }

  /**
   * If "label" is missing, the exception is printed and the previous text stays, but the object is
   * still stored.
   */
  public void setJsonObject(JSONObject data) {
    jsonObject = data;
    try {
      String test = data.getString("label");
      setText(test);
    } catch (JSONException ex) {
      ex.printStackTrace();
    }
  }

  public void setSwitchState(boolean state) {
    switchView.setChecked(state);
  }

  public void setTextColor(int color) {
    textView.setTextColor(color);
  }

  public boolean hasSwitch() {
    return (switchView != null);
  }

  /**
   * Flips the switch and returns the new checked state.
   */
  public Boolean changeState() {
    switchView.setChecked(!switchView.isChecked());
    return switchView.isChecked();
  }

  /**
   * The argument is passed to setBackgroundColor as a color value.
   */
  public void styleBackground(int id) {
    view.setBackgroundColor(id);
  }

  public void styleAsHint() {
    // 16 is in scaled pixels, the default unit of setTextSize.
    textView.setTextSize(16);
    textView.setTextColor(Color.BLACK);
    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
  }

  public JSONObject getJsonObject() {
    return jsonObject;
  }

  public String getId() {
    if (id != null) {
      return id;
    }
    String idString = null;
    // When a JSON object is set the map is never consulted; a JSON object without "id" makes this
    // return null.
    if (jsonObject != null) {
      try {
        idString = jsonObject.getString("id");
      } catch (JSONException ex) {
        ex.printStackTrace();
      }
    } else if (hashMap != null) {
      idString = hashMap.get("id");
    }
    return idString;
  }

  public void setId(String input) {
    id = input;
  }

  public void removeAllData() {
    setText("");
    if (switchView != null) {
      switchView.setChecked(false);
    }
    jsonObject = null;
    hashMap = null;
    itemView.setOnClickListener(null);
    setId(null);
  }
}

/*
 * Binds a button row from the first object of a list. The text of its type 6 content becomes the
 * label, and a tap logs a "button_click" event and opens the URL from the object's meta. A touch
 * listener swaps the label's border drawable while the row is pressed. The single-object overload
 * does nothing, so callers must use the list form.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.AppHelper;
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectMetaRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

/**
 * viewholder for item "button"
 */
public class ButtonViewHolder extends BaseViewHolder {

    public TextView buttonTextTextView;

    /**
     * constructor with view
     * @param rootView  root view for viewholder
     */
    public ButtonViewHolder(View rootView) {
        super(rootView);
        buttonTextTextView = itemView.findViewById(R.id.button_text_button_viewholder);
    }

    @Override
    public void fillWithContent(DataObjectRefactored dataObjectRefactored) {

    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> objects) {
        // Only the first element is used, so the list must hold at least one object.
        final DataObjectRefactored dataObjectRefactored = objects.get(0);
        // Rebinding the same object is skipped, unless the stored value is -1.
        if(getHashCodeOfData() != -1 && dataObjectRefactored.hashCode() == getHashCodeOfData()) {
            return;
        } else {
            setHashCodeOfData(dataObjectRefactored.hashCode());
            final DataObjectContentRefactored textContent = findContentObjectInDataObject(dataObjectRefactored, 6);

            final DataObjectMetaRefactored slotMetaRefactored = dataObjectRefactored.getMeta();
            buttonTextTextView.setText(textContent.getText());
            // The click resets the normal border, then tracks the event with the label text and
            // the meta URL, and then starts the activity for that URL and source type.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonTextTextView.setBackground(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.button_border,null));
                    TrackingManager.getInstance().trackEvent(v.getContext(), "button_click", AppHelper.createAnalyticsMap("",buttonTextTextView.getText().toString() ,
                            slotMetaRefactored.getUrl()));
                    startActivity(v, slotMetaRefactored.getUrl(),slotMetaRefactored.getSource_type());
                }
            });

            buttonTextTextView.setTypeface(FontManager.getInstance(itemView.getContext()).getSlotButtonFont());

            // The border changes to the active drawable on press and back on release or cancel.
            // Returning false lets the click listener still fire.
            itemView.setOnTouchListener(new View.OnTouchListener(){

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            buttonTextTextView.setBackground(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.button_border_active,null));
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            buttonTextTextView.setBackground(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.button_border,null));
                            break;
                    }
                    return false;
                }
            });
        }

    }
}

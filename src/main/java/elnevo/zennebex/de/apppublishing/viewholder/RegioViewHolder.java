/*
 * Binds one region row: setData shows the outline's title and, when active, an icon at the title's
 * right end. Both fillWithContent overloads do nothing, so rows are filled only through setData.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import elnevo.zennebex.de.apppublishing.R;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;
import pridano.zennebex.de.datalibrary.data.OutlineData;

import java.util.ArrayList;

public class RegioViewHolder extends BaseViewHolder {

    private TextView titleTextView;

    public RegioViewHolder(View itemView) {
        super(itemView);

        titleTextView = (TextView) itemView.findViewById(R.id.regio_adapter_title);
    }

    @Override
    public void fillWithContent(DataObjectRefactored dataObjectRefactored) {

    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> dataObjectRefactoredList) {

    }

    /**
     * active is unboxed, so it must not be null. Inactive rows clear all compound drawables, which
     * removes an icon left from an earlier binding of a recycled row.
     */
    public void setData(OutlineData outlineData, Boolean active, Context context) {
        titleTextView.setText(outlineData.getTitle());

        if(active) {
            Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.drawable.rating_positive_button_pressed);
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), decodeResource);

            //Scale the icon to the line height of the title.
            int textHeight = (int) titleTextView.getLineHeight();
            // Keeps the icon's aspect ratio at the title's line height: a 90 px wide, 120 px high
            // bitmap at a 60 px line height gets scale 0.5 and bounds of 45 by 60.
            float scale = 1.0f * textHeight / (drawable.getIntrinsicHeight() * 1.0f);
            int scaledWidth = Math.round(drawable.getIntrinsicWidth() * 1.0f * scale);
            drawable.setBounds(0, 0, scaledWidth, textHeight);

            titleTextView.setCompoundDrawablePadding(20);
            titleTextView.setCompoundDrawables(null, null, drawable, null);
        } else {
            titleTextView.setCompoundDrawables(null, null, null, null);
        }

    }
}

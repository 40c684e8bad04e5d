/*
 * Shows one buy button for an in-app purchase and forwards its clicks to the listener given to the
 * constructor. The caller sets the button label through applyText and the purchase id through
 * setInAppPurchaseId. The constructor also applies the premium button font. Both fillWithContent
 * methods are empty, so list data never changes this holder.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.view.View;
import android.widget.Button;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.adapter.InAppPurchaseAdapter;
import elnevo.zennebex.de.apppublishing.utils.FontManager;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

public class InAppPurchaseViewHolder extends BaseViewHolder {

    private InAppPurchaseAdapter.onInAppPurchaseClickedListener listener;
    private Button mBuyButton;
    private String purchaseId;

    public InAppPurchaseViewHolder(final View itemView, InAppPurchaseAdapter.onInAppPurchaseClickedListener listener) {
        super(itemView);
        mBuyButton = itemView.findViewById(R.id.in_app_purchase_buy);
        this.listener = listener;
        mBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // purchaseId is read when the click happens, not when the listener is created. A
                // later setInAppPurchaseId call therefore takes effect without re-wiring the
                // button, and a click before any id is set passes null.
                InAppPurchaseViewHolder.this.listener.onInAppPurchaseClicked(purchaseId);
            }
        });
        mBuyButton.setTypeface(FontManager.getInstance(itemView.getContext()).getPremiumButtonFont());
    }

    public void applyText(String textOnButton) {
        mBuyButton.setText(textOnButton);
    }

    public void setInAppPurchaseId(String id) {
        this.purchaseId = id;
    }

    @Override
    public void fillWithContent(DataObjectRefactored data) {

    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> data) {

    }

}

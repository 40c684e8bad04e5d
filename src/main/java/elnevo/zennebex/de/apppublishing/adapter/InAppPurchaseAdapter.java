/*
 * Lists purchasable items followed by one final info-text row. Each purchase row shows the item's
 * name and, once prices are known, its price, and forwards the purchase id to the view holder so
 * clicks reach the listener. Prices arrive later through setPurchasePriceArrayList. That method
 * rebuilds a price list whose indexes line up with the sorted purchases. Every setter calls
 * notifyDataSetChanged so the whole list is redrawn.
 */
package elnevo.zennebex.de.apppublishing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.viewholder.BaseViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.InAppPurchaseViewHolder;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;
import pridano.zennebex.de.datalibrary.data.PurchaseRefactored;

import java.util.ArrayList;
import java.util.TreeSet;

public class InAppPurchaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Row kinds. Positions below the purchase count are purchases, and the position after them is
     * the info text.
     */
    private static final int VIEW_TYPE_IN_APP_PURCHASE = 0;
    private static final int VIEW_TYPE_INFO_TEXT = 1;

    private onInAppPurchaseClickedListener listener;

    private ArrayList<PurchaseRefactored> purchaseArrayList;
    /**
     * Price strings kept at the same index as the purchase they belong to. The list stays null
     * until prices are set through setPurchasePriceArrayList or the three-argument constructor.
     */
    private ArrayList<String> purchasePriceArrayList;

    public InAppPurchaseAdapter(ArrayList<PurchaseRefactored> purchaseArrayList, onInAppPurchaseClickedListener listener) {
        this.listener = listener;
        this.purchaseArrayList = sortArrayList(purchaseArrayList);
    }

    /**
     * Orders purchases by their natural ordering through a TreeSet. Entries that compare as equal
     * collapse into one, so the result can be shorter than the input.
     */
    private ArrayList<PurchaseRefactored> sortArrayList(ArrayList<PurchaseRefactored> listToSort) {
        TreeSet<PurchaseRefactored> set = new TreeSet<>(listToSort);
        return new ArrayList<PurchaseRefactored>(set);
    }

    public void setPurchaseArrayList(ArrayList<PurchaseRefactored> purchaseArrayList) {
        this.purchaseArrayList = sortArrayList(purchaseArrayList);
        notifyDataSetChanged();
    }

    /**
     * priceList and skuList are parallel lists, where priceList.get(i) is the price for
     * skuList.get(i).
     */
    public void setPurchasePriceArrayList(ArrayList<String> priceList, ArrayList<String> skuList) {
        if (purchaseArrayList == null) purchaseArrayList = new ArrayList<>();

        if (purchasePriceArrayList == null) purchasePriceArrayList = new ArrayList<>();

        // Rebuilt from scratch so prices from an earlier call cannot shift positions.
        purchasePriceArrayList.clear();

        int counter = 0;
        // Example with purchases [A, B], skus [B] and prices ["1€"]. A finds no match and gets "",
        // then B matches at index 0 and gets "1€", giving ["", "1€"].
        for (PurchaseRefactored purchase : purchaseArrayList) {
            for (int i = 0; i < skuList.size(); i++) {
                if (purchase.getId().equals(skuList.get(i))) {
                    purchasePriceArrayList.add(counter, priceList.get(i));
                    break;
                }
            }
            // keep prices aligned with purchases when no price was found
            if (purchasePriceArrayList.size() == counter) purchasePriceArrayList.add("");
            counter++;
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike the other constructor, this one does not sort purchases or dedupe them. The caller
     * must pass prices already aligned with the purchases.
     */
    public InAppPurchaseAdapter(ArrayList<PurchaseRefactored> purchaseArrayList, ArrayList<String> purchasePriceArrayList, onInAppPurchaseClickedListener listener) {
        this.listener = listener;
        this.purchaseArrayList = purchaseArrayList;
        this.purchasePriceArrayList = purchasePriceArrayList;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == VIEW_TYPE_IN_APP_PURCHASE) {
            return new InAppPurchaseViewHolder(inflater.inflate(R.layout.in_app_purchase_view_holder, parent, false),
                    listener);
        } else {
            return new InfoTextViewHolder(inflater.inflate(R.layout.info_text_view_holder, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_IN_APP_PURCHASE:
                if (holder instanceof InAppPurchaseViewHolder) {
                    InAppPurchaseViewHolder viewHolder = (InAppPurchaseViewHolder) holder;
                    // The second test is true for any purchase row. A price is appended only when
                    // this row's index exists in the price list, otherwise the text ends with the
                    // space.
                    if (purchasePriceArrayList != null && purchaseArrayList.size() > position) {
                        String applyText = "";
                        applyText += purchaseArrayList.get(position).getName();
                        applyText += " ";
                        if (purchasePriceArrayList.size() > position)
                            applyText += purchasePriceArrayList.get(position);
                        viewHolder.applyText(applyText);
                    } else {
                        // Before any prices are known, the row shows only the name.
                        viewHolder.applyText(purchaseArrayList.get(position).getName());
                    }
                    viewHolder.setInAppPurchaseId(purchaseArrayList.get(position).getId());
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the trailing info text, so an empty or null purchase list still shows
        // one row.
        return purchaseArrayList != null ? purchaseArrayList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return purchaseArrayList != null && position < purchaseArrayList.size() ? VIEW_TYPE_IN_APP_PURCHASE : VIEW_TYPE_INFO_TEXT;
    }

    static class InfoTextViewHolder extends BaseViewHolder {

        public TextView infoTextTextView;

        public InfoTextViewHolder(View itemView) {
            super(itemView);
            infoTextTextView = itemView.findViewById(R.id.inapp_purchase_info_text);
        }

        /**
         * The info row's content is not set here. Both fillWithContent overrides do nothing.
         */
        @Override
        public void fillWithContent(DataObjectRefactored data) {

        }

        @Override
        public void fillWithContent(ArrayList<DataObjectRefactored> data) {

        }
    }

    public interface onInAppPurchaseClickedListener {
        void onInAppPurchaseClicked(String purchaseId);
    }
}

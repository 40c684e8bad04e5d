/*
 * Lists the purchases a user can buy for one access group at a time and starts a purchase when one
 * is tapped. onCreate loads the active, visible access groups from the config content provider,
 * binds ContentService and shows the first group. A chooser screen started for a result switches
 * groups, and each switch rebuilds the purchase list, the description text, the id lists and the
 * chooser label from the provider's access group, mapping and purchase tables. A tap first checks
 * whether the user already holds any access group mapped to that purchase: if so, a notice dialog
 * is shown; if not, the request goes to AccessorLiveDataBuyProduct.
 */
package elnevo.zennebex.de.apppublishing;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import elnevo.zennebex.de.apppublishing.adapter.InAppPurchaseAdapter;
import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager;
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils;
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract;
import elnevo.zennebex.de.apppublishing.utils.liveData.AccessorLiveDataBuyProduct;

import pridano.zennebex.de.datalibrary.data.AccessGroupRefactored;
import pridano.zennebex.de.datalibrary.data.PurchaseRefactored;
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoUrlTable;
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityUser;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as its own adapter click listener, so purchase taps from the recycler land in
 * onInAppPurchaseClicked.
 */
public class InAppPurchaseActivity extends BaseActivity implements InAppPurchaseAdapter.onInAppPurchaseClickedListener {

    private static final String TAG = "InAppPurchaseActivity";
    /**
     * Set in onServiceConnected and cleared to null on disconnect, so it is null until the bind
     * finishes.
     */
    private ContentServiceInterface mBinder;

    /**
     * Marks results that come back from AccessGroupChooserActivity, so onActivityResult can tell
     * them apart.
     */
    private static final int REQUEST_CODE = 3001;

    /**
     * Index into allAccessGroups of the group on screen; it is sent to the chooser as the
     * preselected position.
     */
    private int activeAccessGroupPosition = 0;

    private RecyclerView inAppPurchaseRecycler;

    private TextView accessGroupChooser;
    private TextView accessGroupDescription;
    private TextView timeLeftTextView;

    /**
     * Built once with an empty list; each group switch replaces its list rather than creating a
     * new adapter.
     */
    private InAppPurchaseAdapter adapter = new InAppPurchaseAdapter(new ArrayList<PurchaseRefactored>(), this);

    /**
     * Appended to the chooser label only when more than one group exists, as a hint that the label
     * opens a list.
     */
    private static final String DROPDOWN_INDICATOR_SYMBOL = " \u25BC";

    /**
     * Filled once in onCreate and never reordered, so a position from the chooser is a valid index
     * here.
     */
    private ArrayList<AccessGroupRefactored> allAccessGroups;

    /**
     * Both lists are rebuilt on each group switch and split that group's purchase ids by whether a
     * duration is set.
     */
    private ArrayList<String> mSkus;
    private ArrayList<String> mSubSkus;

    /**
     * Handles connections to the ContentService
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        // A null binder is ignored, so mBinder stays null and updateLoginInfo is not called.
        public void onServiceConnected(ComponentName className, IBinder service) {
            if (service != null) {
                mBinder = (ContentServiceInterface) service;
                updateLoginInfo();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            mBinder = null;
        }
    };

    /**
     * Calls hasValidLogin on the bound service; a RemoteException is caught and ignored.
     */
    private void updateLoginInfo() {
        try {
            mBinder.hasValidLogin();
        } catch (RemoteException e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, since tablets and phones use
        // different layout files.
        if (AppUtils.INSTANCE.isTablet(this)) {
            setContentView(R.layout.inapp_purchase_activity_tablet);
        } else {
            setContentView(R.layout.inapp_purchase_activity);
        }

        allAccessGroups = new ArrayList<>();
        // A null projection returns every column; the loop reads six of them by name.
        Cursor c = getContentResolver().query(ConfigContract.AccessGroupsEntry.CONTENT_URI, null, null, null, null);
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    String name = c.getString(c.getColumnIndex("name"));
                    String description = c.getString(c.getColumnIndex("description"));
                    int deactivated = c.getInt(c.getColumnIndex("deactivated"));
                    String id = c.getString(c.getColumnIndex("id"));
                    int visible = c.getInt(c.getColumnIndex("visible"));
                    int _id = c.getInt(c.getColumnIndex("_id"));
                    // Only groups with deactivated 0 and visible above 0 are kept; for example,
                    // deactivated 0 with visible 1 is added, while deactivated 0 with visible 0 is
                    // dropped by the visible check.
                    if (deactivated == 0){
                        AccessGroupRefactored accessGroupRefactored = new AccessGroupRefactored();
                        accessGroupRefactored.setId(id);
                        accessGroupRefactored.setName(name);
                        accessGroupRefactored.setDescription(description);
                        accessGroupRefactored.setVisible(visible > 0 ? "true" : "false");
                        // Keeps the provider row _id as a string, because the mapping table refers
                        // to groups by this id and not by the id column.
                        accessGroupRefactored.setDbId("" + _id);
                        if (accessGroupRefactored.getVisible().equals("true")) allAccessGroups.add(accessGroupRefactored);
                    }
                } while (c.moveToNext());
            }
            c.close();
        }

        // Bind to the ContentService
        Intent serviceIntent = new Intent(this, ContentService.class);
        // BIND_AUTO_CREATE starts the service if needed; the connection callback fills mBinder
        // later, not during onCreate.
        bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);

        // setup Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AppUtils.INSTANCE.colorizeToolbar(toolbar, R.color.toolbar_icon_color, this, null);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The stock back arrow is tinted with the toolbar icon color so it matches the
            // colorized toolbar.
            Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
            upArrow.setColorFilter(getResources().getColor(R.color.toolbar_icon_color), PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(upArrow);
        }

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.in_app_purchase_swipe_refresh);
        // Pull to refresh is switched off; the layout is only looked up here to disable it.
        swipeRefreshLayout.setEnabled(false);

        // setup Access Group Chooser
        accessGroupChooser = (TextView) findViewById(R.id.access_group_chooser);
        accessGroupChooser.setTextColor(getResources().getColor(R.color.access_group));
        accessGroupDescription = (TextView) findViewById(R.id.access_groups);

        // setup Access Group Time Left
        timeLeftTextView = (TextView) findViewById(R.id.time_left_text_view);



        inAppPurchaseRecycler = (RecyclerView) findViewById(R.id.inapp_purchase_recycler);
        inAppPurchaseRecycler.setLayoutManager(new LinearLayoutManager(this));

        // The first group is shown at start. The chooser click listener is added only for two or
        // more groups, so with one group the label has no arrow and does nothing. With no groups,
        // nothing is loaded and the label keeps its layout text.
        if (allAccessGroups.size() > 0) {
            updateInAppPurchasesByPosition(0);
            if (allAccessGroups.size() > 1){
                accessGroupChooser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(InAppPurchaseActivity.this, AccessGroupChooserActivity.class);
                        Bundle b = new Bundle();
                        // Names are copied in list order, so the position the chooser returns
                        // indexes allAccessGroups directly.
                        String[] accessGroups = new String[allAccessGroups.size()];
                        int k = 0;
                        for (AccessGroupRefactored group : allAccessGroups) {
                            accessGroups[k] = group.getName();
                            k++;
                        }
                        b.putStringArray("access_group_chooser_data", accessGroups);
                        b.putInt("access_group_chooser_position", activeAccessGroupPosition);
                        i.putExtras(b);
                        startActivityForResult(i, REQUEST_CODE);
                    }
                });
            }
        }

        setDateToToolbar();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the chooser that carries data is handled; a cancel leaves the
        // current group on screen.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null){
            Bundle b = data.getExtras();
            if (b != null) {
                int newPosition = b.getInt("access_group_chooser_position", 0);
                // A missing key gives position 0, and a position past the end of the list is
                // ignored.
                if (allAccessGroups.size() > newPosition) {
                    updateInAppPurchasesByPosition(newPosition);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resolves the group's row _id from its id, reads the purchase row ids mapped to that _id,
     * loads each active purchase, then refreshes the description, the adapter, the two id lists
     * and the chooser label.
     */
    private void updateInAppPurchasesByPosition(int newPosition) {

        AccessGroupRefactored accessGroup = allAccessGroups.get(newPosition);

        if (accessGroup != null) {

            String colID = "_id";
            String[] projection = {colID};
            String whereClause = "id = ?";
            String[] args = new String[]{accessGroup.getId()};
            // Stays empty when no access group row has this id, and the mapping query is then run
            // with an empty argument.
            String dbId = "";
            Cursor cursor = getContentResolver().query(
                    ConfigContract.AccessGroupsEntry.CONTENT_URI,
                    projection,
                    whereClause,
                    args,
                    null
            );
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    dbId = cursor.getString(cursor.getColumnIndex("_id"));
                }
                cursor.close();
            }

            String[] proj = {ConfigContract.PurchaseAccessGroupMappingEntry.PURCHASE_ID};
            // The mapping table links purchases and groups by provider row _id, which is why the
            // group's _id is looked up first.
            String where = ConfigContract.PurchaseAccessGroupMappingEntry.ACCESSGROUP_ID + "= ?";
            String[] whereArgs = new String[]{dbId};

            Cursor c = getContentResolver().query(
                    ConfigContract.PurchaseAccessGroupMappingEntry.CONTENT_URI,
                    proj,
                    where,
                    whereArgs,
                    null
            );
            ArrayList<String> purchaseDBIds = new ArrayList<String>();
            ArrayList<PurchaseRefactored> purchases = new ArrayList<PurchaseRefactored>();
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        String id = c.getString(c.getColumnIndex(ConfigContract.PurchaseAccessGroupMappingEntry.PURCHASE_ID));
                        purchaseDBIds.add(id);
                    } while (c.moveToNext());
                }
                c.close();
            }

            // The group description is put into a format string resource. The color span runs from
            // the first occurrence of the description to the end, so for a formatted text "Group:
            // Sport" only "Sport" is colored.
            String description = String.format(Locale.GERMAN, getString(R.string.access_group_description), allAccessGroups.get(newPosition).getDescription());
            SpannableString descriptionSpannable = new SpannableString(description);
            descriptionSpannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.primaryColorOne, getTheme())), description.indexOf(allAccessGroups.get(newPosition).getDescription()), description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            accessGroupDescription.setText(descriptionSpannable);

            // Runs one query per mapped purchase. Rows that are deactivated or missing are
            // skipped, so the list can be shorter than purchaseDBIds; its order follows the
            // mapping cursor.
            for (String purchaseId : purchaseDBIds) {

                String[] p = {"id", "name", "duration", "description", "visible"};
                String[] wA = new String[]{purchaseId};

                Cursor purchaseCursor = getContentResolver().query(
                        ConfigContract.PurchaseEntry.CONTENT_URI,
                        p,
                        "_id = ? AND deactivated = 0",
                        wA,
                        null
                );
                if (purchaseCursor != null) {
                    if (purchaseCursor.getCount() > 0 ) {
                        purchaseCursor.moveToFirst();

                        PurchaseRefactored purchase = new PurchaseRefactored();
                        purchase.setDuration(purchaseCursor.getString(purchaseCursor.getColumnIndex("duration")));
                        purchase.setId(purchaseCursor.getString(purchaseCursor.getColumnIndex("id")));
                        purchase.setName(purchaseCursor.getString(purchaseCursor.getColumnIndex("name")));
                        purchase.setDescription(purchaseCursor.getString(purchaseCursor.getColumnIndex("description")));
                        purchase.setVisible(purchaseCursor.getString(purchaseCursor.getColumnIndex("visible")));

                        purchases.add(purchase);
                    }
                    purchaseCursor.close();
                }
            }

            if (adapter != null ) {
                adapter.setPurchaseArrayList(purchases);
            }
            // Setting the adapter again after replacing its list makes the recycler redraw with
            // the new purchases.
            inAppPurchaseRecycler.setAdapter(adapter);

            // Created on first use and cleared each time, so the lists only hold ids from the
            // group now shown.
            if (mSkus == null)  mSkus = new ArrayList<>();
            if (mSubSkus == null) mSubSkus = new ArrayList<>();
            mSkus.clear();
            mSubSkus.clear();
            for (PurchaseRefactored purchase : purchases) {
                // A null or empty duration sends the id to mSubSkus, and any other value sends it
                // to mSkus; for example, duration "30" goes to mSkus.
                if (purchase.getDuration() == null || purchase.getDuration().equals("")) {
                    mSubSkus.add(purchase.getId());
                }  else {
                    mSkus.add(purchase.getId());
                }
            }
        }

        // Runs after the data is loaded. With two or more groups the label becomes, for example,
        // "Sport ▼"; with one group it is just "Sport".
        activeAccessGroupPosition = newPosition;
        String newAccessGroup = allAccessGroups.get(newPosition).getName();
        if (allAccessGroups.size() > 1) {
            newAccessGroup = newAccessGroup + DROPDOWN_INDICATOR_SYMBOL;
        }
        accessGroupChooser.setText(newAccessGroup);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow is tracked, then the screen closes and true is returned; all
        // other items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            TrackingManager.getInstance().trackEventNew(this, "navbar", "click_left_item", "navbar_back", 0);
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Maps the purchase id to its row, then to its access groups. If the user already holds one of
     * those groups, a notice dialog is shown; otherwise the purchase is sent to the server through
     * AccessorLiveDataBuyProduct.
     */
    public void onInAppPurchaseClicked(String purchaseId) {
        // Tracking fires before any check, so a tap is counted even when the notice dialog is
        // shown instead of a purchase.
        TrackingManager.getInstance().trackEventNew(getApplicationContext(), "premium", "make_purchase", "", 0);
        String colId = "_id";
        String[] projection = {colId};
        String where = "id = ?";
        String[] wA = new String[]{purchaseId};
        Cursor c = getContentResolver().query(
                ConfigContract.PurchaseEntry.CONTENT_URI,
                projection,
                where,
                wA,
                null
        );
        // -1 means no purchase row has this id. The access check is then skipped and the flow goes
        // straight to the buy request.
        int dbPurchaseId = -1;
        if (c != null){
            if (c.getCount() > 0) {
                c.moveToFirst();
                dbPurchaseId = c.getInt(c.getColumnIndex("_id"));
            }
            c.close();
        }

        boolean hasAccessGroup = false;
        if (dbPurchaseId > -1){
            String[] proj = {ConfigContract.PurchaseAccessGroupMappingEntry.ACCESSGROUP_ID};
            String w = ConfigContract.PurchaseAccessGroupMappingEntry.PURCHASE_ID + " = ?";
            String[] selArgs = new String[]{dbPurchaseId + ""};

            Cursor accessGroupCursor = getContentResolver().query(
                    ConfigContract.PurchaseAccessGroupMappingEntry.CONTENT_URI,
                    proj,
                    w,
                    selArgs,
                    null
            );
            ArrayList<String> accessGroupDBIds = new ArrayList<>();
            if (accessGroupCursor != null){
                if (accessGroupCursor.getCount() > 0){
                    accessGroupCursor.moveToFirst();
                    do {
                        // Group ids are read as int and turned into strings so they can be
                        // compared with the string dbId kept on each group.
                        int dbId = accessGroupCursor.getInt(accessGroupCursor.getColumnIndex(ConfigContract.PurchaseAccessGroupMappingEntry.ACCESSGROUP_ID));
                        accessGroupDBIds.add(dbId + "");
                    } while (accessGroupCursor.moveToNext());
                }
                accessGroupCursor.close();
            }
            // Only groups in allAccessGroups, which are active and visible, are checked against
            // the user's groups. The inner break leaves the group loop and the outer check leaves
            // the id loop, so the search stops at the first group the user holds.
            for (String accessGroupDBId : accessGroupDBIds) {
                for (AccessGroupRefactored a : allAccessGroups) {
                    if (accessGroupDBId.equals(a.getDbId())) {
                        if (UserConfigurationManager.getAllUserAccessGroups(getApplicationContext()).contains(a.getId())) {
                            hasAccessGroup = true;
                            break;
                        }
                    }
                }
                if (hasAccessGroup) {
                    break;
                }
            }
        }
        if (hasAccessGroup) {
            // The dialog only informs the user; its OK button dismisses it and no purchase request
            // is sent.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.premium_dialog_time_pass_active_title)
                    .setMessage(R.string.premium_dialog_time_pass_active_message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            // The buy request bundle holds the purchase id, a URL built from two URL table entries
            // and a user id property. When that property is absent, getProperty is given the
            // stored user's hash id as the default, or null if no user exists.
            DaoUrlTable urls = DatabaseStandard.Companion.getInstance(this).daoUrlTable();
            Bundle args = new Bundle();
            args.putString("productshortcut", purchaseId);
            args.putString("URL", NetworkUtils.INSTANCE.buildNetworkUri(urls.getUrlWithKey("currSchemeAndHost").getValue(), urls.getUrlWithKey("authProductBuyUrl").getValue()).toString());
            EntityUser user = DatabaseStandard.Companion.getInstance(this).daoUser().getUserPlain();
            args.putString("plenigo_id", UserConfigurationManager.getProperty(this, "plenigo_id", user == null ? null : user.getHash_id()));
            AccessorLiveDataBuyProduct.INSTANCE.buyProduct(args);
        }
    }
}

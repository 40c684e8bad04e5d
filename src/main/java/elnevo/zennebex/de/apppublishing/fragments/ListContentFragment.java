/*
 * Shows a list loaded from a JSON URL in a RecyclerView with pull-to-refresh, and can restore the
 * scroll position. The URL, title and search flag come from the arguments, which setArguments
 * caches in fields. onCreate turns the URL into a full request URL by adding a configured base and
 * an output query parameter. onCreateView builds the views and starts the first load, and each
 * result reaches handleFetchedJson, which fills the adapter, stops the spinner and applies any
 * pending scroll position. The resolved URL, title, flag and first visible row are saved in
 * onSaveInstanceState and read back in onCreate and onCreateView.
 */
package elnevo.zennebex.de.apppublishing.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.adapter.ListContentAdapter;
import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract;

import pridano.zennebex.de.datalibrary.data.ResponseObject;

public class ListContentFragment extends BaseFragment {
    // Identifies a particular request being used in this component
    private static final int CONTENT_JSON_REQUEST_ID = 400;
    private static final int CONTENT_JSON_PARSER_ID = 500;

    private String title;
    /**
     * Holds the raw argument at first; after onCreate it is the full request URL that later
     * fetches and saved state use.
     */
    private String urlToData;
    private boolean search;

    //references to views
    private RecyclerView dataView;
    private SwipeRefreshLayout swipeLayout;
    private ListContentAdapter adapter;
    /**
     * True while the offline dialog is shown, so repeated refreshes open at most one dialog.
     */
    private volatile boolean showOffline = false;
    /**
     * A row to scroll to once data arrives; NO_POSITION means nothing is pending.
     */
    private int pendingPosition = RecyclerView.NO_POSITION;

    public ListContentFragment() {
    }

    /**
     * Creates a new ListContentFragment instance with the given arguments
     *
     * @param title String to {@code title} field
     * @param url  String to {@code url} field
     * @param typeSearch Whether the list is a search result list
     * @return The component fragment instance
     */
    public static ListContentFragment newInstance(String title, String url, boolean typeSearch) {
        ListContentFragment fragment = new ListContentFragment();

        Bundle args = new Bundle();
        args.putString("URL", url);
        args.putString("title", title);
        args.putBoolean("list_type", typeSearch);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        // Caching here means the fields are set before onCreate runs; a null bundle leaves them
        // unchanged.
        if (args != null) {
            urlToData = args.getString("URL");
            title = args.getString("title");
            search = args.getBoolean("list_type");
        }
        super.setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (urlToData != null) {
            // A relative path gets the first "base" row from the config provider, or the string
            // resource when there is no context, no cursor or no row.
            if (!urlToData.startsWith("http")) {
                String baseUrl;
                String[] selection_args = {"base"};
                if (getContext() != null) {
                    Cursor cursor = getContext().getContentResolver().query(ConfigContract.UrlEntry.CONTENT_URI, new String[]{"VALUE"}, "KEY = ?", selection_args, null);
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            baseUrl = cursor.getString(cursor.getColumnIndex("VALUE"));
                        } else {
                            baseUrl = getString(R.string.base_url);
                        }
                        cursor.close();
                    } else {
                        baseUrl = getString(R.string.base_url);
                    }
                } else {
                    baseUrl = getString(R.string.base_url);
                }
                // Plain concatenation with no separator added, so base B and path P give BP.
                urlToData = baseUrl + urlToData;
            }
            // Adds the output parameter only when its key is not already in the URL, so a URL that
            // is resolved again does not get it twice.
            if (!urlToData.contains(getString(R.string.server_app_output_param_key))) {
                Uri uri = Uri.parse(urlToData);
                Uri.Builder builder = uri.buildUpon().appendQueryParameter(getString(R.string.server_app_output_param_key), getString(R.string.server_app_output_param_value));
                urlToData = builder.build().toString();
            }
        }
        // Saved values replace what was derived from the arguments; the saved URL is already the
        // full URL.
        if (savedInstanceState != null) {
            urlToData = savedInstanceState.getString("URL");
            title = savedInstanceState.getString("title");
            search = savedInstanceState.getBoolean("list_type");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Defaults to 0, so the first load also scrolls to the top.
        int position = 0;
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("recycler_position");
        }
        int layoutRes;
        // Picks the tablet or phone layout; both must contain the swipe layout and recycler view
        // IDs used below.
        layoutRes = AppUtils.INSTANCE.isTablet(getContext()) ? R.layout.list_content_fragment_tablet : R.layout.list_content_fragment;
        View rootView = inflater.inflate(layoutRes, container, false);
        swipeLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeLayout.setColorSchemeResources(R.color.primaryColorOne,
                R.color.primaryColorTwo,
                R.color.primaryColorThree);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh is tracked before the online check, so offline attempts are counted
                // too.
                TrackingManager.getInstance().trackEventNew(getContext(), "functions", "refresh_page", urlToData, 0);
                if (AppUtils.INSTANCE.isNetworkOnline(getContext())) {
                    updateData(true);
                } else {
                    showOfflineDialog();
                    // Clears the spinner the pull gesture started, since no fetch will stop it.
                    swipeLayout.setRefreshing(false);
                }
            }
        });
        dataView = rootView.findViewById(R.id.content_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        adapter = new ListContentAdapter(getChildFragmentManager(), isTablet());
        dataView.setAdapter(adapter);
        dataView.setLayoutManager(linearLayoutManager);
        // Set before updateData so that restoreListPosition can apply it when the first result
        // arrives.
        pendingPosition = position;
        swipeLayout.setRefreshing(true);
        updateData(false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The same request is issued for true and false, and nothing happens while urlToData is null.
     */
    public void updateData(boolean forceUpdate) {
        if (urlToData != null)
            fetchJson(urlToData, CONTENT_JSON_REQUEST_ID, 2, 1, false);
    }

    @Override
    protected void handleFetchedJson(String urlToData, int type,
                                     int loadType, Object jsonData) {
        // A null result only stops the spinner; it is not an instance of ResponseObject, so the
        // switch changes nothing else.
        if (jsonData == null) {
            swipeLayout.setRefreshing(false);
        }
        switch (type) {
            case CONTENT_JSON_REQUEST_ID:
                if (jsonData instanceof ResponseObject) {
                    ResponseObject responseObject = ((ResponseObject) jsonData);
                    // While online, a response without a data object triggers
                    // showServerNotRespondingDialog instead of replacing the list, and the spinner
                    // is stopped either way.
                    if (AppUtils.INSTANCE.isNetworkOnline(getContext())) {
                        //Set data only if not null
                        if (adapter != null) {
                            if (responseObject.getDataObject() != null) {
                                swipeLayout.setRefreshing(false);
                                adapter.setData(responseObject);
                                restoreListPosition();
                            } else {
                                showServerNotRespondingDialog();
                            }
                            swipeLayout.setRefreshing(false);
                        }
                    } else {
                        // Offline, the list is updated only when the response carries a data
                        // object.
                        if (responseObject.getDataObject() != null) {
                            adapter.setData(responseObject);
                            restoreListPosition();
                            swipeLayout.setRefreshing(false);
                        }
                    }
                }
                break;
        }
    }

    protected void showOfflineDialog() {
        // getActivity is checked so no dialog is built once the fragment is detached.
        if (!showOffline && getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    //close the dialog
                    if (dialog != null) {
                        dialog.dismiss();
                        showOffline = false;
                    }
                }
            }).setTitle(R.string.error_message_title).setMessage(R.string.error_message_offline);
            // Not cancelable, so the OK button is the only path that resets showOffline.
            builder.setCancelable(false);
            builder.show();
            showOffline = true;
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }
        }
    }

    private void showServerNotRespondingDialog() {
    }

    /**
     * Runs once per pending value: after scrolling, the position is cleared so later refreshes
     * keep the user's scroll.
     */
    private void restoreListPosition() {
        if (pendingPosition != RecyclerView.NO_POSITION && dataView != null) {
            dataView.scrollToPosition(pendingPosition);
            pendingPosition = RecyclerView.NO_POSITION;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result with this request code reloads the list, whatever the result code.
        if (requestCode == 4004) {
            //refresh the current fragment:
            updateData(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("URL", urlToData);
        outState.putString("title", title);
        outState.putBoolean("list_type", search);
        // The cast holds because onCreateView always sets a LinearLayoutManager; with no view, no
        // position is saved and a restore falls back to 0.
        if (dataView != null)
            outState.putInt("recycler_position", ((LinearLayoutManager) dataView.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Override
    public void onPause() {
        // Stops a running spinner and its animation before the fragment leaves the screen.
        if (swipeLayout != null && swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
            swipeLayout.destroyDrawingCache();
            swipeLayout.clearAnimation();
        }
        disableSwipeRefresh();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Does the same cleanup as onPause, for the case where the fragment is destroyed while a
        // refresh is still running.
        if (swipeLayout != null && swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
            swipeLayout.destroyDrawingCache();
            swipeLayout.clearAnimation();
        }
        disableSwipeRefresh();
        super.onDestroy();
    }
}

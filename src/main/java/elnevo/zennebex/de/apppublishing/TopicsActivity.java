/*
 * Lists push topics from remote config and lets the user subscribe to or unsubscribe from each one
 * through Firebase Cloud Messaging, remembering manual choices in the "topicsPreferences" shared
 * preferences. onCreate loads the saved active and inactive topic sets and checks whether the
 * system allows notifications. It then builds the adapter from the config array, the saved active
 * set and that flag, and applies the adapter's defaults once, marked by a user config item in the
 * view model. Taps reach onItemClicked, which ignores them while notifications are off or when the
 * row has no switch; otherwise toggleSubscriptionState flips the row and keeps both sets and the
 * preferences in step.
 */
package elnevo.zennebex.de.apppublishing;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import elnevo.zennebex.de.apppublishing.fragments.CustomDialogFragment;
import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.utils.FirebaseRemoteConfigManager;
import elnevo.zennebex.de.apppublishing.utils.ItemClickSupport;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.viewModel.TopicsActivityViewModel;
import elnevo.zennebex.de.apppublishing.viewholder.TopicsViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.adapters.TopicsActivityAdapter;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class TopicsActivity extends BaseActivity implements ItemClickSupport.OnItemClickListener {
    private static final String TAG = "TopicsActivity";
    private TopicsActivityViewModel viewModel = null;

    SharedPreferences sharedPreferences;
    /**
     * Created on the first toggle and reused for all later edits.
     */
    SharedPreferences.Editor editor;
    /**
     * In-memory copies of the two stored sets; after any toggle a topic id is in at most one of
     * them.
     */
    Set<String> savedActiveStates = new HashSet<>();
    Set<String> savedInactiveStates = new HashSet<>();
    private boolean notificationsActivated;
    /**
     * User config key; an empty value means the adapter defaults have not been applied yet.
     */
    private final String DEFAULTS_HAS_BEEN_SET = "topics_defaults_has_been_set";

    /**
     * activity which holds all topics
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones use the phone layout and are held in an orientation chosen without the sensor;
        // tablets keep rotation and use their own layout.
        if(!AppUtils.INSTANCE.isTablet(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            this.setContentView(R.layout.topics_activity);
        } else {
            this.setContentView(R.layout.topics_activity_tablet);
        }


        this.viewModel = new ViewModelProvider(this).get(TopicsActivityViewModel.class);

        sharedPreferences = getSharedPreferences("topicsPreferences", Context.MODE_PRIVATE);
        // The stored sets are copied into fresh HashSets because the set returned by getStringSet
        // must not be modified.
        savedActiveStates.addAll(sharedPreferences.getStringSet("savedActiveManualTopics", new HashSet<String>()));
        savedInactiveStates.addAll(sharedPreferences.getStringSet("savedInactiveManualTopics", new HashSet<String>()));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // colorize toolbar elements
        AppUtils.INSTANCE.colorizeToolbar(toolbar, R.color.toolbar_icon_color, this, null);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // Read before the adapter exists, because its value decides below whether the defaults are
        // applied.
        String defaultsAlreadySet = this.viewModel.getUserConfigItem(DEFAULTS_HAS_BEEN_SET);

        if(getString(R.string.settings_topics_label) != null) {
            this.setToolbarTitle(getString(R.string.settings_topics_label));
        }

        RecyclerView topicsRecyclerView = (RecyclerView)findViewById(R.id.topicsRecyclerView);
        topicsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        FirebaseRemoteConfigManager.fetchTopicsJSON();
        JSONArray topicsJSONArrayFromConfig = FirebaseRemoteConfigManager.getPushTopicsJSONArrayFromConfig();

        /* disable all topics if push is deactivated */
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        final boolean areNotificationsEnabled = notificationManagerCompat.areNotificationsEnabled();

        // With notifications blocked at system level, a dialog explains why, and the flag passed
        // to the adapter makes onItemClicked ignore every tap.
        if(!areNotificationsEnabled) {
            Bundle data = new Bundle();
            data.putString("title", getString(R.string.topics_no_push_dialog_fragment_title));
            data.putString("message", getString(R.string.topics_no_push_dialog_fragment_message));
            data.putString("neutral_button", getString(R.string.topics_no_push_dialog_fragment_neutral_button_text));

            CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(data);
            dialogFragment.show(getSupportFragmentManager(), "topics");
            this.notificationsActivated = false;
        } else {
            this.notificationsActivated = true;
        }

        TopicsActivityAdapter topicsActivityAdapter = new TopicsActivityAdapter(topicsJSONArrayFromConfig, savedActiveStates, this.notificationsActivated, this.getApplication());
        topicsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        /* set defaults */
        if(defaultsAlreadySet.equals("") ){
            topicsActivityAdapter.setDefaultsActive();
            this.viewModel.addUserConfigItem(DEFAULTS_HAS_BEEN_SET, "true");
        }

        topicsRecyclerView.setAdapter(topicsActivityAdapter);
        ItemClickSupport.addTo(topicsRecyclerView).setOnItemClickListener(this);
    }

    /**
     * triggered when on of the items is clicked, here needed to handle topic switch clicks
     *
     * @param recyclerView RecyclerView
     * @param position int
     * @param view View
     */
    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View view) {
        if(this.notificationsActivated == false){
            return;
        }

        final RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
        // The cast assumes every row in this list is a TopicsViewHolder.
        TopicsViewHolder topicsViewHolder = (TopicsViewHolder) viewHolder;

        if(!topicsViewHolder.hasSwitch()){
            return;
        }

        this.toggleSubscriptionState(topicsViewHolder);
    }

    /**
     * changeState() flips the row; a true result subscribes to "manual_" plus the id, and a false
     * one unsubscribes. For example, turning on id "sport" subscribes "manual_sport", adds "sport"
     * to the active set, removes it from the inactive set and writes both with one apply(). A row
     * without an id still flips but touches neither Firebase nor the preferences.
     */
    public void toggleSubscriptionState(TopicsViewHolder topicsViewHolder) {
        final String topicName = topicsViewHolder.getId();

        if(editor == null){
            editor = sharedPreferences.edit();
        }

        if(topicName != null) {
            String prefix = "manual_";

            if(topicsViewHolder.changeState()) {
                FirebaseMessaging.getInstance().subscribeToTopic(prefix + topicName);

                // save
                savedActiveStates.add(topicName);
                editor.putStringSet("savedActiveManualTopics", savedActiveStates);

                // if item is in unsubscribe list, remove it
                if (savedInactiveStates.contains(topicName)) {
                    savedInactiveStates.remove(topicName);
                    editor.putStringSet("savedInactiveManualTopics", savedInactiveStates);
                }
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(prefix + topicName);

                // save
                savedInactiveStates.add(topicName);
                editor.putStringSet("savedInactiveManualTopics", savedInactiveStates);

                // if item is in subscribe list, remove it
                if (savedActiveStates.contains(topicName)) {
                    savedActiveStates.remove(topicName);
                    editor.putStringSet("savedActiveManualTopics", savedActiveStates);
                }
            }

            // apply() writes in the background and reports no failure; the Tasks returned by the
            // subscribe and unsubscribe calls are not observed either.
            editor.apply();

        } else {
            topicsViewHolder.changeState();
        }
    }

    /**
     * handle navbar clicks
     *
     * @param item MenuItem
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        TrackingManager trackingManager;
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                // ---------- track click
                trackingManager = TrackingManager.getInstance();
                trackingManager.trackEventNew(this, "navbar", "click_left_item", "navbar_back", 0);
                // ---------- end track click

                onBackPressed();
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // Closing is just finish() plus the slide-right transition instead of the default back
        // handling.
        this.finish();
        this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}

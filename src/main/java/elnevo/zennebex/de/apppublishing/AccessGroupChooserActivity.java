/*
 * Shows a list of strings in a RecyclerView with one position marked as current, and returns the
 * position the user taps to the caller. On first creation the list and the position come from the
 * launching intent's extras. After recreation they come from the saved state, under the same two
 * keys that onSaveInstanceState writes. A tap stores the position, returns it in a result intent
 * with RESULT_OK and closes the activity.
 */
package elnevo.zennebex.de.apppublishing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import elnevo.zennebex.de.apppublishing.adapter.AccessGroupChooserAdapter;
import elnevo.zennebex.de.apppublishing.utils.ItemClickSupport;

public class AccessGroupChooserActivity extends AppCompatActivity implements ItemClickSupport.OnItemClickListener {

    private static final String TAG = "AccessGroupChooserActivity";
    private int mPosition;
    private String[] dataShownByAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.access_group_chooser_activity);

        // A non-null savedInstanceState means the activity is being recreated, so the saved values
        // win over the intent. With neither source, the array stays null and the position stays 0.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                dataShownByAdapter = bundle.getStringArray("access_group_chooser_data");
                mPosition = bundle.getInt("access_group_chooser_position");
            }
        } else {
            dataShownByAdapter = savedInstanceState.getStringArray("access_group_chooser_data");
            mPosition = savedInstanceState.getInt("access_group_chooser_position");
        }

        RecyclerView classChooserRecyclerView = findViewById(R.id.recycler_access_chooser);
        classChooserRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // ItemClickSupport sends taps to onItemClicked below, with the tapped adapter position.
        ItemClickSupport.addTo(classChooserRecyclerView).setOnItemClickListener(this);
        RecyclerView.Adapter classChooserAdapter = new AccessGroupChooserAdapter(dataShownByAdapter, mPosition);
        classChooserRecyclerView.setAdapter(classChooserAdapter);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putStringArray("access_group_chooser_data", dataShownByAdapter);
        outState.putInt("access_group_chooser_position", mPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemClicked(final RecyclerView recyclerView, final int position, final View v) {
        mPosition = position;
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        // Only the index goes back, under the same key used for input, so the caller has to look
        // it up in its own copy of the list.
        bundle.putInt("access_group_chooser_position", mPosition);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}

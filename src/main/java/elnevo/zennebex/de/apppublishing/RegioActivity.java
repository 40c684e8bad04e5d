/*
 * Lets the user pick one region from a list of OutlineData items passed in under "regio_data",
 * with the current choice under "regio_active", and returns the pick as an activity result.
 * getBundleData reads both keys from the intent extras or, on recreation, from the saved state.
 * The adapter shows the list with the active entry, and a tap returns RESULT_OK with the tapped
 * item under "regio_active". Back returns RESULT_CANCELED carrying the previously active item.
 */
package elnevo.zennebex.de.apppublishing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import elnevo.zennebex.de.apppublishing.adapter.RegioChooserAdapter;
import elnevo.zennebex.de.apppublishing.utils.ItemClickSupport;

import pridano.zennebex.de.datalibrary.data.OutlineData;

import java.io.Serializable;
import java.util.ArrayList;

public class RegioActivity extends AppCompatActivity implements ItemClickSupport.OnItemClickListener{
    private static final String TAG = "RegioActivity";
    private ArrayList<OutlineData> data;
    private OutlineData activeRegio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(savedInstanceState != null){
            this.getBundleData(savedInstanceState);
        } else {
            Intent intent = this.getIntent();
            Bundle bundle = intent.getExtras();

            this.getBundleData(bundle);
        }

        this.setContentView(R.layout.regio_activity);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_regio_chooser);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        RegioChooserAdapter chooserAdapter = new RegioChooserAdapter(data, activeRegio, this);
        recyclerView.setAdapter(chooserAdapter);
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(this);
    }

    /**
     * Copies only the OutlineData elements of the serialized list and drops any other type, and
     * only while data is still null, so a second call keeps the first list. activeRegio is
     * replaced only when the bundle holds an OutlineData under "regio_active".
     */
    public void getBundleData(Bundle savedInstanceState){
        Serializable serializableData = savedInstanceState.getSerializable("regio_data");
        if(serializableData instanceof ArrayList<?>){
            ArrayList<?> tmpData = (ArrayList<?>) serializableData;
            if(this.data == null){
                this.data = new ArrayList<>();

                for(Object item : tmpData){
                    if(item instanceof OutlineData){
                        OutlineData outlineData = (OutlineData)item;
                        this.data.add(outlineData);
                    }
                }
            }
        }

        Serializable activeItem = savedInstanceState.getSerializable("regio_active");
        if(activeItem instanceof OutlineData){
            this.activeRegio = (OutlineData) activeItem;
        }
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // position is used as an index into data, the same list handed to the adapter.
        OutlineData regio = this.data.get(position);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putSerializable("regio_active", regio);
        intent.putExtras(bundle);
        // The caller gets the chosen item back under the same key it used to pass in the active
        // one.
        this.setResult(Activity.RESULT_OK, intent);

        this.finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("regio_data", this.data);
        outState.putSerializable("regio_active", this.activeRegio);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putSerializable("regio_active", this.activeRegio);
        intent.putExtras(bundle);
        // Cancelling still fills "regio_active" with the old choice, which is null if none was
        // passed in, so the caller reads the same key on both outcomes.
        this.setResult(Activity.RESULT_CANCELED, intent);

        this.finish();
    }
}

/*
 * Shows a list of OutlineData entries passed in under "data" and returns the tapped entry to the
 * caller as a RESULT_OK result under the same key. getBundleData fills the list from the saved
 * state on recreation or from the intent extras otherwise, and onSaveInstanceState writes it back
 * under "data".
 */
package elnevo.zennebex.de.apppublishing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import elnevo.zennebex.de.apppublishing.adapter.TocChooserAdapter;
import elnevo.zennebex.de.apppublishing.utils.ItemClickSupport;

import pridano.zennebex.de.datalibrary.data.OutlineData;

import java.io.Serializable;
import java.util.ArrayList;

public class TableOfContentsActivity extends AppCompatActivity implements Constants, ItemClickSupport.OnItemClickListener {
    private static final String TAG = "TableOfContentsActivity";
    private ArrayList<OutlineData> data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(savedInstanceState != null){
            this.getBundleData(savedInstanceState);
        } else {
            Intent intent = this.getIntent();
            Bundle bundle = intent.getExtras();
            // Without extras, data stays null and the adapter is built with null.
            if(bundle != null){
                this.getBundleData(bundle);
            }
        }


        this.setContentView(R.layout.toc_activity);

        RecyclerView listView = (RecyclerView)this.findViewById(R.id.recycler_toc_chooser);
        listView.setLayoutManager(new LinearLayoutManager(this));

        TocChooserAdapter adapter = new TocChooserAdapter(this.data);
        listView.setAdapter(adapter);
        ItemClickSupport.addTo(listView).setOnItemClickListener(this);
    }



    /**
     * Keeps only the OutlineData elements of the serialized list and fills data only while it is
     * still null; a value that is not an ArrayList leaves data untouched.
     */
    private void getBundleData(Bundle savedInstanceState){
        Serializable serializableData = savedInstanceState.getSerializable("data");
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
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("data", this.data);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // The result carries the single tapped entry rather than the list, under the same "data"
        // key the list arrived with.
        OutlineData outlineData = this.data.get(position);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putSerializable("data", outlineData);
        intent.putExtras(bundle);
        this.setResult(Activity.RESULT_OK, intent);

        this.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

/*
 * Shows PremiumFragment alone under a toolbar with an up arrow that closes the screen.
 */
package elnevo.zennebex.de.apppublishing;

import android.os.Bundle;
import android.view.MenuItem;

import elnevo.zennebex.de.apppublishing.fragments.PremiumFragment;

/**
 * The login for premium content, on a screen of its own.
 */
public class PremiumActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only the first creation adds the fragment; after recreation the fragment manager
        // restores it, so none is added twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_placeholder, PremiumFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this activity instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

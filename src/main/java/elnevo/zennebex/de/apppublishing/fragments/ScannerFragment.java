/*
 * Builds its whole view as one button; a press starts an outside scan activity, and a successful
 * result swaps this fragment for a WebViewFragment that opens the scanned text as a URL in the
 * same container.
 */
package elnevo.zennebex.de.apppublishing.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import elnevo.zennebex.de.apppublishing.R;

import java.util.ArrayList;

/**
 * Scans a printed code with a barcode scanner app (the ZXing scan intent) and shows the web page it
 * names in place of this fragment.
 */
public class ScannerFragment extends Fragment {
    /**
     * onActivityResult matches this code, so results of other requests started from this fragment
     * are passed over.
     */
    private static final int SCAN_REQUEST = 1;

    public static ScannerFragment newInstance() {
        return new ScannerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button scanButton = new Button(requireContext());
        scanButton.setText(R.string.scanner_start);
        // If no installed app answers the scan action, startActivityForResult throws
        // ActivityNotFoundException, and the fragment shows a long toast instead.
        scanButton.setOnClickListener(v -> {
            try {
                startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), SCAN_REQUEST);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(requireContext(), R.string.scanner_not_available, Toast.LENGTH_LONG).show();
            }
        });
        return scanButton;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            // replace uses this fragment's own container id from getId, so the page takes its
            // place; the empty list means every link tapped there goes to an outside app.
            getParentFragmentManager().beginTransaction()
                    .replace(getId(), WebViewFragment.newInstance(data.getStringExtra("SCAN_RESULT"), new ArrayList<>()))
                    .commit();
        }
    }
}

/*
 * Shows either a date picker or a button dialog, chosen by the fragment tag, and reports the
 * choice to a target fragment through onActivityResult. setArguments copies the title, message,
 * three button labels and a list of date strings into fields, which onCreateDialog and onStart
 * read later. The date picker only accepts dates from that list and sends the date that is set.
 * For the two kiosk tags, the buttons send result codes 100, 200 or 300 with extras copied from
 * the arguments. When the device is offline, the middle button's label is swapped, which changes
 * what the button does and makes onStart paint it red.
 */
package elnevo.zennebex.de.apppublishing.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.AppUtils;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CustomDialogFragment extends DialogFragment implements OnDateSetListener {

    public static final String TAG_KIOSK_ARCHIVE = "kiosk_archive";
    public static final String TAG_KIOSK_CURRENT_DAY = "kiosk_current_day";
    public static final String TAG_DATE_PICKER = "date_picker";
    public static final String TAG_TOPICS = "topics";

    private String title = null;
    private String message = null;
    private String middleButtonText = null;
    private String lowerButtonText = null;
    private String upperButtonText = null;
    /**
     * Filled only by setArguments and never cleared, so each call appends its strings. The date
     * picker treats these yyyy-MM-dd strings as the dates a user may move to.
     */
    private ArrayList<String> excludedDays = new ArrayList<String>();

    /**
     * Kept so that a new toast can cancel the previous one instead of queueing behind it.
     */
    private Toast shownToast = null;

    /**
     * Last accepted picker date, with a 0-based month as Calendar and DatePicker use it. All three
     * stay -1 until the date picker dialog is built.
     */
    private int mDayOfMonth = -1;
    private int mMonth = -1;
    private int mYear = -1;

    @Override
    public void setArguments(Bundle args) {

        super.setArguments(args);

        if (args != null) {

            // The button keys do not match the field names: negative_button fills the middle
            // label, neutral_button the lower label, and positive_button the upper label.
            title = args.getString("title");
            message = args.getString("message");

            Serializable excludedDays = args.getSerializable("excluded_days");
            middleButtonText = args.getString("negative_button");
            lowerButtonText = args.getString("neutral_button");
            upperButtonText = args.getString("positive_button");

            // Only a serialized ArrayList is read, and only its String elements are kept. Any
            // other type leaves the list as it was.
            if (excludedDays instanceof ArrayList) {

                for (Object string : (ArrayList<?>) excludedDays) {

                    if (string instanceof String) {

                        this.excludedDays.add((String) string);
                    }
                }
            }
        }
    }

    @NonNull
    public static CustomDialogFragment newInstance(@Nullable Bundle args) {

        CustomDialogFragment fragment = new CustomDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {

        super.onStart();

        // onCreateDialog runs before onStart, so this check already sees the label replaced for
        // offline kiosk dialogs. The middle label sits on the negative button, which is the one
        // colored here.
        if (getString(R.string.kiosk_offline_download_attempt).equals(middleButtonText)) {

            AlertDialog dialog = (AlertDialog) getDialog();
            Button lowerButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            lowerButton.setTextColor(Color.RED);
        }
    }

    /**
     * True for devices whose manufacturer is samsung, in any letter case, and whose API level is
     * 21 or 22.
     */
    private static boolean isBrokenSamsungDevice() {
        return (
                Build.MANUFACTURER.equalsIgnoreCase("samsung")
                        && isBetweenAndroidVersions(
                        Build.VERSION_CODES.LOLLIPOP,
                        Build.VERSION_CODES.LOLLIPOP_MR1));
    }

    private static boolean isBetweenAndroidVersions(int min, int max) {
        // Both bounds are inclusive.
        return Build.VERSION.SDK_INT >= min && Build.VERSION.SDK_INT <= max;
    }

    @NonNull
    @Override
    @SuppressWarnings("deprecation")
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Read once when the dialog is created. The label chosen from it does not change if
        // connectivity changes while the dialog is open.
        boolean isNetworkOnline = AppUtils.INSTANCE.isNetworkOnline(getContext());

        final String tag = this.getTag();
        if (TAG_DATE_PICKER.equals(tag)) {

            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Samsung devices on Android 5.x need the Holo theme for the date picker
            Context context;
            if (isBrokenSamsungDevice()) {
                context = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
            } else {
                context = getContext();
            }

            // If no context is available, the date picker branch is skipped and the button dialog
            // below is built instead, even for the date picker tag.
            if (context != null) {

                final DatePickerDialog datePickerDialog = new DatePickerDialog(context, this, year, month, day);
                final DatePicker datePicker = datePickerDialog.getDatePicker();
                // Seeds the accepted date with today, so the first change has a date to compare
                // against and to revert to.
                mYear = year;
                mMonth = month;
                mDayOfMonth = day;

                datePicker.init(year, month, day, new OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // Builds a zero-padded yyyy-MM-dd key to match the list strings. For
                        // example, monthOfYear 2 and dayOfMonth 5 give the parts 03 and 05.
                        String updatedDate = year + "-" + ((monthOfYear + 1 > 9) ? "" : "0") + (monthOfYear + 1) + "-"
                                + ((dayOfMonth > 9) ? dayOfMonth : ("0" + dayOfMonth));
                        // A reported date equal to the stored one does nothing, so reverting to
                        // the stored date cannot loop even if updateDate reports the change.
                        if (monthOfYear != mMonth || year != mYear || dayOfMonth != mDayOfMonth) {

                            // A date missing from the list is rejected: the picker snaps back to
                            // the last accepted date, and a long toast says no edition was
                            // published that day. A listed date becomes the new accepted date
                            // instead.
                            if (!excludedDays.contains(updatedDate)) {

                                if (shownToast != null) {

                                    shownToast.cancel();
                                    shownToast = null;
                                }
                                view.updateDate(mYear, mMonth, mDayOfMonth);
                                shownToast = Toast.makeText(getActivity(),
                                        "An diesem Tag wurde keine Ausgabe veröffentlicht.", Toast.LENGTH_LONG);
                                shownToast.show();
                            } else {

                                mYear = year;
                                mMonth = monthOfYear;
                                mDayOfMonth = dayOfMonth;
                            }
                        }
                    }
                });

                // Selectable range: the last 14 days up to today
                datePicker.setMinDate(calendar.getTimeInMillis() - (86400000 * 14));
                // 86400000 ms is one day, so the minimum lies 1,209,600,000 ms before now. That
                // product still fits in an int before it is subtracted as a long.
                datePicker.setMaxDate(calendar.getTimeInMillis());

                // Preselect the date passed in the arguments, if any
                Bundle args = getArguments();
                if (args != null) {

                    Serializable dateArg = args.getSerializable("bundle_date");

                    if (dateArg instanceof Date) {
                       // The calendar is reused only after both limits are set, so changing it
                       // here does not move the selectable range.
                       calendar.setTime((Date) dateArg);
                       datePickerDialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    }
                }

                return datePickerDialog;
            }
        }

        // Reached for every other tag, and for the date picker when no context was found. Each
        // part is added only when its text is non-null, so a dialog can have zero to three
        // buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (title != null) {

            builder.setTitle(title);
        }

        if (message != null) {

            builder.setMessage(message);
        }

        if (upperButtonText != null) {

            builder.setPositiveButton(upperButtonText, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {

                    // Only the kiosk tags send a result; for other tags the button just closes the
                    // dialog.
                    if (TAG_KIOSK_CURRENT_DAY.equals(tag) || TAG_KIOSK_ARCHIVE.equals(tag)) {

                        showReader();
                    }
                    dismiss();
                }
            });
        }

        if (middleButtonText != null) {

            // Offline kiosk dialogs replace the caller's label with the offline download-attempt
            // string. The click handler below then treats that label as a delete request.
            if ((!isNetworkOnline) && (TAG_KIOSK_CURRENT_DAY.equals(tag) || TAG_KIOSK_ARCHIVE.equals(tag))) {

                middleButtonText = getString(R.string.kiosk_offline_download_attempt);
            }

            builder.setNegativeButton(middleButtonText, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {

                    if (TAG_KIOSK_CURRENT_DAY.equals(tag) || TAG_KIOSK_ARCHIVE.equals(tag)) {

                        // The action is chosen by comparing the current label. Online, a click
                        // sends result 300 and then 200; offline, it sends 100.
                        if (getString(R.string.kiosk_offline_download_attempt).equals(middleButtonText)) {
                            delete();
                        } else {

                            beginDownload();
                            showReader();
                        }
                    }
                    dismiss();
                }
            });
        }

        if (lowerButtonText != null) {

            builder.setNeutralButton(lowerButtonText, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {

                    if (TAG_KIOSK_CURRENT_DAY.equals(tag)) {

                    } else if (TAG_KIOSK_ARCHIVE.equals(tag)) {

                    }
                    dismiss();
                }
            });
        }

        return builder.create();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // Sends RESULT_OK with year, 0-based month and day extras. If there is no target fragment,
        // the choice is dropped.
        Intent intent = new Intent();
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("day", day);
        final Fragment targetFragment = getTargetFragment();

        if (targetFragment != null) {

            targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
    }

    private void delete() {

        // Sends result code 100 with the URL and offline_url arguments. Other tags or missing
        // arguments send an empty intent.
        Intent intent = new Intent();

        if ((TAG_KIOSK_ARCHIVE).equals(getTag()) || (TAG_KIOSK_CURRENT_DAY).equals(getTag())) {

            Bundle bundle = getArguments();
            if (bundle != null) {

                String url = bundle.getString("URL", "");
                String offlineUrl = bundle.getString("offline_url", "");

                // An empty string counts as absent, and so does a missing key, through the empty
                // default.
                if (!url.equals("")) {

                    intent.putExtra("URL", url);
                }

                if (!offlineUrl.equals("")) {

                    intent.putExtra("offline_url", offlineUrl);
                }
            }
        }

        final Fragment targetFragment = getTargetFragment();

        if (targetFragment != null) {

            targetFragment.onActivityResult(getTargetRequestCode(), 100, intent);
        }
    }

    private void showReader() {

        // Like delete, but with code 200. It also forwards the data argument when that argument is
        // a DataObjectRefactored.
        Intent intent = new Intent();
        if ((TAG_KIOSK_ARCHIVE).equals(getTag()) || (TAG_KIOSK_CURRENT_DAY).equals(getTag())) {

            Bundle bundle = getArguments();
            if (bundle != null) {

                String url = bundle.getString("URL", "");
                String offlineUrl = bundle.getString("offline_url", "");

                if (!url.equals("")) {

                    intent.putExtra("URL", url);
                }

                if (!offlineUrl.equals("")) {

                    intent.putExtra("offline_url", offlineUrl);
                }

                Serializable arg = bundle.getSerializable("data");
                if (arg instanceof DataObjectRefactored) {

                    intent.putExtra("data", arg);
                }
            }

        }

        final Fragment targetFragment = getTargetFragment();

        if (targetFragment != null) {

            targetFragment.onActivityResult(getTargetRequestCode(), 200, intent);
        }
    }

    private void beginDownload() {

        // Sends code 300 with the same extras as showReader. It reads the arguments for kiosk tags
        // and always calls the target fragment, so both must be set before an online kiosk middle
        // button is clicked.
        Intent intent = new Intent();

        if ((TAG_KIOSK_ARCHIVE).equals(getTag()) || (TAG_KIOSK_CURRENT_DAY).equals(getTag())) {

            String offlineURL = getArguments().getString("offline_url", "");
            if (!offlineURL.equals("")) {

                intent.putExtra("offline_url", offlineURL);
            }

            final String URL = getArguments().getString("URL", "");
            if (!URL.equals("")) {

                intent.putExtra("URL", URL);
            }

            Serializable arg = getArguments().getSerializable("data");
            if (arg instanceof DataObjectRefactored) {

                intent.putExtra("data", arg);
            }
        }

        getTargetFragment().onActivityResult(getTargetRequestCode(), 300, intent);
    }
}

/*
 * Shows a feedback screen whose button opens an email chooser. onCreateView picks a tablet or
 * phone layout and styles the button from the target_chooser flag and the configured target.
 * sendFeedback builds a mailto intent whose body comes from getEmailString. That method gathers
 * the app name, version, device model, Android release and API code name, and the Firebase
 * instance token into a string-resource template.
 */
package elnevo.zennebex.de.apppublishing.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager;

import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.reflect.Field;
import java.util.Locale;

public class FeedbackFragment extends BaseFragment {

    private Button sendFeedbackButton;

    public static FeedbackFragment newInstance() {
        
        return new FeedbackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View rootView;
        
        boolean isTablet = AppUtils.INSTANCE.isTablet(getContext());

        // The tablet and phone layouts must both contain the description, button and disclaimer
        // ids looked up below.
        if (isTablet) {

            rootView = inflater.inflate(R.layout.feedback_fragment_tablet, container, false);
        } else {

            rootView = inflater.inflate(R.layout.feedback_fragment, container, false);
        }

        TextView feedbackDescriptionTextView = rootView.findViewById(R.id.feedback_description_text_view);
        sendFeedbackButton = rootView.findViewById(R.id.send_feedback_button);
        TextView disclaimerTextView = rootView.findViewById(R.id.feedback_disclaimer_text_view);

        sendFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                sendFeedback();
            }
        });
        
        // With the flag off, every build gets the default button. With it on, only target AN gets
        // the alternate drawable with black text.
        boolean isTargetChooserEnabled = getResources().getBoolean(R.bool.target_chooser);
        
        if (!isTargetChooserEnabled) {
            
            sendFeedbackButton.setBackgroundResource(R.drawable.button_epaper_detail);
            sendFeedbackButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            
            String target = UserConfigurationManager.getTarget(getActivity());
            if (target.equals("AN")) {

                sendFeedbackButton.setBackgroundResource(R.drawable.button_epaper_detail_alt);
                sendFeedbackButton.setTextColor(getResources().getColor(R.color.black));
            } else {

                sendFeedbackButton.setBackgroundResource(R.drawable.button_epaper_detail);
                sendFeedbackButton.setTextColor(getResources().getColor(R.color.white));
            }
        }
        
        return rootView;
    }

    private void sendFeedback() {
        
        // ACTION_SENDTO with a mailto URI addresses email handlers. The recipient comes from the
        // URI, and a second address from another string resource goes into EXTRA_EMAIL.
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email_to)));
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.support_email_adress)});
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
        // The device report is placed after two line breaks at the start of the body.
        i.putExtra(Intent.EXTRA_TEXT, "\n\n" + getEmailString());
        
        try {
            startActivity(Intent.createChooser(i, getString(R.string.feedback_intent_chooser_headline)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), getString(R.string.feedback_error_no_actiity_found), Toast.LENGTH_LONG).show();
        }
    }

    public String getEmailString() {

        int stringId = getActivity().getApplicationInfo().labelRes;
        // labelRes is 0 when the manifest label is not a resource, so the non-localized label is
        // used instead.
        String appLabel = (stringId == 0) ? getActivity().getApplicationInfo().nonLocalizedLabel.toString() : getString(stringId);

        PackageManager pm = getActivity().getPackageManager();
        PackageInfo pkgInfo = null;

        try {
            pkgInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        // A failed package lookup leaves the version empty rather than stopping the report.
        String appVersion = (pkgInfo != null) ? pkgInfo.versionName : "";

        String model = Build.MODEL;

        StringBuilder androidVersionInformation = new StringBuilder();
        androidVersionInformation.append("android : ").append(Build.VERSION.RELEASE);

        // Finds the API code name by scanning the public fields of Build.VERSION_CODES for values
        // equal to SDK_INT. With SDK_INT 28 and a field P, the text becomes android : release : P
        // : sdk=28. Every matching field is appended.
        Field[] fields = Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            int fieldValue = -1;

            try {
                // The object argument is ignored for static fields. A field that cannot be read as
                // an int throws, is logged, and keeps -1, which never equals an API level.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (fieldValue == Build.VERSION.SDK_INT) {

                androidVersionInformation.append(" : ").append(fieldName).append(" : ");
                androidVersionInformation.append("sdk=").append(fieldValue);
            }

        }

        String token = FirebaseInstanceId.getInstance().getToken();
        // The five values fill the template's placeholders in order: label, version, model,
        // Android text and token. Locale.GERMAN fixes how any locale-sensitive conversions are
        // formatted.
        return String.format(Locale.GERMAN, getString(R.string.feedback_email_message_text), appLabel, appVersion, model, androidVersionInformation.toString(), token);
    }
}

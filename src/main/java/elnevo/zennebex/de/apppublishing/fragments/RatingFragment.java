/*
 * A rating screen with three tappable panels, each reacting to a different kind of feedback. The
 * positive panel opens a confirmation dialog and then the app's store listing. The negative and
 * need-help panels open an email chooser whose body comes from getEmailString. onCreateView
 * inflates a phone or tablet layout and attaches a click listener and a touch listener to each
 * panel. The touch listeners log a tracking event on release and show pressed feedback, and they
 * return false so the click listener still runs. The view fields exist so those listeners can
 * change images and alpha after the view is built.
 */
package elnevo.zennebex.de.apppublishing.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.percentlayout.widget.PercentRelativeLayout;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.AppHelper;
import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import elnevo.zennebex.de.apppublishing.utils.ImageLoader;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager;

import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.reflect.Field;
import java.util.Locale;

public class RatingFragment extends BaseFragment {

    /**
     * Held as fields rather than locals because the touch listeners created in onCreateView swap
     * these images after the method returns; the text views are only styled once.
     */
    private TextView ratingPositiveTextView;
    private TextView ratingNegativeTextView;
    private ImageView ratingPositiveImageView;
    private ImageView ratingNegativeImageView;
    private PercentRelativeLayout containerNeedHelp;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them, for
     * example after a configuration change.
     */
    public RatingFragment() {
    }

    /**
     * No argument bundle is attached, so this is equivalent to calling the constructor directly.
     */
    public static RatingFragment newInstance() {
        RatingFragment fragment = new RatingFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both layouts must contain every id looked up below, since each result is dereferenced
        // without a null check.
        View view = inflater.inflate(AppUtils.INSTANCE.isTablet(getContext()) ? R.layout.rating_fragment_tablet : R.layout.rating_fragment, container, false);

        PercentRelativeLayout containerPositive = (PercentRelativeLayout) view.findViewById(R.id.container_rating_positive);
        PercentRelativeLayout containerNegative = (PercentRelativeLayout) view.findViewById(R.id.container_rating_negative);
        containerNeedHelp = (PercentRelativeLayout) view.findViewById(R.id.container_rating_need_help);

        // Clicks still arrive here because every touch listener below returns false and leaves the
        // event to the view's own click handling.
        containerPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore();
            }
        });

        containerNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNegativeDialog();
            }
        });

        containerNeedHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTechnicalSupport();
            }
        });

        TextView ratingTeaserTextView = (TextView) view.findViewById(R.id.rating_teaser_text_view);
        TextView ratingHeadlineTextView = (TextView) view.findViewById(R.id.rating_headline_text_view);
        ratingPositiveTextView = (TextView) view.findViewById(R.id.rating_positive_text_view);
        ratingNegativeTextView = (TextView) view.findViewById(R.id.rating_negative_text_view);
        TextView ratingHelpTextView = (TextView) view.findViewById(R.id.rating_help_text_view);
        ratingPositiveImageView = (ImageView) view.findViewById(R.id.rating_positive_image_view);
        ratingNegativeImageView = (ImageView) view.findViewById(R.id.rating_negative_image_view);
        ImageView ratingNeedHelpImageView = (ImageView) view.findViewById(R.id.rating_help_image_view);
        // The positive image is loaded here, but the tint check runs before it is set on the view.
        // The color filter belongs to the ImageView, so it stays on through every later
        // setImageBitmap swap.
        Bitmap ratingPositiveImage = ImageLoader.loadImageResource(getResources(), R.drawable.feedback_positive);

        // The tint applies only when the target_chooser flag is true and the stored target equals
        // "AN". getTarget's result is dereferenced directly, so it has to be non-null whenever the
        // flag is set.
        if (getResources().getBoolean(R.bool.target_chooser) && UserConfigurationManager.getTarget(getContext()).equals("AN")) {
            ratingPositiveImageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.primaryColorTwoAlt, getActivity().getTheme()));
        }

        Bitmap ratingNegativeImage = ImageLoader.loadImageResource(getResources(), R.drawable.feedback_negative);
        Bitmap ratingNeedHelpImage = ImageLoader.loadImageResource(getResources(), R.drawable.feedback_need_help);
        ratingPositiveImageView.setImageBitmap(ratingPositiveImage);
        ratingNegativeImageView.setImageBitmap(ratingNegativeImage);
        ratingNeedHelpImageView.setImageBitmap(ratingNeedHelpImage);

        // FontManager.getInstance is fetched once per text view, and each panel gets its own
        // typeface getter.
        ratingTeaserTextView.setTypeface(FontManager.getInstance(getActivity()).getRatingTeaserFont());
        ratingHeadlineTextView.setTypeface(FontManager.getInstance(getActivity()).getRatingHeadlineFont());
        ratingPositiveTextView.setTypeface(FontManager.getInstance(getActivity()).getRatingPositiveFont());
        ratingNegativeTextView.setTypeface(FontManager.getInstance(getActivity()).getRatingNegativeFont());
        ratingHelpTextView.setTypeface(FontManager.getInstance(getActivity()).getRatingHelpFont());

        containerPositive.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event is logged only on ACTION_UP, so a gesture ending in ACTION_CANCEL
                // records nothing.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    TrackingManager.getInstance().trackEvent(getContext(), "rating_positiv", AppHelper.createAnalyticsMap("", "", ""));
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // The pressed image replaces the normal one on finger down. If loading
                        // returns null, the current image stays rather than the view being
                        // cleared.
                        Bitmap feedbackBitmap = ImageLoader.loadImageResource(getResources(), R.drawable.feedback_positive_active);
                        if (feedbackBitmap != null) {
                            ratingPositiveImageView.setImageBitmap(feedbackBitmap);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        // UP and CANCEL share this branch, so the normal image comes back even
                        // when the gesture is aborted, and the panel never stays in its pressed
                        // look.
                        Bitmap feedbackBitmap = ImageLoader.loadImageResource(getResources(), R.drawable.feedback_positive);
                        if (feedbackBitmap != null) {
                            ratingPositiveImageView.setImageBitmap(feedbackBitmap);
                        }
                        break;
                    }
                }
                return false;
            }
        });

        containerNegative.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    TrackingManager.getInstance().trackEvent(getContext(), "rating_negativ", AppHelper.createAnalyticsMap("", "", ""));
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Bitmap feedbackBitmap = ImageLoader.loadImageResource(getResources(), R.drawable.feedback_negative_active);
                        if (feedbackBitmap != null) {
                            ratingNegativeImageView.setImageBitmap(feedbackBitmap);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        Bitmap feedbackBitmap = ImageLoader.loadImageResource(getResources(), R.drawable.feedback_negative);
                        if (feedbackBitmap != null) {
                            ratingNegativeImageView.setImageBitmap(feedbackBitmap);
                        }
                        break;
                    }
                }
                return false;
            }
        });

        containerNeedHelp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    TrackingManager.getInstance().trackEvent(getContext(), "rating_open_feedback", AppHelper.createAnalyticsMap("", "", ""));
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // This panel dims itself to 60% opacity instead of swapping an image. It
                        // returns to full opacity on UP or CANCEL.
                        containerNeedHelp.setAlpha(0.6f);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        containerNeedHelp.setAlpha(1);
                        break;
                    }
                }
                return false;
            }
        });


        return view;
    }

    /**
     * Only the positive button leads on to the store; the negative button just closes the dialog.
     * The dialog is dismissed before the store activity starts.
     */
    private void openPlayStore() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(getActivity().getString(R.string.positive_rating_to_store), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                            openStoreListing(getContext());
                        }
                    }
                })
                .setNegativeButton(getActivity().getString(R.string.positive_rating_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setMessage(R.string.positive_feedback_rating);

        builder.show();
    }

    /**
     * Opens the app's store listing, or its web page when no store app is installed.
     */
    public static void openStoreListing(Context context) {
        // The market scheme is handled by an installed store app. If none can resolve it,
        // ActivityNotFoundException triggers the https fallback. That second startActivity is not
        // caught, so if nothing handles it either, the exception reaches the caller.
        final String appPackageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            // No store app installed, fall back to the web page
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * No dialog is shown here: the method goes straight to a chooser for an ACTION_SENDTO mail
     * intent. It differs from showTechnicalSupport only in the subject string resource. The
     * chooser gets a null title.
     */
    private void showNegativeDialog() {
        String emailText = getEmailString();
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
        emailIntent.setType("text/plain");
        emailIntent.setData(Uri.parse("mailto:" + getString(R.string.feedback_email_to)));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.support_email_adress)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_email_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);

        startActivity(Intent.createChooser(emailIntent, null));
    }

    private void showTechnicalSupport() {
        String emailText = getEmailString();
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
        emailIntent.setType("text/plain");
        emailIntent.setData(Uri.parse("mailto:" + getString(R.string.feedback_email_to)));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.support_email_adress)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_email_subject_support));
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);

        startActivity(Intent.createChooser(emailIntent, null));
    }

    /**
     * Collects app name, version name, device model and an OS description, plus the Firebase
     * token, then formats them into feedback_email_message_text. They are passed as five
     * positional arguments in exactly that order, so the string resource's placeholders must match
     * that order. getActivity() is used without a check, so the fragment must be attached when
     * this runs.
     */
    public String getEmailString() {
        final ApplicationInfo applicationInfo = getActivity().getApplicationInfo();
        final int labelRes = applicationInfo.labelRes;
        String appName;

        // A labelRes of 0 means the manifest label is a literal string instead of a resource, so
        // nonLocalizedLabel is used.
        if (labelRes == 0) {
            appName = applicationInfo.nonLocalizedLabel.toString();
        } else {
            appName = getString(labelRes);
        }

        String sdkReleaseVersion = "";

        // If the lookup of this app's own package fails, pInfo stays null and the version is
        // reported as an empty string.
        PackageInfo pInfo = null;
        try {
            final PackageManager packageManager = getActivity().getPackageManager();
            pInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String version = "";
        if (pInfo != null) {
            version = pInfo.versionName;
        }

        String deviceModel = Build.MODEL;

        StringBuilder sb = new StringBuilder();
        // Builds a line such as "android : 13 : TIRAMISU : sdk=33". The release string comes
        // first, followed by one segment for each VERSION_CODES constant whose value equals the
        // running SDK_INT.
        sb.append("android : " + Build.VERSION.RELEASE);

        // Find the VERSION_CODES constant name matching the running SDK level
        final Field[] fields = Build.VERSION_CODES.class.getFields();
        for (final Field field : fields) {
            final String fieldName = field.getName();
            int fieldValue = -1;

            try {
                // VERSION_CODES fields are static, so getInt ignores the throwaway Object
                // argument. If reading fails, fieldValue stays -1, which never equals a real SDK
                // level, and that field adds nothing.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (fieldValue == Build.VERSION.SDK_INT) {
                sb.append(" : " + fieldName + " : ");
                sb.append("sdk=" + fieldValue);
            }
        }

        // This overwrites the empty initial value, so sdkReleaseVersion always holds at least the
        // "android : " prefix and release string.
        sdkReleaseVersion = sb.toString();

        // getToken returns null while no token has been generated yet. In that case String.format
        // writes the text "null" into the message.
        String token = FirebaseInstanceId.getInstance().getToken();
        // Locale.GERMAN only affects locale-sensitive conversions in the format string; plain %s
        // arguments are inserted unchanged.
        String result = String.format(Locale.GERMAN, getString(R.string.feedback_email_message_text), appName, version, deviceModel, sdkReleaseVersion, token);
        return result;
    }
}

/*
 * Shows the premium login screen, where a user enters a username and password, logs in or out, and
 * sees which access groups are unlocked. onCreateView builds the views, registers a local
 * broadcast receiver and binds ContentService. The service binder runs the login, and results come
 * back as broadcasts that LoginReceiver routes to the success, error and progress handlers. The
 * click handlers, the service connection and those handlers share the fields doLogin,
 * hasValidLogin and binder. updateUserPermissions redraws the fields, button label and
 * access-group list from stored configuration after binding, login, logout and return from the
 * purchase screen, and onDestroyView undoes the binding and registration.
 */
package elnevo.zennebex.de.apppublishing.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import elnevo.zennebex.de.apppublishing.BaseActivity;
import elnevo.zennebex.de.apppublishing.ContentService;
import elnevo.zennebex.de.apppublishing.ContentServiceInterface;
import elnevo.zennebex.de.apppublishing.InAppPurchaseActivity;
import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager;
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class PremiumFragment extends BaseFragment {

    private AutoCompleteTextView mUsernameTextView;
    private EditText mPasswordEditText;
    /**
     * Created once and reused, so registerBroadcastReceiver and unregisterBroadcastReceiver act on
     * the same instance across view recreations.
     */
    private LoginReceiver mBroadcastReceiver;

    /**
     * Non-null only while a progress dialog is showing: onLoginProgress creates it on the first
     * progress broadcast, and the success and error handlers dismiss and clear it.
     */
    private ProgressDialog mLoginProgressDialog = null;
    private Button startLoginButton;
    private TextView unlockedPermissions;

    /**
     * onActivityResult compares against this value, and any other request code skips the
     * permission refresh.
     */
    private static final int IN_APP_PURCHASE_REQUEST_CODE = 1010;

    /**
     * Set when a login is requested before the binder is available, so onServiceConnected sends
     * the login once binding completes and then clears the flag.
     */
    private boolean doLogin = false;
    /**
     * Cached login state read from the binder. It decides whether the main button logs in or out
     * and how updateUserPermissions fills the form, and logout sets it false without asking the
     * service.
     */
    private boolean hasValidLogin = false;

    /**
     * Null until onServiceConnected and again after onServiceDisconnected; attemptLogin checks it
     * to choose between a direct call and a deferred login.
     */
    private ContentServiceInterface binder;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //get binder
            binder = (ContentServiceInterface) service;
            // A deferred login reads the fields at connection time, so text edited while binding
            // was pending is what gets sent.
            if (doLogin) {
                try {
                    binder.performLogin(mUsernameTextView.getText().toString(), mPasswordEditText.getText().toString());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                doLogin = false;
            }
            // Runs on every connection, including the first bind from onCreateView, so the screen
            // shows an existing login as soon as the service is reachable.
            try {
                hasValidLogin = binder.hasValidLogin();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            updateUserPermissions();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    public PremiumFragment() {
    }

    public static PremiumFragment newInstance() {
        return new PremiumFragment();
    }

    public static PremiumFragment newInstance(String title) {
        PremiumFragment fragment = new PremiumFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        if (args != null) {
            args.getString("title", "");
        }
        super.setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {




        registerBroadcastReceiver();

        View v;

        // Tablets get their own layout. Both layouts must contain the view ids looked up below,
        // because each lookup result is used without a null check.
        if (AppUtils.INSTANCE.isTablet(getActivity())) {
            v = inflater.inflate(R.layout.refactored_premium_fragment_tablet, container, false);
        } else {
            v = inflater.inflate(R.layout.refactored_premium_fragment, container, false);
        }




        mUsernameTextView = (AutoCompleteTextView) v.findViewById(R.id.username_premium);

        mPasswordEditText = (EditText) v.findViewById(R.id.password_premium);

        unlockedPermissions = (TextView) v.findViewById(R.id.premium_unlocked_access_groups);


        mUsernameTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the action even when the username is empty, so focus
                // stays on the username field where the error is shown.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (checkUsernameAndSetError()) {
                        mPasswordEditText.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });


        mPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the enter key of a hardware keyboard, which sends no IME action.
                // Login starts only when the password is non-empty, and attemptLogin then checks
                // the username again.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    if (checkPasswordAndSetError()) {
                        attemptLogin();
                    }
                    return true;
                }
                return false;
            }
        });

        startLoginButton = (Button) v.findViewById(R.id.premium_button_send);
        startLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button serves both actions: with a valid login it logs out, otherwise it
                // tries to log in.
                if (hasValidLogin) {
                    logout();
                } else {
                    attemptLogin();
                }
            }
        });

        TextView lostPassword = (TextView) v.findViewById(R.id.lost_password);
        lostPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLostPassword();
            }
        });

        Button showInAppPurchases = (Button) v.findViewById(R.id.button_show_inapp_purchases);
        showInAppPurchases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(), InAppPurchaseActivity.class);
                // The request code lets onActivityResult refresh the access groups after the
                // purchase screen closes.
                startActivityForResult(mIntent, IN_APP_PURCHASE_REQUEST_CODE);
            }
        });


        CheckBox passwordCheckbox = (CheckBox) v.findViewById(R.id.show_password_checkbox);
        passwordCheckbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TrackingManager.getInstance().trackEventNew(getContext(),"premium", "show_password", "", 0);
                // DoNothingTransformation returns the text unchanged, so checking the box shows
                // the password as typed; unchecking restores masking.
                if (isChecked) {
                    PremiumFragment.this.mPasswordEditText.setTransformationMethod(new DoNothingTransformation());
                } else {
                    PremiumFragment.this.mPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
                }
            }
        });


        // Binding here lets onServiceConnected read the current login state without any login
        // attempt.
        bindService();


        return v;

    }

    /**
     * Validates the username first; && skips the password check when the username is empty, so
     * only one error shows at a time. With no binder it sets doLogin and binds, leaving the call
     * to onServiceConnected; otherwise it calls performLogin directly. The outcome arrives later
     * through LoginReceiver, not as a return value.
     */
    private void attemptLogin() {

        if (checkUsernameAndSetError() && checkPasswordAndSetError()) {
            if (binder == null) {
                doLogin = true;
                bindService();
            } else {
                try {
                    binder.performLogin(mUsernameTextView.getText().toString(), mPasswordEditText.getText().toString());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void openLostPassword() {
        TrackingManager.getInstance().trackEventNew(getContext(),"premium", "forgot_password", "", 0);
        String url = getString(R.string.password_forget_url);
        Uri passwordForgetUrl = Uri.parse(url);
        // Builds a main-action intent whose selector targets an app in the browser category, with
        // the reset URL from resources attached as data.
        Intent mBrowserIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
        mBrowserIntent.setData(passwordForgetUrl);
        startActivity(mBrowserIntent);
    }

    /**
     * Clears the stored login flag, username, password hash and login permission through
     * UserConfigurationManager only; the binder is not called. The refresh that follows empties
     * and re-enables the fields and restores the send label before the confirmation dialog
     * appears.
     */
    private void logout() {



        hasValidLogin = false;

        UserConfigurationManager.setValidLogin(getContext(), false);
        UserConfigurationManager.setUsername(getContext(), null);
        UserConfigurationManager.setPasswordHash(getContext(), null);

        UserConfigurationManager.removeLoginPermission(getContext());


        updateUserPermissions();

        AlertDialog.Builder logoutMessageBuilder = new AlertDialog.Builder(getContext())
                .setTitle(R.string.premium_successful_logout_title)
                .setMessage(R.string.premium_successful_logout_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        logoutMessageBuilder.show();
    }

    /**
     * Only the exact empty string fails, so a username of a single space passes. Each call first
     * clears any earlier error; on failure it shows the required-field error and moves focus to
     * the field.
     */
    private boolean checkUsernameAndSetError() {
        mUsernameTextView.setError(null);

        // Store values at the time of the login attempt.
        String username = mUsernameTextView.getText().toString();

        if (username.equals("")) {
            mUsernameTextView.setError(getString(R.string.error_field_required));
            mUsernameTextView.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Same rule as the username check: only an empty password fails, and focus moves to the
     * password field.
     */
    private boolean checkPasswordAndSetError() {
        mPasswordEditText.setError(null);

        String password = mPasswordEditText.getText().toString();

        if (password.equals("")) {
            mPasswordEditText.setError(getString(R.string.error_field_required));
            mPasswordEditText.requestFocus();
            return false;
        }
        return true;
    }


    private void updateUserPermissions() {


        // When logged in, the stored username and password hash are written into the fields and
        // both fields are locked. The password field then holds the hash rather than a typed
        // password, masked unless the show-password box is checked. If either stored value is null
        // or the username is empty, the fields keep their text and stay editable, but the button
        // still shows the active label.
        if (hasValidLogin) {

            String username = UserConfigurationManager.getUsername(getContext());
            String password_hash = UserConfigurationManager.getPasswordHash(getContext());
            if (username != null && password_hash != null && !username.equals("")) {

                mUsernameTextView.setText(username);
                mPasswordEditText.setText(password_hash);

                mUsernameTextView.setEnabled(false);
                mPasswordEditText.setEnabled(false);
            }
            startLoginButton.setText(getString(R.string.settings_premium_button_text_active));
        } else {
            mUsernameTextView.setText("");
            mPasswordEditText.setText("");
            startLoginButton.setText(getString(R.string.premium_send_button));

            mUsernameTextView.setEnabled(true);
            mPasswordEditText.setEnabled(true);
        }

        Set<String> accessgroups = UserConfigurationManager.getAllUserAccessGroups(getContext());

        HashMap<String, String> groupsMap = new HashMap<String, String>();

        Cursor cursor = getContext().getContentResolver().query(ConfigContract.AccessGroupsEntry.CONTENT_URI,
                null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    groupsMap.put(cursor.getString(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("name")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        StringBuilder sb = new StringBuilder("");

        // A null group set and an empty one both lead to the "none" text in the else branch.
        if (accessgroups != null && accessgroups.size() > 0) {
            String groupName;
            ArrayList<String> addedGroups = new ArrayList<>();
            // Each stored group id is looked up by id, and ids without a row are skipped. A name
            // already added is not repeated, so two ids with the same name appear once.
            for (String key : accessgroups) {
                Cursor entryCursor = getContext().getContentResolver().query(ConfigContract.AccessGroupsEntry.CONTENT_URI,
                        new String[]{"name"},
                        "id = ?",
                        new String[]{key},
                        null);

                if (entryCursor != null) {
                    if (entryCursor.getCount() > 0) {
                        entryCursor.moveToFirst();
                        groupName = entryCursor.getString(entryCursor.getColumnIndex("name"));
                        if (!addedGroups.contains(groupName)) {
                            addedGroups.add(groupName);
                            sb.append(groupName);
                            sb.append(", ");
                        }
                    }
                    entryCursor.close();
                }
            }

            // Removes the last comma but keeps the space after it: groups A and B build "A, B, ",
            // which becomes "A, B ". When nothing was appended, lastIndexOf gives -1 and nothing
            // is removed.
            if (sb.lastIndexOf(",") > 0) {
                sb.deleteCharAt(sb.lastIndexOf(","));
            }

            // The resource string is a format pattern whose single placeholder receives the joined
            // group names.
            String permissionsText = String.format(Locale.GERMAN, getString(R.string.premium_access_groups), sb.toString());

            SpannableString permissionsSpannable = new SpannableString(permissionsText);
            // The label before the colon is drawn black, and the part from the colon to the end,
            // which holds the group names, is drawn in the access-group color. The format string
            // must contain a colon for these offsets to hold.
            permissionsSpannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.black, getActivity().getTheme())), 0, permissionsText.indexOf(':') - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            permissionsSpannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.access_group, getActivity().getTheme())), permissionsText.indexOf(':'), permissionsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            unlockedPermissions.setText(permissionsSpannable);

        } else {
            // Same two-color styling as above, with the "none" text as the placeholder value.
            String permissionsText = String.format(Locale.GERMAN, getString(R.string.premium_access_groups), getString(R.string.premium_access_groups_none));
            SpannableString permissionsSpannable = new SpannableString(permissionsText);
            permissionsSpannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.black, getActivity().getTheme())), 0, permissionsText.indexOf(':') - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            permissionsSpannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.access_group, getActivity().getTheme())), permissionsText.indexOf(':'), permissionsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            unlockedPermissions.setText(permissionsSpannable);
        }
    }


    /**
     * LoginReceiver calls this on a login_ok broadcast. It closes any progress dialog and, when
     * bound, rereads hasValidLogin from the binder. It shows the success dialog only while the
     * fragment still has a context, then redraws the form with the new state.
     */
    private void onLoginSuccess() {
        if (mLoginProgressDialog != null) {
            mLoginProgressDialog.dismiss();
            mLoginProgressDialog = null;
        }

        if (binder != null) {
            try {
                hasValidLogin = binder.hasValidLogin();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        Context mContext = getContext();
        if (mContext != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(getString(R.string.premium_login_success_message)).setTitle(getString(R.string.premium_login_success_title)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        updateUserPermissions();
    }

    /**
     * LoginReceiver calls this on a login_error broadcast. It closes the progress dialog and shows
     * a fixed failure message whose second button opens the password-reset page.
     */
    private void onLoginError(String errorMessage, int errorCode) {
        if (mLoginProgressDialog != null) {
            mLoginProgressDialog.dismiss();
            mLoginProgressDialog = null;
        }

        AlertDialog.Builder errorMessageBuilder = new AlertDialog.Builder(getContext()).setTitle(R.string.error_message_title).setMessage(R.string.premium_login_failed_message).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.premium_lost_password, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openLostPassword();
            }
        });

        errorMessageBuilder.show();
    }

    /**
     * Only the first progress broadcast opens a dialog; later messages are ignored until success
     * or error clears mLoginProgressDialog.
     */
    private void onLoginProgress(String message) {
        if (mLoginProgressDialog == null) {
            mLoginProgressDialog = ProgressDialog.show(getContext(), "", message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The refresh runs for any result code, so cancelling the purchase screen also redraws the
        // group list.
        if (requestCode == IN_APP_PURCHASE_REQUEST_CODE) {
            updateUserPermissions();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Undoes the bind and registration made in onCreateView, so a recreated view registers and
        // binds afresh.
        unbindService();
        unregisterBroadcastReceiver();
        super.onDestroyView();
    }

    private void bindService() {
        // Binds through the hosting activity, cast to BaseActivity. When the fragment has no
        // activity nothing happens, and otherwise the binder arrives later in onServiceConnected.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            Intent intent = new Intent(baseActivity, ContentService.class);
            baseActivity.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void unbindService() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            baseActivity.unbindService(mServiceConnection);
        }
    }

    private void registerBroadcastReceiver() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        // The receiver is created once per fragment and listens for the LOGIN_INTENT action on the
        // local broadcast manager.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new LoginReceiver(this);
        }
        lbm.registerReceiver(mBroadcastReceiver, new IntentFilter("LOGIN_INTENT"));
    }

    private void unregisterBroadcastReceiver() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        lbm.unregisterReceiver(mBroadcastReceiver);
    }

    private static class LoginReceiver extends BroadcastReceiver {

        /**
         * Held weakly so the receiver does not keep the fragment reachable; once the fragment is
         * gone, broadcasts are dropped.
         */
        private WeakReference<PremiumFragment> parent;

        public LoginReceiver(PremiumFragment parent) {
            this.parent = new WeakReference<>(parent);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatches on the login_status extra: login_ok, login_error and login_progress go to
            // their handlers. A missing bundle, a missing status or any other value is ignored.
            Bundle extras = intent.getExtras();

            if (extras != null) {

                String status = extras.getString("login_status");
                if (status != null) {

                    PremiumFragment pf = parent.get();
                    if (pf != null) {

                        if (status.equals("login_ok")) {
                            pf.onLoginSuccess();
                        } else if (status.equals("login_error")) {
                            // Missing extras default to an empty message and error code -1.
                            pf.onLoginError(extras.getString("error_message", ""), extras.getInt("errorcode", -1));
                        } else if (status.equals("login_progress")) {
                            pf.onLoginProgress(extras.getString("progress", ""));
                        }
                    }
                }
            }
        }
    }

    /**
     * Identity transformation: returns the source unchanged so the password field shows its text
     * as typed, and does nothing on focus changes.
     */
    private static class DoNothingTransformation implements TransformationMethod {

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return source;
        }

        @Override
        public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
            // do nothing
        }
    }
}

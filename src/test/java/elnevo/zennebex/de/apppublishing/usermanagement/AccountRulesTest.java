/*
 * Runs the registration form of RegisterLoginActivity against a StandInServer on port 8480,
 * started fresh for each test from stubs/server/data, and checks what the server stores and mails.
 * form() opens the activity in register status and waits until its recycler shows two check boxes,
 * which marks the form as built. register() fills that form by field position, ticks the first
 * box, sends it and returns the intent of the screen the app starts next. mail() and the account
 * check read the files the server writes under its state directory, named after the URL-encoded
 * address. Every helper relies on start() having installed the feature splits and launched the app
 * first.
 */
package elnevo.zennebex.de.apppublishing.usermanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import elnevo.zennebex.de.apppublishing.FeatureSplits;
import elnevo.zennebex.de.apppublishing.TestSupport;
import elnevo.zennebex.de.apppublishing.utils.viewModel.RegionPickerActivityViewModel;
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard;
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRegion;
import standin.StandInServer;

/**
 * The dynamic registration (RegisterFragment from the static layout JSON), its done screen's resend of the
 * verification mail, and the region the form takes from the user's choice, on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp")
public class AccountRulesTest {
    /**
     * A new server for each test; stop() shuts it down so port 8480 is free again for the next
     * test.
     */
    private StandInServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = StandInServer.start(8480, Paths.get("stubs/server/data"));
        app = RuntimeEnvironment.getApplication();
        FeatureSplits.install(app);
        TestSupport.startFromLauncher(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theDynamicRegistrationSendsTheTypedValuesAndOpensTheDoneScreen() throws Exception {
        // The intent register() hands back must point at RegisterDoneActivity, so the send reached
        // the server and the app moved on.
        assertEquals(RegisterDoneActivity.class.getName(), register("nina@epaper.example").getComponent().getClassName());
        // The typed password "geheim1" was sent, yet the mail the server wrote must not contain
        // the text "Ihr Passwort".
        assertFalse("the typed password was sent", mail("nina@epaper.example").contains("Ihr Passwort"));
        String account = new String(Files.readAllBytes(server.stateDir().resolve("users/nina%40epaper.example.json")), "UTF-8");
        assertTrue(account.contains("\"Nina\"") && account.contains("\"Neu\""));
    }

    @Test
    public void theDoneScreenResendsTheVerificationMail() throws Exception {
        // The done screen is built from the very intent the registration produced, so it gets
        // whatever extras the form put on it.
        Activity done = Robolectric.buildActivity(RegisterDoneActivity.class, register("nina@epaper.example")).setup().visible().get();
        TextView button = done.findViewById(R.id.register_done_login_button);
        // The button's text is set after the screen starts, so the click must wait until it reads
        // the resend label.
        TestSupport.waitFor(() -> button.getText().toString().equals("E-Mail erneut senden"));
        button.performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("E-Mail verschickt", TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0));
        // Splitting on the link path gives one more piece than there are links: two links give
        // three pieces, so 3 - 1 = 2, one from registering and one from the resend.
        assertEquals(2, mail("nina@epaper.example").split("/auth/verify").length - 1);
    }

    @Test
    public void theRegistrationFormNamesTheRegionTheUserChose() throws Exception {
        RegionPickerActivityViewModel picker = new RegionPickerActivityViewModel(app);
        // Loading the regions fills the database asynchronously; the wait below holds until both
        // regions are stored.
        picker.getRegions();
        TestSupport.waitFor(() -> DatabaseStandard.Companion.getInstance(app).daoRegions().getRegions().size() == 2);
        for (EntityRegion region : DatabaseStandard.Companion.getInstance(app).daoRegions().getRegions()) {
            // The choice is made by the region's database _id, picked out by its id string "2".
            if (region.getIdString().equals("2")) picker.setUserSelectedRegio(region.get_id());
        }
        TextView region = form().findViewById(R.id.region_chooser_text_view);
        // A form opened after the choice must show that region's name in the chooser row.
        assertEquals("Südstadt Südstädter Anzeiger", region.getText().toString());
    }

    @Test
    public void aPasswordRowBoundAgainShowsTheTypedPassword() throws Exception {
        RecyclerView form = (RecyclerView) form();
        // Index 3 is the password field, the same position register() types it into.
        EditText password = TestSupport.views(form, EditText.class).get(3);
        password.setText("geheim1");
        RecyclerView.ViewHolder row = form.findContainingViewHolder(password);
        // A fresh holder of the same view type, bound at the same position, stands for a recycled
        // row: the text can only come back if the adapter kept the typed value, not from the old
        // view.
        RecyclerView.ViewHolder again = form.getAdapter().createViewHolder(form, row.getItemViewType());
        form.getAdapter().bindViewHolder(again, row.getAdapterPosition());
        assertEquals("geheim1", TestSupport.views(again.itemView, EditText.class).get(0).getText().toString());
    }

    private View form() throws Exception {
        Activity activity = Robolectric.buildActivity(RegisterLoginActivity.class, new Intent().putExtra("activity_status", "status_register")).setup().visible().get();
        View form = activity.findViewById(R.id.register_layout_recycler);
        // Two check boxes appear only once the form is fully built, so any lookup done before this
        // wait could find too few fields.
        TestSupport.waitFor(() -> TestSupport.views(form, CheckBox.class).size() == 2);
        return form;
    }

    /**
     * Fills the form as a user would and sends it; returns the screen the app opens next.
     */
    private Intent register(String email) throws Exception {
        View form = form();
        List<EditText> fields = TestSupport.views(form, EditText.class);
        fields.get(0).setText("Nina");
        fields.get(1).setText("Neu");
        fields.get(2).setText(email);
        fields.get(3).setText("geheim1");
        // Only the first box is ticked; the second stays as it is.
        TestSupport.views(form, CheckBox.class).get(0).performClick();
        form.findViewById(R.id.dynamic_form_button).performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so the value is kept in
        // an array the lambda can write to and is returned from there.
        TestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private String mail(String user) throws Exception {
        return new String(Files.readAllBytes(server.stateDir().resolve("mail").resolve(URLEncoder.encode(user, "UTF-8") + ".txt")), "UTF-8");
    }
}

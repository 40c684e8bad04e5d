/*
 * Drives the premium login (PremiumActivity) and the in-app purchase screen against a
 * StandInServer, with the app launched and its content service registered before each test. Each
 * answer to a purchase arrives on the LiveData that AccessorLiveDataBuyProduct holds, and an
 * observer added in start() collects it into buyAnswers. premiumLogin() enters credentials, sends
 * them and waits for the AlertDialog with the result. shop() opens the purchase screen from a
 * PremiumActivity through its button. Setting server.paid changes what the server answers to a
 * purchase, so the order of clicks and that flag decide the collected answers.
 */
package elnevo.zennebex.de.apppublishing.usermanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import elnevo.zennebex.de.apppublishing.AccessGroupChooserActivity;
import elnevo.zennebex.de.apppublishing.FeatureSplits;
import elnevo.zennebex.de.apppublishing.InAppPurchaseActivity;
import elnevo.zennebex.de.apppublishing.PremiumActivity;
import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.TestSupport;
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager;
import elnevo.zennebex.de.apppublishing.utils.liveData.AccessorLiveDataBuyProduct;
import elnevo.zennebex.de.apppublishing.utils.liveData.LiveDataBuyProduct;
import standin.StandInServer;

/**
 * The premium login (PremiumActivity, as EPaperDetailActivity's access-group dialog opens it) and the in-app purchase
 * screen it opens, with the access-group and login-answer rules they rest on, on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseJobsTest {
    private StandInServer server;
    private Application app;
    /**
     * Purchase answers in the order they arrived, for example [PERMISSION_ADDED_ERROR,
     * PERMISSION_ADDED] after one unpaid and one paid click.
     */
    private final List<Integer> buyAnswers = new ArrayList<>();
    private final Observer<Integer> buyAnswer = buyAnswers::add;

    @Before
    public void start() throws Exception {
        server = StandInServer.start(8480, Paths.get("stubs/server/data"));
        app = RuntimeEnvironment.getApplication();
        FeatureSplits.install(app);
        TestSupport.startFromLauncher(app);
        TestSupport.registerContentService(app);
        // observeForever delivers the LiveData's current value at once if it has one, so the list
        // is cleared afterwards to hold only this test's answers.
        AccessorLiveDataBuyProduct.INSTANCE.getData().observeForever(buyAnswer);
        buyAnswers.clear();
    }

    @After
    public void stop() {
        // The LiveData lives in a shared INSTANCE, so the observer must be removed or it would
        // keep filling this test's list during later tests.
        AccessorLiveDataBuyProduct.INSTANCE.getData().removeObserver(buyAnswer);
        server.stop();
    }

    @Test
    public void thePremiumLoginListsTheAccessGroupsOfTheAccount() throws Exception {
        // Gives the account a subscription that lasts until 2099-12-31 before it logs in.
        TestSupport.subscribe(server, "abo@epaper.example", "2099-12-31");
        PremiumActivity premium = premiumLogin("abo@epaper.example", "abo123");
        assertEquals("Anmeldung erfolgreich", dialogTexts().get(0));
        // The expected text keeps a trailing space after the last group name.
        assertEquals("Freigeschaltete Zugänge: E-Paper Nordstadt ", text(premium, R.id.premium_unlocked_access_groups));
    }

    @Test
    public void aPurchaseInTheChosenGroupGoesToTheServerWhichAnswersUnpaidUntilATestPays() throws Exception {
        // This account is logged in directly, so the shop is opened from a PremiumActivity that
        // never went through its login form.
        TestSupport.logIn(app, "leser@epaper.example", "lesen123");
        InAppPurchaseActivity shop = shop(Robolectric.buildActivity(PremiumActivity.class).setup().get());

        shop.findViewById(R.id.access_group_chooser).performClick();
        // The chooser's intent is taken from the app's queue and used to build the chooser screen,
        // where the second row is clicked.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Activity groups = Robolectric.buildActivity(AccessGroupChooserActivity.class, chooser).setup().get();
        ((RecyclerView) groups.findViewById(R.id.recycler_access_chooser)).getChildAt(1).performClick();
        // The chooser's result code and intent are handed to the shop as onActivityResult would
        // get them, since the two activities were built separately.
        shadowOf(shop).receiveResult(chooser, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        TestSupport.settle(100);
        // The chooser button now names the picked group, followed by the ▼ mark.
        assertEquals("E-Paper Südstadt ▼", text(shop, R.id.access_group_chooser));

        Button buy = TestSupport.views(shop.findViewById(R.id.inapp_purchase_recycler), Button.class).get(0);
        assertEquals("Digital-Abo", buy.getText().toString());
        buy.performClick();
        // The first click is made while the server treats the purchase as unpaid; its answer must
        // arrive before the flag is set.
        TestSupport.waitFor(() -> buyAnswers.size() == 1);
        server.paid = true;
        buy.performClick();
        TestSupport.waitFor(() -> buyAnswers.size() == 2);
        // The unpaid click yields PERMISSION_ADDED_ERROR and the paid one PERMISSION_ADDED, in
        // that order.
        assertEquals(Arrays.asList(LiveDataBuyProduct.Companion.getPERMISSION_ADDED_ERROR(), LiveDataBuyProduct.Companion.getPERMISSION_ADDED()), buyAnswers);
    }

    @Test
    public void aLoginAnswerWithAnErrorFailsThePremiumLogin() throws Exception {
        premiumLogin("leser@epaper.example", "falsch");
        // The failure message is the second text in the dialog, and no valid login may be stored
        // afterwards.
        assertEquals(app.getString(R.string.premium_login_failed_message), dialogTexts().get(1));
        assertFalse(UserConfigurationManager.hasValidLogin(app));
    }

    @Test
    public void aUserHoldingThePurchasesGroupIsToldSoAndNothingIsBought() throws Exception {
        TestSupport.subscribe(server, "abo@epaper.example", "2099-12-31");
        InAppPurchaseActivity shop = shop(premiumLogin("abo@epaper.example", "abo123"));
        TestSupport.views(shop.findViewById(R.id.inapp_purchase_recycler), Button.class).get(0).performClick();
        // With the subscription active, the first buy button only shows the time-pass dialog.
        assertEquals(app.getString(R.string.premium_dialog_time_pass_active_title), dialogTexts().get(0));
        // The pause gives a purchase answer time to arrive, so the empty list means nothing was
        // sent.
        TestSupport.settle(500);
        assertTrue(buyAnswers.isEmpty());
    }

    private PremiumActivity premiumLogin(String user, String password) throws Exception {
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().visible().get();
        TestSupport.settle(100);
        ((EditText) premium.findViewById(R.id.username_premium)).setText(user);
        ((EditText) premium.findViewById(R.id.password_premium)).setText(password);
        premium.findViewById(R.id.premium_button_send).performClick();
        // Only an androidx AlertDialog counts as the login's answer; another dialog shown earlier
        // does not end the wait.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        return premium;
    }

    private InAppPurchaseActivity shop(PremiumActivity premium) throws Exception {
        premium.findViewById(R.id.button_show_inapp_purchases).performClick();
        // The intent the purchases button started is taken from the app's queue and used to build
        // the shop.
        InAppPurchaseActivity shop = Robolectric.buildActivity(InAppPurchaseActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        TestSupport.settle(100);
        return shop;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> dialogTexts() {
        // Collects the texts shown in the most recent dialog's window, in the order
        // TestSupport.texts returns them.
        return TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}

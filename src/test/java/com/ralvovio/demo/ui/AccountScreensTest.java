/*
 * Walks the account flow through real activities under Robolectric, using the inherited ScreenTest
 * helpers to open screens, type, click and wait on conditions. Account state is read from the
 * AppStore instance, so tests sign up or sign out first to reach the state they need. Most tests
 * end by asserting which activity was started next, the latest toast, or AppStore's logged-in
 * flag. The settings tests read preferences from SettingActivity's fragment, and two tests point
 * the app at hosts that cannot be reached through storeHost.
 */
package com.ralvovio.demo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.ralvovio.connect.RoutingMode;
import com.ralvovio.connect.VpnManager;
import com.ralvovio.demo.AppStore;
import com.ralvovio.demo.R;
import java.net.ServerSocket;
import java.util.function.Supplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account through its screens: start, sign in, sign up, reset, change password, account, home, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ScreenTest {

    private static AppStore store() {
        return AppStore.getInstance();
    }

    @Test
    public void splashOpensSignInWhenSignedOutAndHomeWhenSignedIn() throws Exception {
        // Signed out, the splash starts SignInActivity; after signUp, the same splash starts
        // MainDrawerActivity, so signUp is expected to leave the user signed in.
        assertEquals(SignInActivity.class.getName(), started(open(SplashActivity.class)));
        signUp("start@example.com", "secret1");
        assertEquals(MainDrawerActivity.class.getName(), started(open(SplashActivity.class)));
    }

    @Test
    public void signInScreenRejectsAWrongPasswordThenOpensHome() throws Exception {
        signUp("in@example.com", "secret1");
        // signOut after signUp leaves a registered account without a session, the state the
        // sign-in screen needs.
        store().signOut();
        SignInActivity a = open(SignInActivity.class);
        type(a, R.id.inputUsername, "in@example.com");
        type(a, R.id.inputPassword, "wrong1");
        // The wrong password is expected to raise this toast; the same screen is then reused with
        // the right password.
        assertEquals("Incorrect email or password", toastAfter(a.findViewById(R.id.btnSubmit)));
        type(a, R.id.inputPassword, "secret1");
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals(MainDrawerActivity.class.getName(), started(a));
        assertTrue(store().isLoggedIn());
    }

    @Test
    public void signUpScreenSendsTheCodeAndSignsUp() throws Exception {
        SignUpActivity a = open(SignUpActivity.class);
        type(a, R.id.inputUsername, "up@example.com");
        a.findViewById(R.id.btnSendCode).performClick();
        // The disabled send-code button is the sign that the code went out, so the test waits for
        // it before reading the code with mailedCode.
        settle(() -> !a.findViewById(R.id.btnSendCode).isEnabled());
        assertFalse(a.findViewById(R.id.btnSendCode).isEnabled());
        type(a, R.id.inputCode, mailedCode("up@example.com"));
        type(a, R.id.inputPassword, "secret1");
        a.findViewById(R.id.btnSubmit).performClick();
        // Sign-up is expected to finish the screen with RESULT_OK and leave the new email in
        // AppStore.
        settle(a::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(a).getResultCode());
        assertEquals("up@example.com", store().getEmail());
    }

    @Test
    public void forgottenPasswordIsResetOnItsScreen() throws Exception {
        signUp("lost@example.com", "secret1");
        store().signOut();
        ForgetActivity a = open(ForgetActivity.class);
        type(a, R.id.inputUsername, "lost@example.com");
        a.findViewById(R.id.btnSendCode).performClick();
        settle(() -> !a.findViewById(R.id.btnSendCode).isEnabled());
        type(a, R.id.inputCode, mailedCode("lost@example.com"));
        // The new password differs from the first, so the later sign-in can only pass if the reset
        // took effect.
        type(a, R.id.inputPassword, "secret9");
        a.findViewById(R.id.btnSubmit).performClick();
        settle(a::isFinishing);
        assertTrue(a.isFinishing());
        // Signed out again before the check, so reaching the home can only come from signing in
        // with the new password.
        store().signOut();
        SignInActivity in = open(SignInActivity.class);
        type(in, R.id.inputUsername, "lost@example.com");
        type(in, R.id.inputPassword, "secret9");
        in.findViewById(R.id.btnSubmit).performClick();
        assertEquals(MainDrawerActivity.class.getName(), started(in));
    }

    @Test
    public void changedPasswordSignsOutToSignIn() throws Exception {
        signUp("pw@example.com", "secret1");
        UpdatePasswordActivity a = open(UpdatePasswordActivity.class);
        // On this screen the inputUsername field takes the current password and inputPassword
        // takes the new one.
        type(a, R.id.inputUsername, "secret1");
        type(a, R.id.inputPassword, "secret2");
        a.findViewById(R.id.btnSubmit).performClick();
        // A successful change is expected to start SignInActivity and end the session.
        assertEquals(SignInActivity.class.getName(), started(a));
        assertFalse(store().isLoggedIn());
    }

    @Test
    public void drawerHomeShowsTheUserAndChecksInOncePerDay() throws Exception {
        signUp("home@example.com", "secret1");
        MainDrawerActivity a = open(MainDrawerActivity.class);
        // The drawer home is expected to run without a support action bar.
        assertNull(a.getSupportActionBar());
        // The header's email text fills in later, so the test waits for it to be non-empty before
        // comparing.
        settle(() -> a.<TextView>findHeaderChild(R.id.textEmail).getText().length() > 0);
        assertEquals("Email: home@example.com", a.<TextView>findHeaderChild(R.id.textEmail).getText().toString());
        // The first check-in of the day is expected to report +100 MB in a toast.
        assertEquals("Checked in: +100 MB", toastAfter(a.findHeaderChild(R.id.btnCheckin)));

        ((NavigationView) a.findViewById(R.id.leftNavigate)).getMenu().performIdentifierAction(R.id.actionExit, 0);
        // Choosing actionExit from the navigation menu is expected to sign the user out.
        assertFalse(store().isLoggedIn());
    }

    @Test
    public void backKeyOnTheHomeClosesTheDrawerThenAsksThenExits() throws Exception {
        signUp("back@example.com", "secret1");
        MainDrawerActivity a = open(MainDrawerActivity.class);
        DrawerLayout drawer = a.findViewById(R.id.layoutDrawer);
        a.findViewById(R.id.btnMenu).performClick();
        // Uses settleDrawn rather than settle, because the drawer's slide only advances when
        // frames are drawn.
        settleDrawn(a, () -> drawer.isDrawerOpen(Gravity.START));
        pressBack(a);
        settleDrawn(a, () -> !drawer.isDrawerOpen(Gravity.START));
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Reset, so the next assertion reads the toast from this back press and not an older one.
        ShadowToast.reset();
        pressBack(a);
        // With the drawer closed, the first back press only shows this toast and keeps the
        // activity open; the second one finishes it.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        pressBack(a);
        settle(a::isFinishing);
        assertTrue(a.isFinishing());
    }

    /** The phone's back key: down, then up. */
    private static void pressBack(Activity a) {
        // Both halves are sent because the activity's back handling acts on the key up that
        // follows a tracked key down.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The condition is met at once, so this only waits for work the key press already queued.
        settle(() -> true);
    }

    /** Runs the main looper and draws the screen each step, as the phone's display does, so the drawer slides. */
    private static void settleDrawn(Activity a, Supplier<Boolean> done) {
        View screen = a.getWindow().getDecorView();
        // One ARGB_8888 bitmap the size of the decor view is reused for every draw; the view must
        // already be laid out, since a zero width or height makes createBitmap throw.
        Bitmap display = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        settle(() -> {
            // The draw comes before the condition is read, so each check sees the state after one
            // more frame.
            screen.draw(new Canvas(display));
            return done.get();
        });
    }

    @Test
    public void accountPageShowsTheAccountEntriesUntilSignOut() throws Exception {
        signUp("me@example.com", "secret1");
        // buyPlan gives the account the plan that the page is expected to show as Basic with
        // 100.00 GB in total.
        buyPlan();
        MainNewActivity a = open(MainNewActivity.class);
        a.findViewById(R.id.actionAbout).performClick();
        // layoutTraffic may not exist until the account page is attached, so the null check comes
        // before the plan name is compared.
        settle(() -> a.findViewById(R.id.layoutTraffic) != null && "Basic".equals(text(a, R.id.textVip)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutTraffic).getVisibility());
        assertEquals("Email: me@example.com", text(a, R.id.textEmail));
        assertEquals("100.00 GB", text(a, R.id.textTrafficTotal));
        a.findViewById(R.id.btnSignOut).performClick();
        // After sign-out the traffic section is expected to be hidden, not removed; findViewById
        // is dereferenced here.
        settle(() -> a.findViewById(R.id.layoutTraffic).getVisibility() == View.GONE);
        assertFalse(store().isLoggedIn());
        assertEquals(View.GONE, a.findViewById(R.id.layoutTraffic).getVisibility());
    }

    @Test
    public void settingsStoreTheRoutingMode() {
        SettingActivity a = open(SettingActivity.class);
        SettingActivity.SettingsFragment f = (SettingActivity.SettingsFragment) a.getFragmentManager().findFragmentById(R.id.fragmentSettings);
        ListPreference mode = f.getRoutingModePreference();
        // The listener is called directly with the value string "1", which must map to
        // RoutingMode.BYPASS_LAN_CHN.
        mode.getOnPreferenceChangeListener().onPreferenceChange(mode, "1");
        assertEquals(RoutingMode.BYPASS_LAN_CHN, VpnManager.INSTANCE.getRoutingMode());
        // The version summary is expected to read 1.0.
        assertEquals("1.0", f.getVersionPreference().getSummary());
    }

    /** The version check's spinner shows while the request runs and goes with its answer or its failure. */
    @Test
    public void versionCheckSpinnerEndsWithTheAnswerAndWithAFailure() throws Exception {
        SettingActivity a = open(SettingActivity.class);
        Preference version = ((SettingActivity.SettingsFragment) a.getFragmentManager().findFragmentById(R.id.fragmentSettings)).getVersionPreference();
        version.getOnPreferenceClickListener().onPreferenceClick(version);
        Dialog spinner = ShadowDialog.getLatestDialog();
        // The spinner must already be showing when the click returns, before any looper work runs.
        assertTrue(spinner instanceof ProgressDialog && spinner.isShowing());
        settle(() -> !spinner.isShowing());
        assertFalse(spinner.isShowing());

        String dead;
        // Binding port 0 gets a free port from the system, and the socket closes at the end of the
        // try, so nothing listens there when the request is sent.
        try (ServerSocket s = new ServerSocket(0)) {
            dead = "http://127.0.0.1:" + s.getLocalPort();
        }
        // Both hosts point at that closed port, so the second check cannot get an answer.
        storeHost(dead, dead);
        ShadowToast.reset();
        version.getOnPreferenceClickListener().onPreferenceClick(version);
        // The same ProgressDialog instance is expected to show again for the second check.
        assertTrue(spinner.isShowing());
        // No host answers, so the request fails when its 15 s race with the timer ends.
        settle(() -> !spinner.isShowing());
        settle(() -> !spinner.isShowing());
        assertFalse(spinner.isShowing());
        // The failure must end with this toast as well as the spinner's dismissal.
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashGoesOnWhenTheServerCannotBeReached() {
        // Both hosts use port 1 on localhost, which is not expected to accept a connection.
        storeHost("http://127.0.0.1:1", "http://127.0.0.1:1");
        SplashActivity splash = open(SplashActivity.class);
        settle(() -> false); // the hosts are given 15 s to answer
        // Hosts that cannot be reached must not stall start-up: the splash still goes on to
        // sign-in for the signed-out user.
        assertEquals(SignInActivity.class.getName(), started(splash));
    }

    /** The simple home: an account page without the invite entry resumes; a recreated home knows its pages. */
    @Test
    public void simpleHomeWithoutTheInviteEntryAndRecreated() throws Exception {
        signUp("plain@example.com", "secret1");
        ActivityController<MainNewActivity> c = Robolectric.buildActivity(MainNewActivity.class).setup();
        MainNewActivity a = c.get();
        a.findViewById(R.id.actionAbout).performClick();
        // Waits for the account page's invite entry to exist before removing it from its parent.
        settle(() -> a.findViewById(R.id.layoutInvite) != null);
        View invite = a.findViewById(R.id.layoutInvite);
        ((ViewGroup) invite.getParent()).removeView(invite);
        // The page must come through a pause and resume with the invite view gone and still show
        // the traffic section.
        c.pause().resume();
        settle(() -> true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutTraffic).getVisibility());

        // recreate() builds a new instance from saved state; the new home must again have an added
        // MainMineFragment as its current page.
        MainNewActivity again = c.recreate().get();
        settle(() -> true);
        assertTrue(again.getCurrentFragment() instanceof MainMineFragment);
        assertTrue(again.getCurrentFragment().isAdded());
    }
}

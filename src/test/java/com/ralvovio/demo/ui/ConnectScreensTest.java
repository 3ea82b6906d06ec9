/*
 * Drives the VPN side of the app through its screens and through VpnManager.INSTANCE directly.
 * VpnManager keeps the current line and state across tests, so noHeldLines clears both first and
 * makes ShadowVpnService report that consent is needed. subscribedUser signs up and pays for a
 * plan through the view models and the test server, so line lists can load. list, column and
 * tested lay out a screen's recycler and read its rows. Tests assert on row texts, on VpnManager,
 * on the config handed to Clash, and on the service's foreground notification.
 */
package com.ralvovio.demo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.app.Service;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.ralvovio.connect.ConnectRequest;
import com.ralvovio.connect.ConnectionBase;
import com.ralvovio.connect.ConnectionConfig;
import com.ralvovio.connect.Line;
import com.ralvovio.connect.LineDatabase;
import com.ralvovio.connect.RoutingMode;
import com.ralvovio.connect.VpnConnector;
import com.ralvovio.connect.VpnManager;
import com.ralvovio.connect.VpnState;
import com.ralvovio.connect.VpnStateHolder;
import com.ralvovio.demo.R;
import com.ralvovio.demo.clash.Clash;
import com.ralvovio.demo.clash.ClashVpnService;
import com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView;
import com.ralvovio.presentation.bean.Plan;
import com.ralvovio.presentation.remote.RemoteConfig;
import com.ralvovio.presentation.vm.pay.OrderCreateViewModel;
import com.ralvovio.presentation.vm.pay.PlanListViewModel;
import com.ralvovio.presentation.vm.user.UserInfoViewModel;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.lang.reflect.Proxy;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

/** The connection through its screens: lines with latencies, connect and disconnect, per-app proxy and routing, loginless lines. */
@RunWith(RobolectricTestRunner.class)
public class ConnectScreensTest extends ScreenTest {
    private static final VpnManager VPN = VpnManager.INSTANCE;

    @Before
    public void noHeldLines() {
        // resetState and setCurrentLine(null) clear what an earlier test left on the shared
        // VpnManager.
        VPN.resetState();
        VPN.setCurrentLine(null);
        ShadowVpnService.setPrepareResult(new Intent()); // the system asks for the VPN consent
    }

    /** A signed-in user whose plan was paid on the stand-in's payment page, so the user has a subscription. */
    private void subscribedUser(String email) throws Exception {
        signUp(email, "secret1");
        PlanListViewModel plans = new PlanListViewModel(app());
        // The first plan in the list and its first pay cycle are used; success returns the value
        // the view model produced.
        Plan plan = success(plans, plans::list).get(0);
        OrderCreateViewModel order = new OrderCreateViewModel(app());
        String no = success(order, () -> order.create(plan.getPayCycles().get(0).getValue(), plan.getId(), null));
        // The order is paid by posting its number to /pay with method=card, then user info is
        // fetched again so the app holds the subscription.
        post("/pay/" + no + "?method=card", "");
        UserInfoViewModel info = new UserInfoViewModel(app());
        success(info, () -> info.info(false));
    }

    private static RecyclerView list(Activity a) {
        RecyclerView rv = ((PlusDefaultRecyclerView) a.findViewById(R.id.recycler)).getRecycler();
        // An exact 1080×1920 measure and layout makes the recycler create holders for the rows
        // that fit, so findViewHolderForAdapterPosition has something to return for them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** The rows' texts of one view: the line names or their latencies. */
    private static List<String> column(Activity a, int id) {
        RecyclerView rv = list(a);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Every adapter position is read, so all rows must fit in the 1080×1920 layout; a row
            // with no holder would throw here.
            out.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    private static boolean tested(Activity a) {
        List<String> delays = column(a, R.id.textDelay);
        // True once rows exist and none still shows the Testing… placeholder, meaning every
        // latency test ended in a time or a failure.
        return !delays.isEmpty() && !delays.contains("Testing…");
    }

    @Test
    public void lineListShowsTheSubscriptionWithLatenciesAndPicksALine() throws Exception {
        subscribedUser("lines@example.com");
        LineListActivity a = open(LineListActivity.class);
        settle(() -> tested(a));

        // Auto and Fallback come before the subscription's two nodes.
        assertEquals(List.of("Auto", "Fallback", "Local node", "Closed node"), column(a, R.id.textName));
        List<String> delays = column(a, R.id.textDelay);
        // The reachable node shows a time in ms and the closed one shows Failed; the message
        // prints all delays if the check fails.
        assertTrue(delays.toString(), delays.get(2).endsWith(" ms"));
        assertEquals("Failed", delays.get(3));
        // The DAO is queried on a one-off executor thread, and get() blocks until the stored lines
        // come back.
        List<Line> stored = Executors.newSingleThreadExecutor().submit(() -> LineDatabase.get(app()).getLineDao().getAll()).get();
        assertEquals(Set.of("Auto", "Fallback", "Local node", "Closed node"), stored.stream().map(Line::getName).collect(Collectors.toSet()));

        // Tapping the third row picks Local node and finishes the list screen.
        list(a).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(a.isFinishing());
        assertEquals("Local node", VPN.getCurrentLine().getName());
    }

    @Test
    public void connectPageConnectsWithDurationTrafficAndNotificationThenDisconnects() throws Exception {
        subscribedUser("connect@example.com");
        MainDrawerActivity home = open(MainDrawerActivity.class);
        // The home is expected to show Auto once lines have loaded, before the connect button is
        // used.
        settle(() -> "Auto".equals(text(home, R.id.textLine)));
        assertEquals("Auto", text(home, R.id.textLine));

        home.findViewById(R.id.btnConnect).performClick();
        // The system asks for the VPN consent; the person agrees.
        Intent[] consent = new Intent[1];
        // The assignment inside the condition keeps the started consent intent; the one-element
        // array lets the lambda write to it.
        settle(() -> (consent[0] = shadowOf(home).getNextStartedActivity()) != null);
        // Feeding RESULT_OK back to the home lets it go on to start the VPN service.
        shadowOf(home).receiveResult(consent[0], Activity.RESULT_OK, null);
        Intent[] started = new Intent[1];
        settle(() -> (started[0] = shadowOf(app()).getNextStartedService()) != null);
        // Robolectric does not run started services itself, so the service is built from the
        // captured intent and given one startCommand by hand.
        Service service = Robolectric.buildService(ClashVpnService.class, started[0]).create().startCommand(0, 1).get();
        // 3 × 1024 × 1024 received bytes is 3 MiB, which the notification is expected to show as
        // Used: 3.00M.
        ShadowTrafficStats.setTotalRxBytes(3 * 1024 * 1024);
        settle(() -> text(home, R.id.textConnectTime).length() > 0 && String.valueOf(shadowOf(service).getLastForegroundNotification()
                .extras.getCharSequence(Notification.EXTRA_TEXT)).contains("Used: 3.00M"));

        assertEquals(View.VISIBLE, home.findViewById(R.id.imageStart).getVisibility());
        assertTrue(text(home, R.id.textConnectTime).length() > 0);
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("Connected: Auto", n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("Used: 3.00M"));

        // A second click on the same button disconnects; imageStart hides and textStart shows
        // again.
        home.findViewById(R.id.btnConnect).performClick();
        settle(() -> home.findViewById(R.id.imageStart).getVisibility() != View.VISIBLE);
        assertEquals(VpnState.Stopped, VpnStateHolder.INSTANCE.getState());
        assertEquals(View.VISIBLE, home.findViewById(R.id.textStart).getVisibility());
        // The connected duration must go back to 0 once stopped.
        assertEquals(0L, VPN.getConnectedDuration());
    }

    @Test
    public void perAppListAndRoutingModeChangeWhatTheCoreIsHanded() {
        // One extra installed app, so the per-app list has a row besides the app itself.
        shadowOf(app().getPackageManager()).installPackage(browser());
        Line line = new Line();
        line.setName("Tokyo");
        // A current line named Tokyo, so connect has a line to use.
        VPN.setCurrentLine(line);
        ProxyAppActivity a = open(ProxyAppActivity.class);
        RecyclerView rv = a.findViewById(R.id.recycler);
        settle(() -> rv.getAdapter().getItemCount() > 0);
        // The per-app switch is turned on, then the first row is tapped; the expected list is the
        // browser and then the app's own package, joined by a newline.
        a.findViewById(R.id.switchProxy).performClick();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        String both = "org.example.browser\n" + app().getPackageName();
        settle(() -> both.equals(VPN.getProxyAppList()));
        assertEquals(both, VPN.getProxyAppList());
        // The list edit must be reported as a config change.
        assertTrue(VPN.consumeConfigChanged());

        VPN.setRoutingMode(RoutingMode.ALL);
        ShadowVpnService.setPrepareResult(null); // the consent was given before
        // The test does not wait on connect's result; it waits on the config that Clash receives.
        VPN.connect(a).subscribe();
        Clash core = Clash.get();
        settle(() -> core.getConfig() != null && core.getConfig().getPerApp());
        // RoutingMode.ALL is expected to turn getRuleAll() on, and the per-app config must list
        // both packages in order.
        assertTrue(core.getRuleAll());
        assertEquals(List.of("org.example.browser", app().getPackageName()), core.getConfig().getApps());

        VPN.setRoutingMode(RoutingMode.BYPASS_LAN_CHN);
        // Per-app is switched off and routing set to BYPASS_LAN_CHN; after the reconnect, the
        // config must have neither per-app nor the all rule.
        a.findViewById(R.id.switchProxy).performClick();
        VPN.connect(a).subscribe();
        settle(() -> !core.getConfig().getPerApp());
        assertFalse(core.getRuleAll());
        assertFalse(core.getConfig().getPerApp());
    }

    private static PackageInfo browser() {
        PackageInfo p = new PackageInfo();
        p.packageName = "org.example.browser";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        // The package asks for INTERNET, and the test expects it to be listed on the per-app
        // screen.
        p.requestedPermissions = new String[] {"android.permission.INTERNET"};
        return p;
    }

    @Test
    public void loginlessLinesShowWhenTheServerConfigOffersThem() {
        // The server is set to offer loginless lines, and the splash is opened so the app reads
        // that remote config.
        server.loginless = true;
        open(SplashActivity.class);
        settle(RemoteConfig.INSTANCE::isLoginlessEnabled);
        LineListActivity a = open(LineListActivity.class);
        settle(() -> tested(a));

        // With no sign-up, the list holds Auto, Fallback and the two free lines.
        assertEquals(List.of("Auto", "Fallback", "Free SS", "Free VM"), column(a, R.id.textName));
        assertTrue(column(a, R.id.textDelay).get(3).endsWith(" ms"));
        // Free lines count as type 10 and up, which a user without a plan may connect to.
        assertEquals(11, VPN.getLines().get(2).getType());
        assertEquals(13, VPN.getLines().get(3).getType());

        // Picks Free SS, the row with type 11.
        list(a).findViewHolderForAdapterPosition(2).itemView.performClick();
        MainDrawerActivity home = open(MainDrawerActivity.class);
        home.findViewById(R.id.btnConnect).performClick();
        // A signed-out user on a free line gets as far as the system's VPN consent.
        Intent[] consent = new Intent[1];
        settle(() -> (consent[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertTrue(consent[0] != null);
    }

    /** Mirror urls race the subscription's url: a refused one is passed over, and the first download is the only list, at once. */
    @Test
    public void mirroredSubscriptionGivesOneListAtOnce() {
        String free = server.url() + "/api/v1/client/free?lt=1";
        // Three sources for type 11: the main url, a url on port 1 that is refused, and the main
        // url with an added mirror parameter.
        ConnectRequest req = ConnectRequest.createWithOtherUrls(11, free, List.of("http://127.0.0.1:1/free", free + "&mirror=1"));
        // toList gathers every emission until completion, so a size of 1 means one list was
        // emitted even though two urls could answer; the 10 s timeout keeps the race from hanging
        // the test.
        List<List<Line>> lists = VPN.queryLines(null, req).timeout(10, TimeUnit.SECONDS).toList().toBlocking().single();
        assertEquals(1, lists.size());
        assertEquals(List.of("Auto", "Fallback", "Free SS", "Free VM"), lists.get(0).stream().map(Line::getName).collect(Collectors.toList()));
    }

    /** A reconnect waiting for the connector to go down stops waiting when its screen is destroyed. */
    @Test
    public void reconnectWaitEndsWithItsScreen() {
        // The real connector is read from VpnManager's private static field so finally can put it
        // back.
        VpnConnector core = ReflectionHelpers.getStaticField(VpnManager.class, "connector");
        AtomicInteger polls = new AtomicInteger();
        // A proxy connector whose isConnected counts each call and always returns true; every
        // other method returns null.
        VPN.setConnector((VpnConnector) Proxy.newProxyInstance(VpnConnector.class.getClassLoader(), new Class<?>[] {VpnConnector.class},
                (p, m, args) -> m.getName().equals("isConnected") ? polls.incrementAndGet() > 0 : null)); // stays connected
        try {
            ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
            // connectAfterDelay is expected to poll isConnected while tied to this screen.
            VPN.connectAfterDelay(screen.get());
            settle(() -> polls.get() > 0);
            screen.destroy();
            // After the screen is destroyed, a first 300 ms lets a poll already under way end;
            // then the count is read, and a second 300 ms must add no polls.
            long end = System.currentTimeMillis() + 300;
            settle(() -> System.currentTimeMillis() >= end);
            int after = polls.get();
            long end2 = System.currentTimeMillis() + 300;
            settle(() -> System.currentTimeMillis() >= end2);
            assertEquals(after, polls.get());
        } finally {
            VPN.setConnector(core);
        }
    }

    /** A state update's description leaves the line's name in the notification's title. */
    @Test
    public void stateUpdateKeepsTheLineNameInTheTitle() {
        // A minimal ConnectionConfig, with no content intent or large icon, that is enough to
        // build the notification.
        ConnectionBase c = new ConnectionBase(app(), new ConnectionConfig() {
            public PendingIntent getContentIntent() { return null; }
            public Bitmap getLargeIcon() { return null; }
            public int getSmallIcon() { return R.drawable.ic_launcher; }
        });
        // The description Reconnecting must not replace the line name Tokyo in the title.
        c.onStateUpdated(VpnState.Connected, "Reconnecting", "Tokyo");
        assertEquals("Connected: Tokyo", c.getNotificationBuilder().build().extras.getString(Notification.EXTRA_TITLE));
        c.onStateUpdated(VpnState.Stopped, "", "Tokyo");
    }

    @Test
    public void perAppListTakesItsSpinnerDownOnceLoaded() {
        ProxyAppActivity a = open(ProxyAppActivity.class);
        RecyclerView rv = a.findViewById(R.id.recycler);
        settle(() -> rv.getAdapter().getItemCount() > 0);
        // The spinner shown while loading is the latest dialog, and it must be dismissed once rows
        // exist.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof ProgressDialog);
        assertFalse(spinner.isShowing());
    }

    /** The connect page on the back stack (its view gone) takes a user-info event, and still takes the next one when back. */
    @Test
    public void connectPageOnTheBackStackTakesUserInfo() throws Exception {
        subscribedUser("stack@example.com");
        MainDrawerActivity home = open(MainDrawerActivity.class);
        settle(() -> "Auto".equals(text(home, R.id.textLine)));
        // Replacing the connect fragment with a back-stack entry destroys its view but keeps the
        // fragment alive, which is the case under test.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentConnect, new Fragment()).addToBackStack(null).commit();
        settle(() -> home.findViewById(R.id.textLine) == null);
        UserInfoViewModel info = new UserInfoViewModel(app());
        // The page must take this user-info event while it has no view.
        success(info, () -> info.info(false));
        home.getSupportFragmentManager().popBackStackImmediate();
        // Sets the account's download to 107374182400 bytes, which is 100 × 1024³ (100 GiB), so
        // the next user-info fetch reports the data as used up.
        post("/dev/traffic", "email=stack@example.com&u=107374182400&d=0");
        success(info, () -> info.info(false));
        settle(() -> text(home, R.id.textTips).length() > 0);
        // Back from the stack, the page must show the used-up tip from the second event.
        assertEquals("Your data is used up", text(home, R.id.textTips));
    }
}

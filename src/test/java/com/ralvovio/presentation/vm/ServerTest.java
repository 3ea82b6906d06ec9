package com.ralvovio.presentation.vm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import com.ralvovio.demo.AppContext;
import com.ralvovio.demo.BaseView;
import com.ralvovio.presentation.bean.UserEditor;
import com.ralvovio.presentation.vm.pay.OrderCreateViewModel;
import com.ralvovio.presentation.vm.pay.PlanListViewModel;
import com.ralvovio.presentation.vm.user.UserCodeViewModel;
import com.ralvovio.presentation.vm.user.UserSignUpViewModel;
import com.ralvovio.stubs.AccountServer;
import com.ralvovio.stubs.LocalHostSetting;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;

/**
 * Starts the account-server stand-in on 127.0.0.1 and points the app at it the way the start
 * does: the server's URL stored as host ("_h") and host list ("_hl") in the app's own PrefStore.
 */
public abstract class ServerTest implements BaseView, LifecycleOwner {
    protected AccountServer server;
    protected final List<String> messages = new ArrayList<>();
    private final LifecycleRegistry registry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    protected AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    @Before
    public void startServer() throws Exception {
        server = new AccountServer(0);
        server.start();
        storeHost(server.url(), server.url());
        registry.setCurrentState(Lifecycle.State.RESUMED);
    }

    /**
     * Screens left open end with their test, then the server stops. An open screen stays on the
     * app's event bus (process-wide, as Robolectric keeps statics from test to test) and would
     * answer the next test's events with requests of its own, its results and toasts in that test.
     */
    @After
    public void stopServer() {
        for (Stage stage : Stage.values()) {
            for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                ActivityController<?> controller = ReflectionHelpers.getField(Shadow.extract(a), "controller");
                if (controller != null && !a.isDestroyed()) {
                    controller.close();
                }
            }
        }
        idle();
        server.stop();
    }

    protected static void storeHost(String host, String hostList) {
        LocalHostSetting.store(host, hostList);
    }

    /** Runs the action, then runs the main looper until the view model's result (or a message) arrives. */
    protected <T> Resource<T> result(BaseViewModel<T, ?> vm, Runnable action) {
        vm.setView(this);
        Object[] got = new Object[1];
        vm.observerData(this, r -> got[0] = r);
        messages.clear();
        action.run();
        waitFor(() -> got[0] != null || !messages.isEmpty());
        @SuppressWarnings("unchecked") Resource<T> r = (Resource<T>) got[0];
        return r;
    }

    protected <T> T success(BaseViewModel<T, ?> vm, Runnable action) {
        Resource<T> r = result(vm, action);
        if (r instanceof Resource.Failure) {
            throw new AssertionError("request failed: " + ((Resource.Failure<T>) r).getThrowable().getMessage());
        }
        if (r == null) {
            throw new AssertionError("no result; messages " + messages);
        }
        return ((Resource.Success<T>) r).getData();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(Supplier<Boolean> done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.get() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Signs a new user up through the code and sign-up view models; the user ends signed in. */
    protected void signUp(String email, String password) throws Exception {
        signUp(email, password, null);
    }

    /** The same, with an invite code. */
    protected void signUp(String email, String password, String inviteCode) throws Exception {
        UserCodeViewModel codeVm = new UserCodeViewModel(app());
        success(codeVm, () -> codeVm.code(email));
        UserEditor e = new UserEditor();
        e.setEmail(email);
        e.setPassword(password);
        e.setCode(mailedCode(email));
        e.setWechat(inviteCode);
        UserSignUpViewModel vm = new UserSignUpViewModel(app());
        success(vm, () -> vm.signUp(e));
    }

    /** The signed-in user buys the first plan for a month, paid on the stand-in's payment page. */
    protected void buyPlan() throws Exception {
        PlanListViewModel plans = new PlanListViewModel(app());
        OrderCreateViewModel order = new OrderCreateViewModel(app());
        post("/pay/" + success(order, () -> order.create("month_price", success(plans, plans::list).get(0).getId(), null)) + "?method=card", "");
    }

    /** The code the stand-in "mailed" to this address. */
    protected String mailedCode(String email) throws Exception {
        String json = new String(new URL(server.url() + "/dev/mail?email=" + email).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\"value\":\"(\\d+)\"").matcher(json);
        m.find();
        return m.group(1);
    }

    protected void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        if (c.getResponseCode() != 200) {
            throw new AssertionError(path + " -> " + c.getResponseCode());
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void showMessage(String msg) {
        messages.add(msg);
    }
}

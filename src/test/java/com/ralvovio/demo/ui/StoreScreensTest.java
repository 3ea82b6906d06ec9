package com.ralvovio.demo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.ralvovio.demo.R;
import com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView;
import com.ralvovio.presentation.bean.Order;
import com.ralvovio.presentation.bean.Plan;
import com.ralvovio.presentation.remote.RemoteConfig;
import com.ralvovio.presentation.vm.ServerTest;
import com.ralvovio.presentation.vm.order.OrderListViewModel;
import com.ralvovio.presentation.vm.pay.OrderCreateViewModel;
import com.ralvovio.presentation.vm.pay.PlanListViewModel;
import com.ralvovio.presentation.vm.user.UserInfoViewModel;
import java.util.List;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The store, buying a plan, the orders, recharge and data reset, screen by screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest extends ServerTest {

    @Before
    public void signedIn() throws Exception {
        signUp("buyer@example.com", "secret1");
    }

    private static <A extends Activity> ActivityController<A> start(Class<A> cls, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return c;
    }

    private static void until(Supplier<Boolean> done) {
        waitFor(done);
        assertTrue(done.get());
    }

    private static Intent started(Class<?> cls) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The list's row at this position, laid out. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView plusList(Activity a, int id) {
        return ((PlusDefaultRecyclerView) a.findViewById(id)).getRecycler();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private Plan basic() {
        PlanListViewModel plans = new PlanListViewModel(app());
        return success(plans, plans::list).get(0);
    }

    private String order(Plan plan) {
        return order(plan, "month_price");
    }

    private String order(Plan plan, String period) {
        OrderCreateViewModel vm = new OrderCreateViewModel(app());
        return success(vm, () -> vm.create(period, plan.getId(), null));
    }

    /** The store page lists the server's plans; a plan's button opens it for purchase. */
    @Test
    public void storeListsPlansAndOpensOne() {
        StoreActivity store = start(StoreActivity.class, new Intent()).get();
        RecyclerView list = plusList(store, R.id.recycler);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        View pro = row(list, 1);
        assertEquals("Pro", text(pro, R.id.textName));
        assertEquals("￥30.00 / Month", text(pro, R.id.textPrice));

        pro.findViewById(R.id.btnPurchase).performClick();
        Intent i = started(OrderActivity.class);
        assertEquals("2", i.getStringExtra("id"));
        assertEquals("Pro", i.<Plan>getParcelableExtra("data").getName());
    }

    /** Buying a plan: cycle, wrong then right promo code, order, pay type, payment page, status check. */
    @Test
    public void buyAPlanThroughItsPaymentPage() throws Exception {
        Plan plan = basic();
        OrderActivity buy = start(OrderActivity.class, new Intent().putExtra("data", plan).putExtra("id", plan.getId())).get();
        RecyclerView cycles = buy.findViewById(R.id.cycleGroup);
        until(() -> cycles.getAdapter().getItemCount() == 3);
        assertEquals("Basic&Month", text(buy.getWindow().getDecorView(), R.id.textOrderName));
        row(cycles, 1).findViewById(R.id.layout).performClick();
        assertEquals("Basic&Quarter", text(buy.getWindow().getDecorView(), R.id.textOrderName));

        // An empty code is named, and the loading goes; then a wrong code, then a right one.
        buy.findViewById(R.id.btnPromo).performClick();
        assertEquals("Please enter a promo code", toast());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        ((TextView) buy.findViewById(R.id.inputPromo)).setText("NOPE");
        buy.findViewById(R.id.btnPromo).performClick();
        until(() -> "This promo code is not valid".equals(toast()));
        assertEquals(View.GONE, buy.findViewById(R.id.layoutDiscount).getVisibility());
        ((TextView) buy.findViewById(R.id.inputPromo)).setText("SAVE10");
        buy.findViewById(R.id.btnPromo).performClick();
        until(() -> buy.findViewById(R.id.layoutDiscount).getVisibility() == View.VISIBLE);
        assertEquals("-4.00", text(buy.getWindow().getDecorView(), R.id.textDiscount));
        assertEquals("36.00", text(buy.getWindow().getDecorView(), R.id.textAmount));

        buy.findViewById(R.id.btnPurchase).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent toDetail = started(OrderDescActivity.class);
        String no = toDetail.getStringExtra("id");
        ActivityController<OrderDescActivity> detail = start(OrderDescActivity.class, toDetail);
        OrderDescActivity d = detail.get();
        RecyclerView payTypes = d.findViewById(R.id.recyclerCycle);
        until(() -> no.equals(text(d.getWindow().getDecorView(), R.id.textNo)) && payTypes.getAdapter().getItemCount() == 2);
        assertEquals("36.00", text(d.getWindow().getDecorView(), R.id.textPriceAmount));

        row(payTypes, 1).performClick();
        d.findViewById(R.id.btnPay).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String url = started(ParentPlusWebPayActivity.class).getStringExtra("url");
        assertEquals(server.url() + "/pay/" + no + "?method=card", url);

        // Back from the payment page unpaid, the check says so; paid on the page, it closes the order.
        detail.pause().stop().restart().resume();
        until(() -> "Payment not completed".equals(toast()));
        post("/pay/" + no + "?method=card", "");
        detail.pause().stop().restart().resume();
        until(d::isFinishing);
        assertEquals("Payment successful", toast());
    }

    /**
     * Buying with nothing to choose: a plan with no cycles opens; back on an unpaid order without
     * having opened a payment, no payment is checked; with no pay types (no network), Pay keeps the page.
     */
    @Test
    public void orderScreensWithoutCyclesPaymentOrPayTypes() {
        Plan bare = new Plan();
        bare.setName("Bare");
        assertEquals("Bare", text(start(OrderActivity.class, new Intent().putExtra("data", bare)).get().getWindow().getDecorView(), R.id.textName));

        String no = order(basic());
        ActivityController<OrderDescActivity> detail = start(OrderDescActivity.class, new Intent().putExtra("id", no));
        OrderDescActivity d = detail.get();
        RecyclerView payTypes = d.findViewById(R.id.recyclerCycle);
        until(() -> no.equals(text(d.getWindow().getDecorView(), R.id.textNo)) && payTypes.getAdapter().getItemCount() == 2);
        ShadowToast.reset();
        detail.pause().stop().restart().resume();
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(toast());

        storeHost("http://127.0.0.1:1", "http://127.0.0.1:1");
        OrderDescActivity offline = start(OrderDescActivity.class, new Intent().putExtra("data", d.getData())).get();
        offline.findViewById(R.id.btnPay).performClick();
        until(() -> toast() != null && !offline.isFinishing());
    }

    /** The new order is listed, its detail opens, and cancelling it shows it cancelled. */
    @Test
    public void orderListDetailAndCancel() {
        String no = order(basic());
        OrderListActivity orders = start(OrderListActivity.class, new Intent()).get();
        RecyclerView list = plusList(orders, R.id.recycler);
        until(() -> list.getAdapter().getItemCount() == 1);
        View first = row(list, 0);
        assertEquals("Awaiting payment", text(first, R.id.textStatus));

        first.performClick();
        Intent toDetail = started(OrderDescActivity.class);
        assertEquals(no, toDetail.getStringExtra("id"));
        OrderDescActivity d = start(OrderDescActivity.class, toDetail).get();
        assertEquals(no, text(d.getWindow().getDecorView(), R.id.textNo));
        assertEquals(View.VISIBLE, d.findViewById(R.id.btnClose).getVisibility());

        row(list, 0).findViewById(R.id.btnCancel).performClick();
        until(() -> "Cancelled".equals(text(row(list, 0), R.id.textStatus)));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.btnPay).getVisibility());

        // A second order cancelled from its detail page closes that page.
        String second = order(basic());
        OrderDescActivity d2 = start(OrderDescActivity.class, new Intent().putExtra("id", second)).get();
        until(() -> second.equals(text(d2.getWindow().getDecorView(), R.id.textNo)));
        d2.findViewById(R.id.btnClose).performClick();
        until(d2::isFinishing);
        OrderListViewModel vm = new OrderListViewModel(app());
        List<? extends Order> all = success(vm, vm::list);
        assertEquals(2, all.get(0).getStatus());

        // A Quarter order's detail reads its own cycle and price, not the plan's first.
        String quarter = order(basic(), "quarter_price");
        OrderDescActivity d3 = start(OrderDescActivity.class, new Intent().putExtra("id", quarter)).get();
        View page = d3.getWindow().getDecorView();
        until(() -> quarter.equals(text(page, R.id.textNo)));
        assertEquals("Quarter", text(page, R.id.textCycle));
        assertEquals("Basic x Quarter", text(page, R.id.textNameDesc));
        assertEquals("40.00", text(page, R.id.textPriceDesc));
    }

    /** A pay type from the server's settings creates the recharge and shows its checkout. */
    @Test
    public void rechargeShowsTheCheckoutOfANewRecharge() {
        RemoteConfig.INSTANCE.fetchConfig().toBlocking().first();
        PayRechargeActivity recharge = start(PayRechargeActivity.class, new Intent()).get();
        RecyclerView types = recharge.findViewById(R.id.recyclerPayType);
        until(() -> types.getAdapter().getItemCount() == 1);
        ((TextView) recharge.findViewById(R.id.inputMoney)).setText("10");
        row(types, 0).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof CheckoutDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog checkout = ShadowDialog.getLatestDialog();
        assertEquals("10CNY", text(checkout.getWindow().getDecorView(), R.id.textMoney));

        OrderListViewModel vm = new OrderListViewModel(app());
        Order deposit = success(vm, vm::list).get(0);
        assertEquals("Balance recharge", deposit.getPlan().getName());
        assertEquals(1000, deposit.getTotalAmount());

        checkout.findViewById(R.id.btnConfirm).performClick();
        until(() -> "Payment not completed".equals(toast()));
    }

    /** The home's reset, confirmed: its purchase sheet, once the order and pay types have loaded. */
    private static PurchaseDialog resetSheet(MainDrawerActivity home) {
        Dialog before = ShadowDialog.getLatestDialog();
        home.findViewById(R.id.btnTrafficReset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof PurchaseDialog && ShadowDialog.getLatestDialog() != before
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textName).equals("Basic x Data reset")
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textAmount)).getText().length() > 0
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler)).getAdapter().getItemCount() > 0);
        return (PurchaseDialog) ShadowDialog.getLatestDialog();
    }

    private static String usedData(MainDrawerActivity home) {
        return home.<TextView>findHeaderChild(R.id.textTrafficUsed).getText().toString();
    }

    /**
     * Data reset needs a plan; with one, the confirmed reset order opens its purchase sheet.
     * Two resets in a row: each sheet acts only on its own requests, and the home keeps its server.
     */
    @Test
    public void trafficResetFromTheDrawer() throws Exception {
        // setupDrawerItems finds the header's items once the drawer has been laid out: from the next resume on.
        ActivityController<MainDrawerActivity> c = start(MainDrawerActivity.class, new Intent());
        MainDrawerActivity home = c.pause().resume().get();
        home.findViewById(R.id.btnTrafficReset).performClick();
        assertEquals(home.getString(R.string.connect_line_none_hint), toast());
        c.pause().stop().destroy();

        Plan plan = basic();
        String no = order(plan);
        post("/pay/" + no + "?method=card", "");
        post("/dev/traffic", "email=buyer@example.com&u=1073741824&d=0");
        UserInfoViewModel info = new UserInfoViewModel(app());
        success(info, () -> info.info(false));

        // A new home screen (the first one is gone) resets through its own view model.
        ActivityController<MainDrawerActivity> c2 = start(MainDrawerActivity.class, new Intent());
        MainDrawerActivity home2 = c2.pause().resume().get();
        assertEquals("1.00 GB", usedData(home2));
        PurchaseDialog first = resetSheet(home2);
        OrderListViewModel vm = new OrderListViewModel(app());
        Order reset = success(vm, vm::list).get(0);
        assertTrue(reset.isReset());
        assertEquals(0, reset.getStatus());

        // Paid elsewhere, "I have paid" closes the sheet and the home shows the data used back at zero.
        post("/pay/" + reset.getNo() + "?method=card", "");
        first.findViewById(R.id.btnConfirm).performClick();
        until(() -> !first.isShowing() && "0.00 KB".equals(usedData(home2)));
        assertEquals("Payment successful", toast());
        assertEquals(server.url(), RemoteConfig.INSTANCE.hostUrl());

        // The second reset's sheet opens no page by itself, and one Card tap opens one payment page.
        post("/dev/traffic", "email=buyer@example.com&u=1073741824&d=0");
        success(info, () -> info.info(false));
        c2.pause().resume();
        assertEquals("1.00 GB", usedData(home2));
        PurchaseDialog second = resetSheet(home2);
        RecyclerView payTypes = second.findViewById(R.id.recycler);
        View card = row(payTypes, 0);
        for (int i = 0; !text(card, R.id.btn).startsWith("Card"); i++) card = row(payTypes, i + 1);
        card.performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String page = started(ParentPlusWebPayActivity.class).getStringExtra("url");
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        post(page.substring(server.url().length()), "");
        second.findViewById(R.id.btnConfirm).performClick();
        until(() -> !second.isShowing() && "0.00 KB".equals(usedData(home2)));
        assertEquals(server.url(), RemoteConfig.INSTANCE.hostUrl());
    }

    /** Data reset on a recreated home (a rotation keeps its view models): the reset still opens its sheet. */
    @Test
    public void trafficResetFromARecreatedHome() throws Exception {
        buyPlan();
        UserInfoViewModel info = new UserInfoViewModel(app());
        success(info, () -> info.info(false));
        ActivityController<MainDrawerActivity> c = start(MainDrawerActivity.class, new Intent());
        c.recreate();
        idle();
        assertTrue(resetSheet(c.pause().resume().get()).isShowing());
    }

    /** Data reset from the simple home's account page: once the reset's sheet has loaded, no loading dialog is left up. */
    @Test
    public void trafficResetFromTheAccountPage() throws Exception {
        buyPlan();
        UserInfoViewModel info = new UserInfoViewModel(app());
        success(info, () -> info.info(false));
        MainNewActivity home = start(MainNewActivity.class, new Intent()).get();
        home.findViewById(R.id.actionAbout).performClick();
        until(() -> home.findViewById(R.id.btnTrafficReset) != null);
        home.findViewById(R.id.btnTrafficReset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof PurchaseDialog
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler)).getAdapter().getItemCount() > 0);
        idle();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }
}

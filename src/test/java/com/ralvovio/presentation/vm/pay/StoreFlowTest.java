/*
 * Robolectric tests of buying through the pay and order view models against the account server
 * ServerTest starts. Before each test a new user signs up and the server's first plan is kept in
 * plan; the helpers order, pay and paid each build a fresh view model and go through success, so a
 * failed request fails the test at that call. Payment tests chain them: create an order, ask for
 * its payment, query whether it is paid.
 */
package com.ralvovio.presentation.vm.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvovio.demo.AppStore;
import com.ralvovio.presentation.bean.Order;
import com.ralvovio.presentation.bean.PayRequestEditor;
import com.ralvovio.presentation.bean.PayType;
import com.ralvovio.presentation.bean.Payment;
import com.ralvovio.presentation.bean.Plan;
import com.ralvovio.presentation.vm.Resource;
import com.ralvovio.presentation.vm.ServerTest;
import com.ralvovio.presentation.vm.order.OrderListViewModel;
import com.ralvovio.presentation.vm.user.UserInfoViewModel;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Plans, promo codes, orders, payment page, cancel, recharge and data reset against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreFlowTest extends ServerTest {
    private Plan plan;

    @Before
    public void signedInWithPlans() throws Exception {
        signUp("buyer@example.com", "secret1");
        PlanListViewModel plans = new PlanListViewModel(app());
        plan = success(plans, plans::list).get(0);
    }

    private String order(String promo) {
        OrderCreateViewModel vm = new OrderCreateViewModel(app());
        // Always the plan's first pay cycle; a null promo orders without a code.
        return success(vm, () -> vm.create(plan.getPayCycles().get(0).getValue(), plan.getId(), promo));
    }

    /**
     * A null orderNo with a price asks for a recharge instead of an order payment. The pay type is
     * the last one whose method matches; with no match it stays unset.
     */
    private Payment pay(String orderNo, String price, String method) {
        PayTypeViewModel types = new PayTypeViewModel(app());
        PayRequestEditor editor = new PayRequestEditor();
        editor.setOrderNo(orderNo);
        editor.setPrice(price);
        for (PayType t : success(types, types::get)) {
            if (t.getMethod().equals(method)) editor.setPayType(t);
        }
        PayRequestViewModel vm = new PayRequestViewModel(app());
        return success(vm, () -> vm.get(editor));
    }

    private boolean paid(String orderNo) {
        PayQueryViewModel vm = new PayQueryViewModel(app());
        return success(vm, () -> vm.get(orderNo, null));
    }

    @Test
    public void orderWithPromoIsPaidOnlyOnItsPaymentPage() throws Exception {
        PromoViewModel promo = new PromoViewModel(app());
        Resource<?> wrong = result(promo, () -> promo.check("NOPE", plan.getId()));
        assertEquals("This promo code is not valid", ((Resource.Failure<?>) wrong).getThrowable().getMessage());
        assertEquals(10, success(promo, () -> promo.check("SAVE10", plan.getId())).getValue());

        String no = order("SAVE10");
        Payment payment = pay(no, null, "card");
        // Asking for payment does not pay: the order stays unpaid until its page is posted to.
        assertTrue(payment.getUrl().startsWith(server.url() + "/pay/" + no));
        assertFalse(paid(no));

        // A bodiless POST to the payment page pays the order; after that the order queries as paid
        // and, once user info is read again, AppStore reports VIP.
        HttpURLConnection c = (HttpURLConnection) new URL(payment.getUrl()).openConnection();
        c.setRequestMethod("POST");
        assertTrue(new String(c.getInputStream().readAllBytes()).contains("Paid"));
        assertTrue(paid(no));
        UserInfoViewModel info = new UserInfoViewModel(app());
        success(info, () -> info.info(false));
        assertTrue(AppStore.getInstance().isVip());
    }

    @Test
    public void cancelledOrderShowsCancelled() {
        String no = order(null);
        OrderListViewModel list = new OrderListViewModel(app());
        List<? extends Order> orders = success(list, list::list);
        assertEquals(no, orders.get(0).getNo());
        assertEquals(1500, orders.get(0).getTotalAmount());

        OrderCancelViewModel cancel = new OrderCancelViewModel(app());
        success(cancel, () -> cancel.done(no));
        // The status is read back through a fresh detail request, not from the list fetched before
        // the cancel.
        OrderDetailViewModel detail = new OrderDetailViewModel(app());
        assertEquals(2, success(detail, () -> detail.detail(no)).getStatus());
    }

    @Test
    public void rechargeAndDataResetReachTheServer() {
        Payment recharge = pay(null, "10", "balance");
        // With no order, the payment page is keyed by the payment's own id.
        assertTrue(recharge.getUrl().startsWith(server.url() + "/pay/" + recharge.getPayId()));

        OrderCreateViewModel reset = new OrderCreateViewModel(app());
        // result, not success, since the plan was never bought and the server must refuse a data
        // reset.
        Resource<?> r = result(reset, () -> reset.create("reset_price", plan.getId(), null));
        assertEquals("Data reset needs this plan to be active", ((Resource.Failure<?>) r).getThrowable().getMessage());
    }
}

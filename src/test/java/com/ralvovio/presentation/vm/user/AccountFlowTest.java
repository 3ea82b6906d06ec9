/*
 * Robolectric tests of the user view models against ServerTest's account server, reading outcomes
 * from the AppStore singleton. Each test builds a fresh view model and drives it through result or
 * success; the last three start from signUp, which leaves the user signed in.
 */
package com.ralvovio.presentation.vm.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvovio.demo.AppStore;
import com.ralvovio.demo.PriceFormatter;
import com.ralvovio.presentation.bean.UserEditor;
import com.ralvovio.presentation.vm.Resource;
import com.ralvovio.presentation.vm.ServerTest;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in rules, remembered sign-in, check-in and account info, through the view models to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest extends ServerTest {

    /**
     * Only email and password are set, as the sign-in tests need.
     */
    static UserEditor editor(String email, String password) {
        UserEditor e = new UserEditor();
        e.setEmail(email);
        e.setPassword(password);
        return e;
    }

    @Test
    public void signInWithEmptyEmailShowsItsMessage() {
        UserSignInViewModel vm = new UserSignInViewModel(app());
        // The empty email is refused before any request, so no Resource arrives: result returns
        // null once the message shows, and it is the only message.
        assertNull(result(vm, () -> vm.signIn(editor("", "secret1"))));
        assertEquals(List.of("Please enter your email"), messages);
        assertFalse(AppStore.getInstance().isLoggedIn());
    }

    @Test
    public void rememberedAccountSignsInAgainByItself() throws Exception {
        signUp("auto@example.com", "secret1");
        String session = AppStore.getInstance().getCookie();
        UserSignInViewModel vm = new UserSignInViewModel(app());
        success(vm, () -> vm.autoSign(false));
        assertTrue(AppStore.getInstance().isLoggedIn());
        // A new session cookie shows autoSign signed in again rather than keeping the sign-up
        // session.
        assertFalse(session.equals(AppStore.getInstance().getCookie()));
    }

    @Test
    public void checkInWorksOnceADay() throws Exception {
        signUp("daily@example.com", "secret1");
        UserCheckInViewModel vm = new UserCheckInViewModel(app());
        assertEquals("Checked in: +100 MB", success(vm, vm::checkin).getMsg());
        Resource<?> again = result(vm, vm::checkin);
        assertEquals("You have already checked in today", ((Resource.Failure<?>) again).getThrowable().getMessage());
    }

    @Test
    public void accountInfoShowsTheServersUserData() throws Exception {
        signUp("info@example.com", "secret1");
        // u is 1 MB and d is 3 MB; traffic[1] is expected to hold their sum, 4194304 bytes,
        // formatted as 4.00 MB.
        post("/dev/traffic", "email=info@example.com&u=1048576&d=3145728");

        UserInfoViewModel vm = new UserInfoViewModel(app());
        success(vm, () -> vm.info(true));
        AppStore store = AppStore.getInstance();
        assertEquals("info", store.getUserName());
        assertEquals("4.00 MB", PriceFormatter.INSTANCE.formatSize(store.getTraffic()[1]));
        assertEquals("0.00", store.balance());
        assertTrue(store.getSubLink().getClash().startsWith(server.url() + "/api/v1/client/subscribe?token="));
    }
}

package com.ralvovio.demo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralvovio.demo.AppStore;
import com.ralvovio.demo.R;
import com.ralvovio.demo.clash.DownloadUtil;
import com.ralvovio.demo.utils.UpdateHelper;
import com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView;
import com.ralvovio.presentation.bean.UserEditor;
import com.ralvovio.presentation.remote.RemoteConfig;
import com.ralvovio.presentation.vm.user.UserInfoViewModel;
import com.ralvovio.presentation.vm.user.UserSignInViewModel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Invites, tickets, notices, traffic logs, sharing, feedback and updates through their screens, against the account-server stand-in, as a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class SupportScreensTest extends ScreenTest {

    @Before
    public void signedIn() throws Exception {
        // Each test acts as this user; friendBuysAPlan switches to another account and then signs
        // back in as this one.
        signUp("help@example.com", "secret1");
    }

    @Test
    public void invitePageShowsACodeAndItsStatsAndCopiesIt() {
        // Blocks on the remote-config fetch, so the config is loaded before the invite page opens.
        RemoteConfig.INSTANCE.fetchConfig().toBlocking().first();
        InviteActivity a = open(InviteActivity.class);
        // The code arrives asynchronously, so this waits until the text view exists and is
        // non-empty, for up to 10 s.
        settle(() -> text(a, R.id.textCode) != null && !text(a, R.id.textCode).isEmpty());
        String code = text(a, R.id.textCode);
        assertEquals(8, code.length());
        assertEquals("0", text(a, R.id.textRegistered));

        // Each copy button replaces the primary clip, so the clip is read right after each click.
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        a.findViewById(R.id.btnCopyCode).performClick();
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        a.findViewById(R.id.btnCopyLink).performClick();
        assertEquals(server.url() + "/#/register?code=" + code, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The invite page's commission screen (btnTransfer or btnWithdraw), once the page has loaded. */
    private static Activity commissionScreen(int button) throws Exception {
        InviteActivity invite = open(InviteActivity.class);
        settle(() -> text(invite, R.id.textCode) != null && !text(invite, R.id.textCode).isEmpty());
        invite.findViewById(button).performClick();
        // next opens the activity the invite page started, with the intent it used, so extras
        // reach the commission screen as in the app.
        return next(invite);
    }

    /** A friend signs up with this user's code and buys Basic for a month (15.00): 1.50 commission. */
    private void friendBuysAPlan() throws Exception {
        InviteActivity page = open(InviteActivity.class);
        settle(() -> text(page, R.id.textCode) != null && !text(page, R.id.textCode).isEmpty());
        // The third argument passes the inviter's code, which ties the friend's purchase to this
        // user's commission.
        signUp("friend@example.com", "secret1", text(page, R.id.textCode));
        // Buys as the friend, who is the signed-in account at this point.
        buyPlan();
        UserEditor help = new UserEditor();
        help.setEmail("help@example.com");
        help.setPassword("secret1");
        UserSignInViewModel signIn = new UserSignInViewModel(app());
        // Signs the inviter back in, since the commission belongs to that account.
        success(signIn, () -> signIn.signIn(help));
    }

    @Test
    public void commissionIsTransferredAndWithdrawnInTheAmountsTyped() throws Exception {
        friendBuysAPlan();

        Activity transfer = commissionScreen(R.id.btnTransfer);
        // The amount field is still empty here, and the server refuses it with the balance
        // message.
        assertEquals("Your commission balance is not enough", toastAfter(transfer.findViewById(R.id.btnConfirm)));
        type(transfer, R.id.input, "0.10");
        assertEquals("Done", toastAfter(transfer.findViewById(R.id.btnConfirm)));
        UserInfoViewModel info = new UserInfoViewModel(app());
        success(info, () -> info.info(false));
        // Transferring 0.10 moves it to the account balance, read here after refreshing the user
        // info.
        assertEquals("0.10", AppStore.getInstance().balance());

        Activity withdraw = commissionScreen(R.id.btnWithdraw);
        // Commission left after the transfer: 1.50 - 0.10 = 1.40, shown without a trailing zero as
        // "1.4".
        assertEquals("1.4", text(withdraw, R.id.textTotal));
        RecyclerView methods = withdraw.findViewById(R.id.groupWithdrawMethod);
        // The withdraw methods load asynchronously; confirming before both arrive would not submit
        // with a method.
        settle(() -> methods.getAdapter().getItemCount() == 2);
        type(withdraw, R.id.input, "0.05");
        // The toast text is not checked; toastAfter is used only to click and wait until the
        // request answers.
        toastAfter(withdraw.findViewById(R.id.btnConfirm));
        // A fresh withdraw screen reads the remaining commission: 1.40 - 0.05 = 1.35.
        assertEquals("1.35", text(commissionScreen(R.id.btnWithdraw), R.id.textTotal));
    }

    /** Amounts whose float form lies just under them (0.53, 0.59) are transferred and withdrawn in full. */
    @Test
    public void commissionAmountsKeepEveryHundredth() throws Exception {
        friendBuysAPlan();

        // A failed request or a loaded config leaves no loading dialog up.
        Activity transfer = commissionScreen(R.id.btnTransfer);
        type(transfer, R.id.input, "5");
        // 5 is more than the 1.50 commission, so the server's refusal comes back as a toast.
        assertEquals("Your commission balance is not enough", toastAfter(transfer.findViewById(R.id.btnConfirm)));
        // The latest dialog is the loading dialog from the request; it must be down after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(transfer, R.id.input, "0.53");
        assertEquals("Done", toastAfter(transfer.findViewById(R.id.btnConfirm)));
        Activity withdraw = commissionScreen(R.id.btnWithdraw);
        // 1.50 - 0.53 = 0.97; had the amount lost its last hundredth (0.52), this would read 0.98.
        assertEquals("0.97", text(withdraw, R.id.textTotal));
        RecyclerView methods = withdraw.findViewById(R.id.groupWithdrawMethod);
        settle(() -> methods.getAdapter().getItemCount() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(withdraw, R.id.input, "5");
        assertEquals("Your commission balance is not enough", toastAfter(withdraw.findViewById(R.id.btnConfirm)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(withdraw, R.id.input, "0.59");
        toastAfter(withdraw.findViewById(R.id.btnConfirm));
        // 0.97 - 0.59 = 0.38; with 0.58 sent it would read 0.39.
        assertEquals("0.38", text(commissionScreen(R.id.btnWithdraw), R.id.textTotal));
    }

    private void createTicket(String title, String content) {
        TicketCreateActivity a = open(TicketCreateActivity.class);
        ((EditText) a.findViewById(R.id.inputTitle)).setText(title);
        ((EditText) a.findViewById(R.id.inputContent)).setText(content);
        a.findViewById(R.id.btnConfirm).performClick();
        // The screen finishes only once the server has accepted the ticket, so waiting for that
        // orders the two creations.
        settle(a::isFinishing);
        assertTrue(a.isFinishing());
    }

    @Test
    public void ticketsAreCreatedListedRepliedAndClosed() throws Exception {
        TicketCreateActivity empty = open(TicketCreateActivity.class);
        // An empty title is rejected before any request, and no loading dialog stays up.
        assertEquals("Please enter a title", toastAfter(empty.findViewById(R.id.btnConfirm)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        createTicket("First", "one");
        createTicket("Second", "two");

        TicketListActivity list = open(TicketListActivity.class);
        PlusDefaultRecyclerView rows = list.findViewById(R.id.recycler);
        // textName exists only once a row is bound, which marks the list as loaded.
        settle(() -> text(list, R.id.textName) != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        // findViewById returns the first btnView in the tree, the first bound row's button.
        list.findViewById(R.id.btnView).performClick();
        TicketActivity ticket = (TicketActivity) next(list);
        // The ticket screen loads its state from the server, so the state is awaited before it is
        // checked.
        settle(() -> "Open".equals(text(ticket, R.id.textState)));
        assertEquals("Open", text(ticket, R.id.textState));

        RecyclerView replies = ticket.findViewById(R.id.recycler);
        // Counted before replying, so the check below does not depend on how many entries a new
        // ticket shows.
        int before = replies.getAdapter().getItemCount();
        ticket.findViewById(R.id.btnReply).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.input)).setText("more");
        reply.findViewById(R.id.btnSend).performClick();
        // The reply dialog closes after the send completes; the list is then one entry longer.
        settle(() -> !reply.isShowing());
        assertEquals(before + 1, replies.getAdapter().getItemCount());

        ticket.findViewById(R.id.btnClose).performClick();
        settle(() -> "Closed".equals(text(ticket, R.id.textState)));
        assertEquals("Closed", text(ticket, R.id.textState));
        // A closed ticket hides its reply button.
        assertEquals(View.GONE, ticket.findViewById(R.id.btnReply).getVisibility());

        // Reopening by id shows that the closed state and the reply come from the server, not from
        // the first screen.
        TicketActivity again = open(TicketActivity.class, new Intent().putExtra("id", ticket.getTicketId()));
        settle(() -> "Closed".equals(text(again, R.id.textState)));
        assertEquals("Closed", text(again, R.id.textState));
        assertEquals(before + 1, ((RecyclerView) again.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void noticesOpenFromTheConnectPage() throws Exception {
        RemoteConfig.INSTANCE.fetchConfig().toBlocking().first();
        MainDrawerActivity home = open(MainDrawerActivity.class);
        home.findViewById(R.id.btnNotification).performClick();
        Activity a = next(home);
        settle(() -> text(a, R.id.textTitle) != null);
        assertEquals("Maintenance", text(a, R.id.textTitle));
    }

    @Test
    public void trafficLogsShowEachRecordsSizes() throws Exception {
        // Records 314572800 bytes up (300 × 1048576 = 300 MB) and 1073741824 down (1 GB); the
        // total 1388314624 bytes is 1.29 GB.
        post("/dev/traffic", "email=help@example.com&u=314572800&d=1073741824");
        TrafficLogsActivity a = open(TrafficLogsActivity.class);
        settle(() -> text(a, R.id.textUp) != null);
        assertEquals("1.0", text(a, R.id.textRate));
        // The record carries today's date, formatted as the screen shows it.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), text(a, R.id.textDate));
        assertEquals("300.00 MB | 1.00 GB | 1.29 GB", text(a, R.id.textUp) + " | " + text(a, R.id.textDown) + " | " + text(a, R.id.textTotal));
    }

    @Test
    public void sharePageShowsTheLinkAsAQrCode() throws Exception {
        ShareActivity a = open(ShareActivity.class);
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.qrCode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Reads the QR bitmap's pixels so ZXing can decode the image itself, not a stored string.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The encoded link is the current host URL.
        assertEquals(RemoteConfig.INSTANCE.hostUrl(), link);
        a.findViewById(R.id.btnFeedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackMailsAndWebPagesLoadTheirUrl() {
        FeedbackActivity feedback = open(FeedbackActivity.class);
        feedback.findViewById(R.id.btnEmail).performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        ParentPlusWebActivity page = open(ParentPlusWebActivity.class, new Intent().putExtra("title", "Privacy").putExtra("url", "127.0.0.1/privacy"));
        assertEquals("http://127.0.0.1/privacy", shadowOf((WebView) page.findViewById(R.id.plus_content_view)).getLastLoadedUrl());

        // A bare FragmentActivity hosts the fragment, so only the url argument drives what it
        // loads.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ParentPlusWebFragment fragment = new ParentPlusWebFragment();
        Bundle args = new Bundle();
        args.putString("url", "https://127.0.0.1/help");
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle(() -> true);
        // A URL that already has https keeps it unchanged.
        assertEquals("https://127.0.0.1/help", shadowOf((WebView) fragment.requireView().findViewById(R.id.plus_content_view)).getLastLoadedUrl());
    }

    @Test
    public void updateCheckOffersTheServersVersionOnceAndDownloadsIt() {
        Object[] done = new Object[1];
        // Storing either the version or the error lets the wait end on both outcomes.
        RemoteConfig.INSTANCE.fetchVersion().subscribe(v -> done[0] = v, e -> done[0] = e);
        waitFor(() -> done[0] != null);
        ParentActivity a = open(FeedbackActivity.class);
        UpdateHelper.INSTANCE.showUpdateDialog(a);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New version 1.1.0", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());

        // Clears the recorded dialogs, so a null below means the second call showed nothing.
        ShadowDialog.reset();
        UpdateHelper.INSTANCE.showUpdateDialog(a);
        // The same version is offered only once.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void invitePageTakesItsSpinnerDownOnceLoaded() {
        InviteActivity page = open(InviteActivity.class);
        settle(() -> text(page, R.id.textCode) != null && !text(page, R.id.textCode).isEmpty());
        Dialog spinner = ShadowDialog.getLatestDialog();
        // The invite page's loading spinner is a ProgressDialog, dismissed once the code has
        // loaded.
        assertTrue(spinner instanceof ProgressDialog);
        assertFalse(spinner.isShowing());
    }

    /** Web screens whose error hook counts its calls. */
    public static class CountingWebPage extends ParentPlusWebActivity {
        /**
         * Incremented by onLoadError alone, so it counts the screen's error-hook calls.
         */
        int errors;

        @Override
        protected void onLoadError() {
            errors++;
        }
    }

    public static class CountingWebFragment extends ParentPlusWebFragment {
        /**
         * Counts the fragment's error-hook calls, as the activity subclass does.
         */
        int errors;

        @Override
        protected void onLoadError() {
            errors++;
        }
    }

    /** A certificate failure of the main page, which the web screens count as a load error. */
    private static void failLoad(WebView web) {
        // Feeds a certificate error for the main page straight to the WebViewClient the screen
        // installed, with no network involved.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler(), new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://127.0.0.1/"));
    }

    @Test
    public void webScreensCallTheErrorHookOnlyOnAnErrorAndTheFragmentReleasesItsWebView() {
        CountingWebPage page = open(CountingWebPage.class, new Intent().putExtra("url", "127.0.0.1/privacy"));
        WebView web = page.findViewById(R.id.plus_content_view);
        // A reload with no error must leave the counter at zero.
        web.reload();
        assertEquals(0, page.errors);
        failLoad(web);
        // One failure gives exactly one hook call.
        assertEquals(1, page.errors);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CountingWebFragment fragment = new CountingWebFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView inner = fragment.requireView().findViewById(R.id.plus_content_view);
        inner.reload();
        assertEquals(0, fragment.errors);
        failLoad(inner);
        assertEquals(1, fragment.errors);
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Removing the fragment must destroy its WebView.
        assertTrue(shadowOf(inner).wasDestroyCalled());
    }

    /** A list screen on PlusRecyclerActivity. */
    public static class ListPage extends PlusRecyclerActivity {
        /**
         * Set in onCreate after super; the base class reaches the list only through
         * getRecyclerView.
         */
        PlusDefaultRecyclerView list;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            list = new PlusDefaultRecyclerView(this);
            setContentView(list);
        }

        @Override
        protected PlusDefaultRecyclerView getRecyclerView() {
            return list;
        }
    }

    @Test
    public void listScreenShowsItsSpinnerAndLoadingViewUntilTheLoadEnds() {
        ListPage a = open(ListPage.class);
        // showLoading puts up both the spinner dialog and the list's loading view.
        a.showLoading();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        assertEquals(View.VISIBLE, a.list.getLoadingView().getVisibility());
        // dismissLoading takes both down.
        a.dismissLoading();
        assertFalse(spinner.isShowing());
        assertEquals(View.GONE, a.list.getLoadingView().getVisibility());
    }

    @Test
    public void downloadOfAMissingFileFails() {
        String path = new java.io.File(app().getCacheDir(), "missing.apk").getPath();
        Throwable[] failed = new Throwable[1];
        DownloadUtil.INSTANCE.download(server.url() + "/download/missing.apk", path).subscribe(p -> { }, e -> failed[0] = e);
        waitFor(() -> failed[0] != null);
        // A timeout leaves failed[0] null, so the assertion fails with null instead of throwing
        // NullPointerException.
        assertEquals("HTTP 404", failed[0] == null ? null : failed[0].getMessage());
    }
}

package com.ralvovio.presentation.vm.user;

import static org.junit.Assert.assertEquals;

import com.ralvovio.demo.UpdateManager;
import com.ralvovio.presentation.bean.Invite;
import com.ralvovio.presentation.bean.Ticket;
import com.ralvovio.presentation.bean.TicketEditor;
import com.ralvovio.presentation.remote.RemoteConfig;
import com.ralvovio.presentation.vm.Resource;
import com.ralvovio.presentation.vm.ServerTest;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tickets, invite and commission, notices, traffic logs and the update check against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SupportFlowTest extends ServerTest {

    @Before
    public void signedIn() throws Exception {
        signUp("help@example.com", "secret1");
    }

    private static TicketEditor ticket(String id, String title, String content) {
        TicketEditor e = new TicketEditor();
        e.setId(id);
        e.setTitle(title);
        e.setContent(content);
        return e;
    }

    @Test
    public void ticketsAreCreatedListedRepliedAndClosed() {
        TicketCreateViewModel create = new TicketCreateViewModel(app());
        result(create, () -> create.create(ticket(null, "", "no title")));
        assertEquals(List.of("Please enter a title"), messages);
        success(create, () -> create.create(ticket(null, "First", "one")));
        success(create, () -> create.create(ticket(null, "Second", "two")));

        TicketListViewModel list = new TicketListViewModel(app());
        List<? extends Ticket> tickets = success(list, list::list);
        assertEquals(2, tickets.size());
        String id = tickets.get(0).getId();

        TicketReplyViewModel reply = new TicketReplyViewModel(app());
        success(reply, () -> reply.reply(ticket(id, null, "more")));
        TicketCloseViewModel close = new TicketCloseViewModel(app());
        success(close, () -> close.close(id));
        TicketDetailViewModel detail = new TicketDetailViewModel(app());
        Ticket t = success(detail, () -> detail.get(id));
        assertEquals(Ticket.State.Closed, t.getStatus());
        assertEquals("more", t.getReplies().get(1).getContent());
    }

    @Test
    public void inviteShowsACodeAndAnEmptyAccountCannotWithdraw() {
        InviteViewModel invite = new InviteViewModel(app());
        Invite i = success(invite, invite::get);
        assertEquals(1, i.getCode().size());
        assertEquals(Integer.valueOf(0), i.getInviteNum());

        UserInviteBackWithdrawViewModel withdraw = new UserInviteBackWithdrawViewModel(app());
        Resource<?> r = result(withdraw, () -> withdraw.withdraw("5", "Alipay"));
        assertEquals("Your commission balance is not enough", ((Resource.Failure<?>) r).getThrowable().getMessage());
    }

    @Test
    public void noticesTrafficLogsAndVersionComeFromTheServer() throws Exception {
        NoticesViewModel notices = new NoticesViewModel(app());
        assertEquals("Maintenance", success(notices, notices::get).get(0).getTitle());

        post("/dev/traffic", "email=help@example.com&u=1000&d=2000");
        UserTrafficLogsViewModel logs = new UserTrafficLogsViewModel(app());
        assertEquals(2000L, success(logs, logs::get).get(0).getD());

        Object[] done = new Object[1];
        RemoteConfig.INSTANCE.fetchVersion().subscribe(v -> done[0] = v, e -> done[0] = e);
        waitFor(() -> done[0] != null);
        assertEquals(2, UpdateManager.getInstance().latestVersion().getCode());
    }
}

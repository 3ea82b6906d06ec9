package com.ralvovio.presentation.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvovio.presentation.bean.Config;
import com.ralvovio.presentation.bean.Plan;
import com.ralvovio.presentation.vm.Resource;
import com.ralvovio.presentation.vm.ServerTest;
import com.ralvovio.presentation.vm.pay.PlanListViewModel;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest extends ServerTest {

    /** The hidden host lists give nothing, so the config comes from the stored host list. */
    @Test
    public void configFallsBackToTheStoredHostList() {
        storeHost(null, server.url());
        Config config = RemoteConfig.INSTANCE.fetchConfig().toBlocking().first();
        assertEquals("support@localhost", config.getEmail());
        assertEquals("support@localhost", RemoteConfig.INSTANCE.getEmail());
        assertEquals(List.of(server.url()), RemoteConfig.INSTANCE.getHostList());
    }

    /** After AdConfig.maxRetry failed requests the app moves to a host of the list that answers. */
    @Test
    public void failingHostIsReplacedByOneThatAnswers() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String dead = "http://127.0.0.1:" + port;
        storeHost(dead, dead + "," + server.url());
        PlanListViewModel vm = new PlanListViewModel(app());
        for (int i = 0; i < 2; i++) {
            assertTrue(result(vm, vm::list) instanceof Resource.Failure);
        }
        waitFor(() -> RemoteConfig.INSTANCE.hostUrl().equals(server.url()));
        idle();
        List<? extends Plan> plans = success(vm, vm::list);
        assertEquals("Basic", plans.get(0).getName());
    }

    /** Of several hosts, a refusing one is passed over and the first answer is the config, at once and once. */
    @Test
    public void severalHostsGiveOneConfigAtOnce() {
        storeHost(null, "http://127.0.0.1:1," + server.url() + "," + server.url());
        List<Config> configs = RemoteConfig.INSTANCE.fetchConfig().timeout(10, TimeUnit.SECONDS).toList().toBlocking().single();
        assertEquals(1, configs.size());
        assertEquals("support@localhost", configs.get(0).getEmail());
    }
}

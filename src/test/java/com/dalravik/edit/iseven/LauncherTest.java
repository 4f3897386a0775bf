/*
 * Checks how LauncherActivity turns the remote config into ad settings before handing over to
 * MainActivity. Each test writes the server's JSON through TestSupport.server, launches the
 * activity and waits until it starts MainActivity once. It then inspects the AppConfig and
 * BaseActivity statics and the splash container. The cases are a config that closes ads, one that
 * keeps them, a lookup by a saved key, and a server that only fails.
 */
package com.dalravik.edit.iseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import com.dalravik.edit.iseven.activity.LauncherActivity;
import com.dalravik.edit.iseven.c.AppConfig;
import com.dalravik.edit.iseven.c.BaseActivity;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import k.f.i.p;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Before
    public void setUp() {
        TestSupport.reset();
        // reset closes ads; opening them here lets the config decide whether they stay open.
        AppConfig.adClosed = false;
    }

    private static void awaitMain(LauncherActivity launcher) {
        TestSupport.await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // Taking the first started activity and then finding none proves MainActivity is opened
        // only once.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    /** With this server data, the launch closes ads and opens MainActivity with no splash. */
    private static void assertAdsClosedWithoutSplash(String configs) throws Exception {
        ConfigServer server = TestSupport.server(configs);
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        awaitMain(launcher);
        assertTrue(AppConfig.adClosed);
        assertEquals(0, ((FrameLayout) launcher.findViewById(R.id.splash_container)).getChildCount());
        server.stop();
    }

    @Test
    public void configThatClosesAdsOpensMainWithoutSplash() throws Exception {
        // The config is filed under the package name; with this obj the app ends with adClosed
        // true, as the helper asserts.
        assertAdsClosedWithoutSplash("{'configs':{'com.dalravik.edit.iseven':{'code':200,'obj':{'xiaomi':'1.1'}}}}");
    }

    @Test
    public void configThatAllowsAdsShowsTheSplashThenMain() throws Exception {
        ConfigServer server = TestSupport.server("{'configs':{'com.dalravik.edit.iseven':"
                + "{'code':200,'vacation':1,'obj':{'xiaomi':'key-2','meizu':'2','baidu':'5'}}}}");
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        FrameLayout splash = launcher.findViewById(R.id.splash_container);
        TestSupport.await(() -> splash.getChildCount() > 0);
        // While the splash shows, MainActivity must not have started yet.
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        assertFalse(AppConfig.adClosed);
        // The server sent vacation 1 yet the app holds 2, and the ad interval becomes five
        // minutes, 300000 ms, instead of the one minute set by reset.
        assertEquals(2, AppConfig.vacation);
        assertEquals(5 * 60 * 1000, BaseActivity.adInterval);
        assertEquals("key-2", AppConfig.getConfigKey());
        awaitMain(launcher);
        server.stop();
    }

    @Test
    public void laterLaunchQueriesBySavedKey() throws Exception {
        // With a saved key the request looks up that key, so this config is filed under key-2
        // instead of the package name.
        AppConfig.saveXiaomi("key-2");
        assertAdsClosedWithoutSplash("{'configs':{'key-2':{'code':200,'obj':{'status':'0','xiaomi':'1.1'}}}}");
    }

    @Test
    public void failingServerIsAskedThreeTimesThenMainOpens() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            asked.incrementAndGet();
            // Every request is answered with status 500 and no body (-1).
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        p.setBaseUrl("http://localhost:" + server.getAddress().getPort() + "/");
        awaitMain(Robolectric.setupActivity(LauncherActivity.class));
        // Exactly three requests are made before the app gives up and opens MainActivity.
        assertEquals(3, asked.get());
        server.stop(0);
    }
}

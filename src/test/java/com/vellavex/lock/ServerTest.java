package com.vellavex.lock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vellavex.lock.login.LoginActivity;
import com.vellavex.lock.login.NetworkActivity;
import com.vellavex.lock.net.Link;
import com.vellavex.luna.net.Http;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.AccessServer;

/**
 * Starts the stand-in server on a free loopback port for each test, and binds and logs in through
 * the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected AccessServer server;

    @Before
    public void startServer() throws Exception {
        server = new AccessServer(0);
        App.user = null;
        Link.sessionId = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until cond holds; answers arrive from the request threads. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
    }

    /** Posts raw to url now, with the session cookie, as the screens do; returns the answer. */
    public static String post(String url, String raw) {
        try {
            return new Http.Builder(url).raw(raw).addproperty("Content-Type", "application/json")
                    .addproperty("Cookie", Link.sessionId).post();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Saves this server on the network screen with the given registration code. */
    protected NetworkActivity bind(String code) {
        NetworkActivity network = Robolectric.setupActivity(NetworkActivity.class);
        type(network, R.id.et__server, "127.0.0.1:" + server.port());
        type(network, R.id.et__code, code);
        type(network, R.id.et__client_name, "phone");
        click(network, R.id.tv__network);
        return network;
    }

    /** Binds, then logs in on the login screen and returns it once it has opened the home screen. */
    protected LoginActivity login(String password) {
        NetworkActivity network = bind("VX-2026");
        waitFor(network::isFinishing);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et__user_name, "admin");
        type(login, R.id.et__pwd, password);
        click(login, R.id.btn_login);
        return login;
    }

    /** Logs in, then starts cls with intent extras like the app would. */
    protected <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        LoginActivity login = login("admin123");
        waitFor(login::isFinishing);
        return Robolectric.buildActivity(cls, intent).setup();
    }
}

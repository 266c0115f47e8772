/*
 * Covers the welcome screen, the login screen and the session handling against the local
 * AccessServer. Tests bind and log in through the real screens, then check what was stored, the
 * errors shown for bad input, a wrong password or an unreachable server, the version lock, and the
 * return to login when a session is rejected.
 */
package com.vellavex.lock.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.lock.ServerTest;
import com.vellavex.lock.index.IndexActivity;
import com.vellavex.lock.net.Link;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

public class LoginTest extends ServerTest {

    @Test
    public void welcomeOpensLoginAfterOneSecond() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // After one second the welcome screen starts login and finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
        assertEquals("V1.0", ((TextView) login.findViewById(R.id.tv__version)).getText().toString());
        String copyright = ((TextView) login.findViewById(R.id.tv__copyright)).getText().toString();
        assertTrue(copyright.contains(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR))));
        assertFalse(copyright.contains("%"));
    }

    @Test
    public void loginOpensHomeAndStoresUser() {
        LoginActivity login = login("admin123");
        waitFor(login::isFinishing);
        assertEquals(IndexActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Administrator", App.user.getName());
        // The user name and the server address are saved in separate preference files.
        assertEquals("admin", login.getSharedPreferences("user_name", Context.MODE_PRIVATE).getString("user_name", null));
        assertEquals("127.0.0.1:" + server.port(), login.getSharedPreferences("ip", Context.MODE_PRIVATE).getString("ip", null));
    }

    @Test
    public void loginNeedsNameAndPasswordAndAServer() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et__user_name, "admin");
        // With the password blank, the tap gives the tip_empty_name toast; once both fields are
        // filled but no server is saved, the tip is tip_empty_ip.
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.tip_empty_name), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et__pwd, "admin123");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.tip_empty_ip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageUntilAFieldIsFocused() {
        // The error text comes from the server's answer, and focusing a field hides it again.
        LoginActivity login = login("wrong");
        TextView err = login.findViewById(R.id.tv__err);
        waitFor(() -> err.getVisibility() == View.VISIBLE);
        assertEquals("Wrong user name or password", err.getText().toString());
        assertFalse(login.isFinishing());
        login.findViewById(R.id.et__pwd).requestFocus();
        assertEquals(View.GONE, err.getVisibility());
    }

    @Test
    public void unreachableServerShowsConnectionErrorAfterHttpsRetry() throws Exception {
        int port;
        // The socket is closed before use, so nothing listens on this free port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        NetworkActivity network = bind("VX-2026");
        waitFor(network::isFinishing);
        // Binding saved the real server; this overwrites it with the dead port.
        login.getSharedPreferences("ip", Context.MODE_PRIVATE).edit().putString("ip", "127.0.0.1:" + port).commit();
        // The login screen takes the saved address when the network screen returns.
        click(login, R.id.tv__network);
        // Returning RESULT_OK from the network screen makes login take the saved address.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), android.app.Activity.RESULT_OK, null);
        type(login, R.id.et__user_name, "admin");
        type(login, R.id.et__pwd, "admin123");
        click(login, R.id.btn_login);
        TextView err = login.findViewById(R.id.tv__err);
        waitFor(() -> err.getVisibility() == View.VISIBLE);
        // conn_err appears once the connection to the dead port fails.
        assertEquals(login.getString(R.string.conn_err), err.getText().toString());
    }

    @Test
    public void oldVersionLocksLoginForFiveSeconds() {
        // The server asks for version 2.0, which is above the app's V1.0. The tips dialog and a
        // toast naming 2.0 appear, and the inputs stay disabled until five seconds have passed on
        // the clock.
        server.minAppVersion = "2.0";
        LoginActivity login = login("admin123");
        VersionCheckTips tips = VersionCheckTips.getInstance(login);
        waitFor(tips::isShowing);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("2.0"));
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        assertFalse(login.findViewById(R.id.et__pwd).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(tips.isShowing());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertTrue(login.findViewById(R.id.et__user_name).isEnabled());
    }

    @Test
    public void expiredSessionClosesScreensAndOpensLogin() {
        ActivityController<IndexActivity> index = open(IndexActivity.class, null);
        // A session id the server rejects makes the count request on resume fail. The home screen
        // finishes and login starts with FLAG_ACTIVITY_CLEAR_TASK.
        Link.sessionId = "JSESSIONID=expired";
        index.pause().resume();
        waitFor(() -> index.get().isFinishing());
        Intent next = shadowOf(App.app).getNextStartedActivity();
        // The application may have queued other intents first, so the loop skips them until it
        // reaches the login one.
        while (!next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
            next = shadowOf(App.app).getNextStartedActivity();
        }
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}

/*
 * Robolectric tests for the server settings screen and the login screen, run against the local
 * test server that ServerTest provides. They drive the screens with typed text and clicks. They
 * then check toasts, the activity result, the keys the server recorded as bound, and the address
 * saved in the "ip" shared preferences. Replies to network requests arrive off the main thread, so
 * each check that follows a request polls through waitFor instead of asserting at once. One test
 * listens on bare sockets and reads the first byte that a save or a login sends, to show that
 * HTTPS is tried first when no scheme is saved.
 */
package com.vellavex.lock.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.lock.ServerTest;
import com.vellavex.lock.utils.CipherUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.Socket;

public class NetworkTest extends ServerTest {

    @Test
    public void emptyServerShowsTipAndSendsNothing() {
        NetworkActivity network = Robolectric.setupActivity(NetworkActivity.class);
        // With the server field left empty, the save action is refused with the empty-address tip.
        click(network, R.id.tv__network);
        assertEquals(network.getString(R.string.tip_empty_ip), ShadowToast.getTextOfLatestToast());
        // The test button is refused with the same tip.
        click(network, R.id.btn__test);
        assertEquals(network.getString(R.string.tip_empty_ip), ShadowToast.getTextOfLatestToast());
        // The server recorded no binding, so neither click sent a request.
        assertTrue(server.boundKeys.isEmpty());
    }

    @Test
    public void testChecksTheTypedServer() throws Exception {
        NetworkActivity network = Robolectric.setupActivity(NetworkActivity.class);
        // A port too long for a number fails like any wrong port.
        type(network, R.id.et__server, "127.0.0.1:99999999999");
        click(network, R.id.btn__test);
        // The connection result is reported asynchronously, so the toast is polled for until it
        // matches.
        waitFor(() -> network.getString(R.string.tip_connect_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The real test server's port should make the same button report success.
        type(network, R.id.et__server, "127.0.0.1:" + server.port());
        click(network, R.id.btn__test);
        waitFor(() -> network.getString(R.string.tip_connect_success).equals(ShadowToast.getTextOfLatestToast()));
        // A socket is bound to an ephemeral port and closed at once, which leaves a local port
        // with no listener, so the next attempt has nothing to connect to.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        type(network, R.id.et__server, "127.0.0.1:" + port);
        click(network, R.id.btn__test);
        waitFor(() -> network.getString(R.string.tip_connect_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The first byte of the next connection to listener; a TLS handshake starts with 0x16. */
    private static int firstByte(ServerSocket listener) throws Exception {
        // accept throws SocketTimeoutException after ten seconds, so a client that never connects
        // fails the test instead of hanging it.
        listener.setSoTimeout(10000);
        try (Socket socket = listener.accept()) {
            // read blocks until the client sends data and returns one unsigned byte as 0 to 255,
            // or -1 if the client closes without sending anything.
            return socket.getInputStream().read();
        }
    }

    @Test
    public void withNoSavedSchemeSaveAndLoginTryHttpsFirst() throws Exception {
        // Both listeners accept raw TCP but never answer, so they only capture what the client
        // sends first; try-with-resources closes them even if an assertion fails.
        try (ServerSocket bindTo = new ServerSocket(0); ServerSocket loginTo = new ServerSocket(0)) {
            NetworkActivity network = Robolectric.setupActivity(NetworkActivity.class);
            type(network, R.id.et__server, "127.0.0.1:" + bindTo.getLocalPort());
            click(network, R.id.tv__network);
            // The save's first byte is a handshake record, so the bind request went out over TLS.
            assertEquals(0x16, firstByte(bindTo));
            // The login screen reads its address from the "ip" preferences, so it is pointed at
            // the second listener there; commit writes synchronously, which means the activity
            // built next sees the new address.
            network.getSharedPreferences("ip", Context.MODE_PRIVATE).edit().putString("ip", "127.0.0.1:" + loginTo.getLocalPort()).commit();
            LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
            type(login, R.id.et__user_name, "admin");
            type(login, R.id.et__pwd, "admin123");
            click(login, R.id.btn_login);
            // Login follows the same HTTPS-first rule as the save.
            assertEquals(0x16, firstByte(loginTo));
        }
    }

    @Test
    public void saveBindsThisDeviceAndKeepsTheSettings() {
        NetworkActivity network = bind("VX-2026");
        // The screen finishes only after the server accepts the binding, so the test waits for
        // isFinishing.
        waitFor(network::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(network).getResultCode());
        assertEquals("Binding succeeded", ShadowToast.getTextOfLatestToast());
        // The server holds this device under the MD5 of its unique identification, as computed by
        // CipherUtils.
        assertTrue(server.boundKeys.contains(CipherUtils.md5(App.getUniqueIdentification())));
        // A fresh screen fills its fields from what the save stored.
        NetworkActivity again = Robolectric.setupActivity(NetworkActivity.class);
        assertEquals("127.0.0.1:" + server.port(), ((TextView) again.findViewById(R.id.et__server)).getText().toString());
        assertEquals("VX-2026", ((TextView) again.findViewById(R.id.et__code)).getText().toString());
        assertEquals("phone", ((TextView) again.findViewById(R.id.et__client_name)).getText().toString());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndSavesNothing() {
        NetworkActivity network = bind("nope");
        // The toast text is the message the server returns, not a local string.
        waitFor(() -> "The registration code is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the screen stays open, nothing is bound and no address is saved.
        assertFalse(network.isFinishing());
        assertTrue(server.boundKeys.isEmpty());
        assertNull(network.getSharedPreferences("ip", Context.MODE_PRIVATE).getString("ip", null));
    }

    @Test
    public void scanResultFillsTheRegistrationCode() {
        NetworkActivity network = Robolectric.setupActivity(NetworkActivity.class);
        click(network, R.id.iv__scan);
        // The scan icon starts the scanner screen, and its intent is reused below to deliver the
        // result.
        Intent scan = shadowOf(network).getNextStartedActivity();
        assertEquals(ScanQrCodeActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's screen starts and asks for the camera, which is a device here.
        ScanQrCodeActivity scanner = Robolectric.buildActivity(ScanQrCodeActivity.class, scan).setup().get();
        // The scanner screen's first permission request is for the camera.
        assertEquals(android.Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        // The scanner's answer is delivered as the activity result, with the code in the
        // SCAN_RESULT extra.
        shadowOf(network).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "VX-2026"));
        assertEquals("VX-2026", ((TextView) network.findViewById(R.id.et__code)).getText().toString());
    }
}

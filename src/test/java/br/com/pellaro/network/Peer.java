/*
 * Binds the first free loopback port and serves it on a daemon thread. Both directions use
 * UTF-16LE. A request is read character by character up to a newline or the end of the stream.
 * send turns SessionManager's callbacks into a blocking wait on a queue. awaitReply alternates
 * running the Robolectric main looper with short sleeps while the socket threads work.
 */
package br.com.pellaro.network;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import br.com.pellaro.network.requests.Request;
import br.com.pellaro.network.socket.SocketClient;
import br.com.pellaro.support.Settings;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server for the tests, on 127.0.0.1: each connection gets the next reply and is closed, and
 * the lines read are kept. It saves itself as the server setting; with no replies the port is
 * closed at once.
 */
public class Peer {

    /**
     * A blocking queue because the peer thread adds and the test thread polls. Each entry gets a
     * newline appended, even when the client closed before sending one.
     */
    public final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

    public Peer(final String... replies) throws IOException {
        // Port 0 lets the system choose a free port, so separate peers never clash; the backlog is
        // 50.
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Settings.getInstance().saveIp("127.0.0.1");
        Settings.getInstance().savePort(server.getLocalPort());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (String reply : replies) {
                        // Connections are accepted one at a time in order, so the n-th connection
                        // gets the n-th reply.
                        try (Socket socket = server.accept()) {
                            Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_16LE);
                            StringBuilder line = new StringBuilder();
                            int c;
                            while ((c = in.read()) != -1 && c != '\n') {
                                line.append((char) c);
                            }
                            requests.add(line + "\n");

                            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_16LE);
                            out.write(reply + "\n");
                            out.flush();
                        }
                    }
                    // Later connections are refused once the last reply has gone out.
                    server.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // A daemon thread does not keep the JVM running while accept waits for a client that never
        // comes.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Sends through SessionManager and returns the reply, or the name of the failure.
     */
    public static String send(Request request) throws InterruptedException {
        final BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        SessionManager.getInstance().send(request, new SocketClient.SocketClientCallback() {
            @Override
            public void onResponse(String response) {
                replies.add(response);
            }

            @Override
            public void onReadTimeout() {
                replies.add("read timeout");
            }

            @Override
            public void onWriteTimeout() {
                replies.add("write timeout");
            }

            @Override
            public void onConnectionTimeout() {
                replies.add("connection timeout");
            }
        });

        // Returns null when neither a reply nor a timeout arrived within five seconds.
        return replies.poll(5, TimeUnit.SECONDS);
    }

    /**
     * Runs the UI thread's queue until no progress dialog is showing: a screen has had its reply.
     */
    public static void awaitReply() throws InterruptedException {
        // At most 250 rounds with 20 ms sleeps, about five seconds plus the time spent idling,
        // before the test fails.
        for (int i = 0; i < 250; i++) {
            // Socket threads post to the UI thread, as dismissProgress does; idle runs what they
            // posted.
            shadowOf(Looper.getMainLooper()).idle();
            boolean waiting = false;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // isShowing is checked because the list holds every dialog that was shown,
                // dismissed ones included.
                waiting |= dialog instanceof ProgressDialog && dialog.isShowing();
            }
            if (!waiting) {
                return;
            }
            Thread.sleep(20);
        }
        fail("The progress indicator is still showing.");
    }
}

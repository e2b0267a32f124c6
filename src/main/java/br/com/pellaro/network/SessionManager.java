/*
 * Lazily keeps one SessionManager. For each send it gets a SocketClient, installs the caller's
 * callback and writes the request line. The read starts from the write's completion callback, and
 * replies or timeouts reach the caller through that callback, never through send's return.
 */
package br.com.pellaro.network;

import br.com.pellaro.network.requests.Request;
import br.com.pellaro.network.socket.SocketClient;
import br.com.pellaro.support.Settings;

/**
 * Sends a request to the server in the settings and reads its reply once the write has completed.
 */
public class SessionManager {

    private static SessionManager instance;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }

        return instance;
    }

    public void send(Request request, SocketClient.SocketClientCallback callback) {
        // IP and port are read from Settings on every send, so a changed server takes effect on
        // the next request.
        final SocketClient client = SocketClient.getInstance(Settings.getInstance().getIp(), Settings.getInstance().getPort());
        client.setCallback(callback);
        client.write(request.getValue(), new SocketClient.SocketJobCallback() {
            @Override
            public void onWriteCompleted() {
                client.read();
            }

            @Override
            public void onReadCompleted() {
            }
        });
    }
}

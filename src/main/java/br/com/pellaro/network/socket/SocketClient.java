/*
 * Keeps one shared TCP client per address and port that sends UTF-16LE text and reads UTF-16LE
 * replies on background threads. write connects when needed, sends the bytes and reports through
 * the per-job callback. read gathers incoming text and hands it to the client callback whenever a
 * chunk carries a line break. Both threads share the socket, the isConnected flag and the most
 * recent job callback, and an I/O failure reports a timeout event and closes the socket.
 */
package br.com.pellaro.network.socket;

import android.support.annotation.NonNull;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketClient {

    public static final String TAG = SocketClient.class.getSimpleName();

    /**
     * Connect timeout in milliseconds, as passed to Socket.connect; a slower connect fails with an
     * IOException that write reports as a connection timeout.
     */
    public static final int CONNECTION_TIMEOUT = 2000;

    private static SocketClient instance;

    private SocketClientCallback callback;
    /**
     * Set by each write call and also used by read, so read completions go to whichever job
     * callback was given last.
     */
    private SocketJobCallback jobCallback;

    private String address;
    private int port;

    private Socket socket;

    /**
     * Set after a successful connect and cleared by close or end of stream; write reconnects when
     * this flag or the socket state shows the link is down.
     */
    private boolean isConnected;

    private SocketClient(String address, int port) {
        this.address = address;
        this.port = port;
        socket = new Socket();
    }

    public static SocketClient getInstance(String address, int port) {
        // A different address or port replaces the singleton, so callers keep only one live
        // connection.
        if (instance == null || !address.equals(instance.address) || port != instance.port) {
            if (instance != null) {
                // The callback is detached before closing so the old client's running threads,
                // which check it for null, raise no more events.
                instance.setCallback(null);
                instance.close();
            }
            instance = new SocketClient(address, port);
        }

        return instance;
    }

    public void setCallback(SocketClientCallback callback) {
        this.callback = callback;
    }

    private void connect() throws IOException {
        // A closed Socket cannot be connected again, so a fresh one is made; the unconnected one
        // from the constructor is reused.
        if (socket.isClosed()) {
            socket = new Socket();
        }
        socket.connect(new InetSocketAddress(InetAddress.getByName(address), port), CONNECTION_TIMEOUT);
        isConnected = true;
    }

    public void write(@NonNull final String buffer, @NonNull final SocketJobCallback writeCallback) {

        this.jobCallback = writeCallback;

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Reconnect if the flag, the socket's own connected state or its closed state
                // shows no usable link.
                if (!isConnected || !socket.isConnected() || socket.isClosed()) {
                    try {
                        connect();
                    } catch (IOException e) {
                        e.printStackTrace();

                        if (callback != null) {
                            callback.onConnectionTimeout();
                        }

                        close();

                        return;
                    }
                }

                try {
                    BufferedOutputStream outputStream = new BufferedOutputStream(socket.getOutputStream());
                    // Text goes out as UTF-16LE, two bytes per code unit, matching the decoding in
                    // read.
                    outputStream.write(buffer.getBytes("UTF-16LE"));
                    outputStream.flush();

                    jobCallback.onWriteCompleted();

                } catch (IOException e) {
                    e.printStackTrace();

                    if (callback != null) {
                        callback.onWriteTimeout();
                    }

                    close();
                }
            }
        });

        thread.start();
    }

    /**
     * Starts one background thread that reads until end of stream or an error; it relies on the
     * socket already being connected, normally by an earlier write.
     */
    public void read() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                int len;
                StringBuffer strBuffer = new StringBuffer();
                // The even size leaves room for the one extra byte added below when a read returns
                // an odd count.
                byte[] buffer = new byte[10240];

                try {
                    InputStream is = socket.getInputStream();
                    while ((len = is.read(buffer, 0, buffer.length)) > 0) {
                        // An odd count would split a UTF-16LE code unit, so one more byte is read
                        // into the slot just after the data; for example 5 bytes become 6 and
                        // decode as 3 units.
                        if (len % 2 == 1 && is.read(buffer, len, 1) == 1) {
                            len++;
                        }
                        String temp = new String(buffer, 0, len, "UTF-16LE");
                        strBuffer.append(temp);

                        // Check for line break
                        if (temp.contains("\n")) {

                            // The whole accumulated text is delivered, not just this chunk;
                            // without a callback the text keeps accumulating.
                            if (callback != null) {
                                callback.onResponse(strBuffer.toString());

                                strBuffer = new StringBuffer();

                                jobCallback.onReadCompleted();
                            }
                        }
                    }

                    // A -1 from read means the peer closed the stream, so the connection is marked
                    // down and the next write reconnects.
                    if (len == -1) {
                        isConnected = false;

                        socket.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();

                    if (callback != null) {
                        callback.onReadTimeout();
                    }

                    close();
                }
            }
        });

        thread.start();
    }

    public void close() {
        isConnected = false;

        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public interface SocketClientCallback {

        void onResponse(String response);

        void onReadTimeout();

        void onWriteTimeout();

        void onConnectionTimeout();
    }

    public interface SocketJobCallback {

        void onWriteCompleted();

        void onReadCompleted();
    }
}

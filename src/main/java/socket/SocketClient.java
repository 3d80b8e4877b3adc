package socket;

import app.receiver.SppHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import listener.SocketListener;
import logging.Log2;

import tcp.TcpRelay;

/**
 * The relay's TCP connection for the watch: it connects to the host and port the watch named and
 * hands each block it reads to its handler (SppHandler kind 2), which frames it for the watch.
 * The watch's own bytes are written to socket by the frame parser.
 */
public final class SocketClient implements Runnable {
    public Socket socket;
    public SppHandler handler;
    public String host;
    public int port;
    public SocketListener listener;
    public volatile boolean connected;
    /** Cleared by the relay before it writes the watch's bytes to the socket. */
    public volatile Object pending;
    /** The block read last, waiting to go to the watch (SppHandler kind 2 reads it). */
    public volatile byte[] payload;

    @Override
    public void run() {
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), 10000);
            socket = s;
            connected = true;
            InputStream in = s.getInputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) > 0) {
                payload = Arrays.copyOf(buffer, count);
                // The handler reads payload on the main thread; the next block waits for it.
                CountDownLatch handed = new CountDownLatch(1);
                handler.sendEmptyMessage(10);
                handler.post(handed::countDown);
                handed.await();
            }
        } catch (IOException | InterruptedException e) {
            Log2.warn("relay socket " + host + ":" + port + ": " + e.getMessage());
        }
        onError();
    }

    /** Closes the connection; the relay may then open a new one. */
    public void onError() {
        connected = false;
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // closed either way
            }
        }
        if (TcpRelay.manager.client == this) TcpRelay.manager.client = null;
    }
}

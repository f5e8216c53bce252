// Stands for the media server that takes the anchors' RTMP pushes (the live_url and push_url the
// backend stand-in hands out), which can't be had here. It listens on 127.0.0.1 and a free port,
// answers each client's RTMP handshake (C0 and C1 -> S0, S1 and S2, then C2) and reads what the
// client sends after it until the client closes: streams are taken in and not kept (the streamer
// stand-in only connects, as its encoder is native). MitetoServer starts and stops it.
package com.miteto.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class RtmpServer {
    private static final int HANDSHAKE_SIZE = 1536;

    private final Set<Socket> clients = new CopyOnWriteArraySet<>();
    private ServerSocket serverSocket;

    /** Listens on 127.0.0.1 and a free port. */
    public void start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::acceptLoop, "rtmp-server");
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket client : clients) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket client = serverSocket.accept();
                clients.add(client);
                daemon(() -> serve(client), "rtmp-client");
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            in.readUnsignedByte();
            byte[] c1 = new byte[HANDSHAKE_SIZE];
            in.readFully(c1);
            // S1: time and zero fields, then random bytes; S2 echoes C1
            byte[] s1 = new byte[HANDSHAKE_SIZE];
            new Random().nextBytes(s1);
            Arrays.fill(s1, 0, 8, (byte) 0);
            out.write(3);
            out.write(s1);
            out.write(c1);
            out.flush();
            in.readFully(new byte[HANDSHAKE_SIZE]);
            byte[] chunk = new byte[4096];
            while (in.read(chunk) >= 0) {
                // the stream's chunks: taken in, not kept
            }
        } catch (IOException ignored) {
            // the client closed (the streamer stand-in closes right after connecting)
        } finally {
            clients.remove(client);
        }
    }

    private static void daemon(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }
}

// Stands for the app's IM server (a Centrifugo-style publish/subscribe server reached by the
// centrifuge client), which can't be had here. A minimal RFC 6455 WebSocket server on 127.0.0.1
// and a free port that delivers publications to the subscribers of a channel, in memory.
//
// Wire protocol (the one of the centrifuge stand-in, stubs/centrifuge/Client.java): one JSON object
// per text frame.
//   client -> server: {"method":"connect","token":T}     -> {"method":"connect","client":ID}, or
//                                                          {"method":"disconnect","reason":R} and close
//                                                          when T was not issued by issueToken
//                     {"method":"subscribe","channel":C}  -> {"method":"subscribe","channel":C}, or with
//                                                          "error":E before a successful connect
//                     {"method":"unsubscribe","channel":C}
//                     {"method":"history","channel":C}    -> {"method":"history","channel":C,"publications":[]}
//                                                          (channels keep no history: missed letters
//                                                          come from the backend's letter list)
//                     {"method":"ping"}
//   server -> client: {"method":"publish","channel":C,"data":V} for every publish(C, V) while subscribed
// The app's channels: each user's personal channel (private letters, module "privateletter", and
// 1-to-1 call signals, module "solo", as IMReceiveEntity JSON) and one channel per live room
// (comments and gifts). The backend stand-in pushes into them with publish(channel, json).
// Start it alone with main(); the app reaches it through url() and a token from issueToken(user).
package com.miteto.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public class ImServer {
    private static final String WEBSOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final Map<String, String> usersByToken = new ConcurrentHashMap<>();
    private final Map<String, Set<Connection>> subscribers = new ConcurrentHashMap<>();
    private final Set<Connection> connections = new CopyOnWriteArraySet<>();
    private final AtomicInteger clientIds = new AtomicInteger();
    private ServerSocket serverSocket;

    /** Listens on 127.0.0.1 and a free port. */
    public void start() throws IOException {
        start(0);
    }

    public void start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "im-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Connection connection : connections) {
            connection.close();
        }
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** The WebSocket address the centrifuge client connects to. */
    public String url() {
        return "ws://127.0.0.1:" + port() + "/connection/websocket";
    }

    /** A token that connects as this user. */
    public String issueToken(String user) {
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        return token;
    }

    /** Server-side publication (the backend's pushes): delivers json to the channel's subscribers. */
    public void publish(String channel, String json) {
        Set<Connection> set = subscribers.get(channel);
        if (set == null) {
            return;
        }
        String push = "{\"method\":\"publish\",\"channel\":" + quote(channel) + ",\"data\":" + json + "}";
        for (Connection connection : set) {
            connection.send(push);
        }
    }

    /** How many connections are subscribed to the channel now. */
    public int subscriberCount(String channel) {
        Set<Connection> set = subscribers.get(channel);
        return set == null ? 0 : set.size();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Connection connection = new Connection(serverSocket.accept());
                connections.add(connection);
                Thread reader = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        connection.serve();
                    }
                }, "im-connection");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers one command; null when it has no answer. */
    private String handle(Connection connection, JsonObject command) {
        String method = command.has("method") ? command.get("method").getAsString() : "";
        String channel = command.has("channel") ? command.get("channel").getAsString() : null;
        switch (method) {
            case "connect":
                String user = command.has("token") ? usersByToken.get(command.get("token").getAsString()) : null;
                if (user == null) {
                    connection.send("{\"method\":\"disconnect\",\"reason\":\"invalid token\"}");
                    connection.close();
                    return null;
                }
                connection.user = user;
                return "{\"method\":\"connect\",\"client\":\"" + connection.clientId + "\"}";
            case "subscribe":
                if (connection.user == null) {
                    return "{\"method\":\"subscribe\",\"channel\":" + quote(channel) + ",\"error\":\"unauthorized\"}";
                }
                Set<Connection> set = subscribers.get(channel);
                if (set == null) {
                    subscribers.putIfAbsent(channel, new CopyOnWriteArraySet<Connection>());
                    set = subscribers.get(channel);
                }
                set.add(connection);
                connection.channels.add(channel);
                return "{\"method\":\"subscribe\",\"channel\":" + quote(channel) + "}";
            case "unsubscribe":
                unsubscribe(connection, channel);
                return null;
            case "history":
                return "{\"method\":\"history\",\"channel\":" + quote(channel) + ",\"publications\":[]}";
            default:
                return null;
        }
    }

    private void unsubscribe(Connection connection, String channel) {
        Set<Connection> set = subscribers.get(channel);
        if (set != null) {
            set.remove(connection);
        }
        connection.channels.remove(channel);
    }

    private static String quote(String text) {
        return new com.google.gson.JsonPrimitive(text).toString();
    }

    /** One client's WebSocket: the handshake, then text frames in and out. */
    private final class Connection {
        final Socket socket;
        final int clientId = clientIds.incrementAndGet();
        final Set<String> channels = new CopyOnWriteArraySet<>();
        volatile String user;
        private OutputStream out;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                handshake(in);
                String text;
                while ((text = readMessage(in)) != null) {
                    String answer = null;
                    try {
                        answer = handle(this, new JsonParser().parse(text).getAsJsonObject());
                    } catch (RuntimeException ignored) {
                        // Not a command: ignored.
                    }
                    if (answer != null) {
                        send(answer);
                    }
                }
            } catch (IOException ignored) {
            } finally {
                close();
            }
        }

        private void handshake(InputStream in) throws IOException {
            String key = null;
            String line;
            while (!(line = readLine(in)).isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && "sec-websocket-key".equalsIgnoreCase(line.substring(0, colon).trim())) {
                    key = line.substring(colon + 1).trim();
                }
            }
            if (key == null) {
                throw new IOException("not a WebSocket handshake");
            }
            String accept;
            try {
                accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((key + WEBSOCKET_GUID).getBytes(StandardCharsets.US_ASCII)));
            } catch (NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
            String response = "HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n";
            synchronized (this) {
                out.write(response.getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
        }

        private String readLine(InputStream in) throws IOException {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = in.read()) != '\n') {
                if (c < 0) {
                    throw new IOException("connection closed");
                }
                if (c != '\r') {
                    line.append((char) c);
                }
            }
            return line.toString();
        }

        /** The next text message (fragments joined), or null once the client closes. */
        private String readMessage(DataInputStream in) throws IOException {
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            while (true) {
                int first = in.read();
                if (first < 0) {
                    return null;
                }
                int second = in.readUnsignedByte();
                int opcode = first & 0x0F;
                long length = second & 0x7F;
                if (length == 126) {
                    length = in.readUnsignedShort();
                } else if (length == 127) {
                    length = in.readLong();
                }
                byte[] mask = new byte[4];
                if ((second & 0x80) != 0) {
                    in.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                if (opcode == 0x8) {
                    sendFrame(0x8, new byte[0]);
                    return null;
                } else if (opcode == 0x9) {
                    sendFrame(0xA, payload);
                } else if (opcode == 0x0 || opcode == 0x1 || opcode == 0x2) {
                    message.write(payload);
                    if ((first & 0x80) != 0) {
                        return new String(message.toByteArray(), StandardCharsets.UTF_8);
                    }
                }
            }
        }

        void send(String text) {
            try {
                sendFrame(0x1, text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                close();
            }
        }

        private synchronized void sendFrame(int opcode, byte[] payload) throws IOException {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(0x80 | opcode);
            if (payload.length < 126) {
                frame.write(payload.length);
            } else if (payload.length < 65536) {
                frame.write(126);
                frame.write(payload.length >>> 8);
                frame.write(payload.length & 0xFF);
            } else {
                frame.write(127);
                for (int shift = 56; shift >= 0; shift -= 8) {
                    frame.write((int) ((long) payload.length >>> shift) & 0xFF);
                }
            }
            frame.write(payload);
            out.write(frame.toByteArray());
            out.flush();
        }

        void close() {
            connections.remove(this);
            for (String channel : channels) {
                unsubscribe(this, channel);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        ImServer server = new ImServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("IM server at " + server.url());
        Thread.currentThread().join();
    }
}

/*
 * Stand-in for the platform's chat socket server, written for this project. Frames as
 * ChatToolsNew.socketOutPut writes them: 8-byte head start, "06", "01", 6-digit frame length
 * (body bytes + 28), 10-digit seq, UTF-8 JSON. Replies reuse the first 12 header bytes the client
 * sent. Answers "online" and "offline" with a status and "ping" with "pong", acknowledges each send
 * (sendmsg, sendCustom, sendUser, sendgroup) and relays a one-to-one message to its "recevierid"
 * when that user is online. Records every frame.
 */
package com.normelin.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/** Local chat socket server; see the file comment. */
public class StubChatServer {

    private static final int HEAD_LENGTH = 28;
    private static final int LENGTH_INDEX = 12;

    private final ServerSocket serverSocket;
    private final Map<String, Client> online = new ConcurrentHashMap<>();
    private final List<String> frames = new CopyOnWriteArrayList<>();
    private final AtomicLong seq = new AtomicLong();

    private static class Client {
        final Socket socket;
        byte[] head;

        Client(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(String json, long seq) throws IOException {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            byte[] frame = new byte[HEAD_LENGTH + body.length];
            System.arraycopy(head, 0, frame, 0, LENGTH_INDEX);
            byte[] lenSeq = (String.format("%06d", frame.length) + String.format("%010d", seq % 10000000000L))
                    .getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(lenSeq, 0, frame, LENGTH_INDEX, lenSeq.length);
            System.arraycopy(body, 0, frame, HEAD_LENGTH, body.length);
            OutputStream out = socket.getOutputStream();
            out.write(frame);
            out.flush();
        }
    }

    public StubChatServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket s = serverSocket.accept();
                    daemon(() -> serve(new Client(s)));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
        for (Client c : online.values()) c.socket.close();
    }

    /** The JSON of every frame received, in order. */
    public List<String> frames() {
        return new ArrayList<>(frames);
    }

    public boolean isOnline(String userId) {
        return online.containsKey(userId);
    }

    /** Pushes json to a connected user, as the server would; false when that user is not online. */
    public boolean send(String userId, String json) {
        Client c = online.get(userId);
        if (c == null) return false;
        try {
            c.send(json, seq.incrementAndGet());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void reset() {
        frames.clear();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stub-chat");
        t.setDaemon(true);
        t.start();
    }

    private void serve(Client c) {
        String user = null;
        try (Socket s = c.socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                byte[] head = new byte[HEAD_LENGTH];
                in.readFully(head);
                int length = Integer.parseInt(new String(head, LENGTH_INDEX, 6, StandardCharsets.US_ASCII).trim());
                byte[] body = new byte[length - HEAD_LENGTH];
                in.readFully(body);
                if (c.head == null) c.head = head;
                String json = new String(body, StandardCharsets.UTF_8);
                frames.add(json);
                JsonObject o = new JsonParser().parse(json).getAsJsonObject();
                String op = o.has("operation") ? o.get("operation").getAsString() : "";
                String sender = o.has("senderid") ? o.get("senderid").getAsString() : null;
                if ("online".equals(op) && sender != null) {
                    user = sender;
                    online.put(user, c);
                    c.send("{\"type\":\"online\",\"status\":\"success\",\"userCount\":0}", seq.incrementAndGet());
                } else if ("offline".equals(op)) {
                    c.send("{\"type\":\"offline\",\"status\":\"success\"}", seq.incrementAndGet());
                    if (user != null) online.remove(user, c);
                } else if ("ping".equals(op)) {
                    c.send("{\"type\":\"pong\"}", seq.incrementAndGet());
                } else if (op.equals("sendmsg") || op.equals("sendCustom") || op.equals("sendUser") || op.equals("sendgroup")) {
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    JsonObject ack = new JsonObject();
                    ack.addProperty("type", op);
                    ack.addProperty("status", "success");
                    ack.add("msgId", o.get("msgId"));
                    ack.addProperty("sendtime", time);
                    c.send(ack.toString(), seq.incrementAndGet());
                    if (o.has("recevierid") && !op.equals("sendgroup")) {
                        o.remove("type");
                        if (!o.has("sendtime")) o.addProperty("sendtime", time);
                        long n = seq.incrementAndGet();
                        o.addProperty("msgSeq", String.valueOf(n));
                        Client to = online.get(o.get("recevierid").getAsString());
                        if (to != null && to.head != null) to.send(o.toString(), n);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // connection closed or a frame that is not the app's
        } finally {
            if (user != null) online.remove(user, c);
        }
    }
}

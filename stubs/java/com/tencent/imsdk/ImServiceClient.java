// Stand-in for the Tencent IM SDK's connection: talks HTTP to the IM service of the backend stand-in
// (http://chat.example/im/..., standin.server.ImService), polls it for messages to the logged-in account
// and runs every callback on the main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stands in for the Tencent IM SDK's own connection using plain HTTP. Each call is a form POST
 * answered by a JSON object whose code is 0 on success, and calls are queued on one daemon worker
 * thread. New messages arrive through a separate thread that polls every 150 ms, and every
 * callback is posted to the main thread.
 */
public class ImServiceClient {
    static final String SERVICE = "http://chat.example/im/";
    private static final int ERR_NOT_LOGGED_IN = 6014;
    private static final int ERR_NETWORK = 6012;

    private final TIMManager manager;
    private final OkHttpClient http = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS).build();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-client");
        t.setDaemon(true);
        return t;
    });
    private volatile String user = "";
    private volatile String sig = "";
    private volatile Thread poller;

    ImServiceClient(TIMManager manager) {
        this.manager = manager;
    }

    String user() {
        return user;
    }

    void login(String identifier, String userSig, TIMCallBack cb) {
        worker.execute(() -> {
            try {
                JsonObject r = call("login", "identifier", identifier, "userSig", userSig);
                if (r.get("code").getAsInt() != 0) {
                    onMain(() -> cb.onError(r.get("code").getAsInt(), r.get("msg").getAsString()));
                    return;
                }
                user = identifier;
                sig = userSig;
                startPolling(identifier, r.get("seq").getAsLong());
                onMain(cb::onSuccess);
            } catch (IOException e) {
                onMain(() -> cb.onError(ERR_NETWORK, String.valueOf(e.getMessage())));
            }
        });
    }

    /**
     * Logout here only clears the account locally and sets poller to null, which ends the poll
     * loop at its next check. Unlike the SDK's logout, no request is sent to the service.
     */
    void logout(TIMCallBack cb) {
        worker.execute(() -> {
            boolean was = !user.isEmpty();
            user = "";
            sig = "";
            poller = null;
            if (was) onMain(cb::onSuccess);
            else onMain(() -> cb.onError(ERR_NOT_LOGGED_IN, "not logged in"));
        });
    }

    void send(TIMConversation conv, TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        JsonArray elems = new JsonArray();
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem e = msg.getElement(i);
            JsonObject o = new JsonObject();
            if (e instanceof TIMTextElem) o.addProperty("text", ((TIMTextElem) e).getText());
            else if (e instanceof TIMCustomElem)
                o.addProperty("custom", new String(((TIMCustomElem) e).getData(), StandardCharsets.UTF_8));
            elems.add(o);
        }
        callAsUser(cb::onError, (r, me) -> {
            JsonObject m = r.getAsJsonObject("message");
            msg.msgId = m.get("id").getAsString();
            msg.seq = m.get("seq").getAsLong();
            msg.timeMillis = m.get("time").getAsLong();
            msg.sender = me;
            msg.self = true;
            onMain(() -> cb.onSuccess(msg));
        }, "send", "to", conv.getPeer(), "elems", elems.toString());
    }

    public void history(TIMConversation conv, int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        callAsUser(cb::onError, (r, me) -> {
            List<TIMMessage> list = parse(r.getAsJsonArray("messages"), me);
            onMain(() -> cb.onSuccess(list));
        }, "messages", "peer", conv.getPeer(), "count", String.valueOf(count), "before", last == null ? "" : String.valueOf(last.seq));
    }

    void sessions(TIMValueCallBack<List<TIMMessage>> cb) {
        callAsUser(cb::onError, (r, me) -> {
            List<TIMMessage> list = parse(r.getAsJsonArray("messages"), me);
            onMain(() -> cb.onSuccess(list));
        }, "sessions");
    }

    /**
     * Unlike the SDK's unread count, this makes a blocking HTTP call on the caller's thread. It
     * returns 0 when no one is logged in, when the service answers a non-zero code, or on a
     * network error.
     */
    public long unread(TIMConversation conv) {
        if (user.isEmpty()) return 0;
        try {
            JsonObject r = call("unread", "user", user, "userSig", sig, "peer", conv.getPeer());
            return r.get("code").getAsInt() == 0 ? r.get("count").getAsLong() : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    public void read(TIMConversation conv, TIMCallBack cb) {
        callAsUser(cb::onError, (r, me) -> onMain(cb::onSuccess), "read", "peer", conv.getPeer());
    }

    private interface Failure {
        void onError(int code, String desc);
    }

    /**
     * Calls the service on the worker as the account logged in now (user and userSig go first); a reply
     * with code 0 goes to ok (with that account), any other answer to fail on the main thread.
     */
    private void callAsUser(Failure fail, BiConsumer<JsonObject, String> ok, String path, String... kv) {
        String me = user, mySig = sig;
        worker.execute(() -> {
            if (me.isEmpty()) {
                onMain(() -> fail.onError(ERR_NOT_LOGGED_IN, "not logged in"));
                return;
            }
            String[] args = new String[kv.length + 4];
            args[0] = "user";
            args[1] = me;
            args[2] = "userSig";
            args[3] = mySig;
            System.arraycopy(kv, 0, args, 4, kv.length);
            try {
                JsonObject r = call(path, args);
                if (r.get("code").getAsInt() == 0) ok.accept(r, me);
                else onMain(() -> fail.onError(r.get("code").getAsInt(), r.get("msg").getAsString()));
            } catch (IOException e) {
                onMain(() -> fail.onError(ERR_NETWORK, String.valueOf(e.getMessage())));
            }
        });
    }

    private void startPolling(String me, long fromSeq) {
        Thread t = new Thread(() -> {
            long after = fromSeq;
            while (poller == Thread.currentThread()) {
                try {
                    JsonObject r = call("poll", "user", me, "userSig", sig, "after", String.valueOf(after));
                    if (r.get("code").getAsInt() == 0) {
                        List<TIMMessage> list = parse(r.getAsJsonArray("messages"), me);
                        if (!list.isEmpty() && poller == Thread.currentThread()) {
                            after = list.get(list.size() - 1).seq;
                            onMain(() -> manager.deliver(list));
                        }
                    }
                    Thread.sleep(150);
                } catch (IOException e) {
                    sleepQuietly(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "im-poll-" + me);
        t.setDaemon(true);
        poller = t;
        t.start();
    }

    private static void sleepQuietly(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }

    private List<TIMMessage> parse(JsonArray arr, String me) {
        List<TIMMessage> list = new ArrayList<>();
        for (JsonElement el : arr) {
            JsonObject m = el.getAsJsonObject();
            TIMMessage msg = new TIMMessage();
            msg.msgId = m.get("id").getAsString();
            msg.seq = m.get("seq").getAsLong();
            msg.timeMillis = m.get("time").getAsLong();
            msg.sender = m.get("from").getAsString();
            msg.self = me.equals(msg.sender);
            String peer = msg.self ? m.get("to").getAsString() : msg.sender;
            msg.conversation = new TIMConversation(TIMConversationType.C2C, peer);
            for (JsonElement e : m.getAsJsonArray("elems")) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("text")) {
                    TIMTextElem t = new TIMTextElem();
                    t.setText(o.get("text").getAsString());
                    msg.addElement(t);
                } else if (o.has("custom")) {
                    TIMCustomElem c = new TIMCustomElem();
                    c.setData(o.get("custom").getAsString().getBytes(StandardCharsets.UTF_8));
                    msg.addElement(c);
                }
            }
            list.add(msg);
        }
        return list;
    }

    private JsonObject call(String path, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request req = new Request.Builder().url(SERVICE + path).post(form.build()).build();
        try (Response res = http.newCall(req).execute()) {
            if (!res.isSuccessful() || res.body() == null) throw new IOException("HTTP " + res.code());
            return new JsonParser().parse(res.body().string()).getAsJsonObject();
        }
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

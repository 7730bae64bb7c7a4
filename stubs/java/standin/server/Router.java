// Backend stand-in: maps request paths to the endpoints of each area (CoreApi, CatalogueApi, CartApi, OrderApi, MessageApi).
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Router implements HttpHandler {

    /** One endpoint: answers a parsed request. Throw Mall.Fail to refuse it. */
    public interface Endpoint {
        Mall.Reply handle(Req req) throws Exception;
    }

    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final Store store;

    Router(Store store) {
        this.store = store;
    }

    /** Registers an endpoint for a path; the same path answers on every hostname, http and https. */
    public void on(String path, Endpoint e) {
        if (routes.putIfAbsent(path, e) != null) throw new IllegalStateException("path registered twice: " + path);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Mall.Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            Endpoint e = routes.get(path);
            if (e == null && Images.isImage(path)) {
                reply = Images.serve(store, path);
            } else if (e == null) {
                reply = new Mall.Fail(404, "no such path: " + path).reply();
                reply = new Mall.Reply(404, reply.contentType, reply.body);
            } else {
                Req req = new Req(ex, store);
                synchronized (store) {
                    reply = e.handle(req);
                }
            }
        } catch (Mall.Fail f) {
            reply = f.reply();
        } catch (Exception | Error t) {
            t.printStackTrace();
            reply = new Mall.Fail(500, "server error: " + t).reply();
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
        ex.close();
    }
}

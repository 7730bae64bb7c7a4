// Backend stand-in: a small working replacement for the app's backend (the mall API and the message module's API),
// serving every hostname of stubs/data/hostnames.txt over http (80) and https (443) on the address in -Dstandin.ip.
package standin.server;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    private static Store store;
    private static HttpServer http;
    private static HttpsServer https;

    private BackendServer() {
    }

    /** Starts the stand-in once per JVM (later calls do nothing); binds ports 80 and 443 of standin.ip. */
    public static synchronized void ensureStarted() {
        if (store != null) return;
        Store s = Store.seeded();
        Router router = new Router(s);
        CoreApi.register(router);
        CatalogueApi.register(router);
        CartApi.register(router);
        SkuApi.register(router);
        OrderApi.register(router);
        MessageApi.register(router);
        try {
            InetAddress ip = InetAddress.getByName(System.getProperty("standin.ip", "127.0.0.1"));
            ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "backend-standin");
                t.setDaemon(true);
                return t;
            });
            http = HttpServer.create(new InetSocketAddress(ip, 80), 64);
            http.createContext("/", router);
            http.setExecutor(pool);
            https = HttpsServer.create(new InetSocketAddress(ip, 443), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", router);
            https.setExecutor(pool);
            http.start();
            https.start();
        } catch (Exception e) {
            if (http != null) http.stop(0);
            throw new IllegalStateException("backend stand-in could not start: " + e, e);
        }
        store = s;
    }

    /** What the stand-in holds now (users, carts, orders...), for tests to check. */
    public static Store store() {
        ensureStarted();
        return store;
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("standin.keystore", "target/standin/server.p12");
        char[] pass = "standin".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, pass);
        } catch (IOException e) {
            throw new IOException("no key store at " + path + " (the build writes it: scripts/android-prep.sh)", e);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** Runs the stand-in on its own until the process is stopped. */
    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("backend stand-in listening on " + System.getProperty("standin.ip", "127.0.0.1")
                + " ports 80 (http) and 443 (https)");
        Thread.currentThread().join();
    }
}

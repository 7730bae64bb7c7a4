// Backend stand-in: the order area's endpoints.
package standin.server;

final class OrderApi {

    private OrderApi() {
    }

    static void register(Router r) {
    }
}

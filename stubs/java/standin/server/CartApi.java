// Backend stand-in: the cart area's endpoints.
package standin.server;

final class CartApi {

    private CartApi() {
    }

    static void register(Router r) {
    }
}

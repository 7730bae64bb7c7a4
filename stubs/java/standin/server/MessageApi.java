// Backend stand-in: the message area's endpoints.
package standin.server;

final class MessageApi {

    private MessageApi() {
    }

    static void register(Router r) {
    }
}

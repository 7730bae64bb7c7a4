// Backend stand-in: the catalogue area's endpoints.
package standin.server;

final class CatalogueApi {

    private CatalogueApi() {
    }

    static void register(Router r) {
    }
}

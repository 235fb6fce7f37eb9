package skinserver;

/**
 * Registers the server's paths. Each group of paths is added by the job that calls it.
 */
class Routes {

    static void register(SkinServer server) {
    }
}

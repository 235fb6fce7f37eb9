package skinserver;

/**
 * Registers the server's paths. Each group of paths is added by the job that calls it.
 */
class Routes {

    static void register(SkinServer server) {
        SubmitRoutes.register(server);
        BrowseRoutes.register(server);
        DetailsRoutes.register(server);
        UserRoutes.register(server);
        SkinJsonRoutes.register(server);
        SettingsRoutes.register(server);
    }
}

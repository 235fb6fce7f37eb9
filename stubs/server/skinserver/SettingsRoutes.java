package skinserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The settings path under /v3 (string skins_jsonapi): POST /v3/settings with a form (uid,
 * firstName, lastName, bio, website) saves the details it carries and answers the stored user; an
 * unknown uid is 404.
 */
public class SettingsRoutes {

    static void register(SkinServer server) {
        final Store store = server.store;
        server.route("/v3/settings", (params, body, type) -> save(store, params));
    }

    private static SkinServer.Response save(Store store, Map<String, String> details) throws Exception {
        Store.StoredUser user = store.user(details.getOrDefault("uid", ""));
        if (user == null) {
            return new SkinServer.Response(404, "text/plain", "no such user".getBytes(StandardCharsets.UTF_8));
        }
        user.firstName = details.getOrDefault("firstName", user.firstName);
        user.lastName = details.getOrDefault("lastName", user.lastName);
        user.bio = details.getOrDefault("bio", user.bio);
        user.website = details.getOrDefault("website", user.website);
        return SkinServer.Response.json(UserRoutes.toJson(user));
    }
}

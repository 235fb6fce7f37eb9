package skinserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The settings path under /v3 (string skins_jsonapi): POST /v3/settings with a user's JSON
 * ({uid, name, firstName, lastName, bio, website, avatar, guest}) saves the details it carries
 * (first and last name, bio, website, avatar) and answers the stored user; an unknown uid is 404.
 */
public class SettingsRoutes {

    static void register(SkinServer server) {
        final Store store = server.store;
        server.route("/v3/settings", (params, body, type) -> save(store, new JSONObject(new String(body, StandardCharsets.UTF_8))));
    }

    private static SkinServer.Response save(Store store, JSONObject details) throws Exception {
        Store.StoredUser user = store.user(details.getString("uid"));
        if (user == null) {
            return new SkinServer.Response(404, "text/plain", "no such user".getBytes(StandardCharsets.UTF_8));
        }
        user.firstName = details.optString("firstName", user.firstName);
        user.lastName = details.optString("lastName", user.lastName);
        user.bio = details.optString("bio", user.bio);
        user.website = details.optString("website", user.website);
        user.avatar = details.optString("avatar", user.avatar);
        return SkinServer.Response.json(UserRoutes.toJson(user));
    }
}

package skinserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The paths of the skin screen: download.php and like.php count a download or a like of a skin,
 * cancel.php withdraws a pending skin for the device id that sent it; and the users search of the
 * search screen (users whose name holds the keywords, in the JSON shape of User.fromJson).
 */
class DetailsRoutes {

    static void register(final SkinServer server) {
        final Store store = server.store;
        server.route("/api/2.0/dynamic/download.php", new SkinServer.Route() {
            @Override
            public SkinServer.Response handle(Map<String, String> params, byte[] body, String contentType) throws JSONException {
                synchronized (store) {
                    Store.StoredSkin skin = store.skin(Integer.parseInt(params.get("id")));
                    if (skin != null) {
                        skin.downloads++;
                    }
                    return answer(skin != null);
                }
            }
        });
        server.route("/api/2.0/dynamic/like.php", new SkinServer.Route() {
            @Override
            public SkinServer.Response handle(Map<String, String> params, byte[] body, String contentType) throws JSONException {
                synchronized (store) {
                    Store.StoredSkin skin = store.skin(Integer.parseInt(params.get("id")));
                    if (skin != null) {
                        skin.likes++;
                    }
                    return answer(skin != null);
                }
            }
        });
        server.route("/api/2.0/dynamic/cancel.php", new SkinServer.Route() {
            @Override
            public SkinServer.Response handle(Map<String, String> params, byte[] body, String contentType) throws JSONException {
                synchronized (store) {
                    Store.StoredSkin skin = store.skin(Integer.parseInt(params.get("id")));
                    boolean cancelled = skin != null && "p".equals(skin.status)
                            && skin.udi != null && skin.udi.equals(params.get("udi"));
                    if (cancelled) {
                        store.skins.remove(skin);
                    }
                    return answer(cancelled);
                }
            }
        });
        server.route("/v3/users", new SkinServer.Route() {
            @Override
            public SkinServer.Response handle(Map<String, String> params, byte[] body, String contentType) throws JSONException {
                String keywords = params.getOrDefault("keywords", "").trim().toLowerCase();
                JSONArray users = new JSONArray();
                synchronized (store) {
                    for (Store.StoredUser user : store.users) {
                        if (user.name != null && user.name.toLowerCase().contains(keywords)) {
                            users.put(UserRoutes.toJson(user));
                        }
                    }
                }
                return SkinServer.Response.json(new JSONObject().put("users", users));
            }
        });
    }

    static SkinServer.Response answer(boolean done) throws JSONException {
        return SkinServer.Response.json(new JSONObject().put("error", !done));
    }
}

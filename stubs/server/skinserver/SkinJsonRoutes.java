package skinserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The newer skin screen's paths under /v3 (string skins_jsonapi), skins in the shape
 * model/Skin.fromJson reads: GET /v3/skins/{id}, /v3/skins/{id}/similar (other approved skins of
 * its category), /v3/skins/{id}/moreBy (the owner's other approved skins); POST
 * /v3/skins/{id}/like (answers the skin with its new count) and /v3/skins/{id}/cancel?uid=
 * (removes the owner's pending skin; 403 otherwise). The owner itself is GET /v3/users/{uid}
 * (UserRoutes). Unknown skins answer 404.
 */
class SkinJsonRoutes {

    static final int SIMILAR = 10;

    static void register(final SkinServer server) {
        final Store store = server.store;
        server.prefixRoute("/v3/skins/", new SkinServer.Route() {
            @Override
            public SkinServer.Response handle(Map<String, String> params, byte[] body, String contentType) throws Exception {
                String[] path = params.get("rest").split("/");
                synchronized (store) {
                    Store.StoredSkin skin = path[0].matches("\\d+") ? store.skin(Integer.parseInt(path[0])) : null;
                    if (skin == null) {
                        return SkinServer.Response.notFound();
                    }
                    switch (path.length > 1 ? path[1] : "") {
                        case "":
                            return SkinServer.Response.json(toJson(skin));
                        case "similar":
                        case "moreBy":
                            JSONArray skins = new JSONArray();
                            for (Store.StoredSkin other : store.skins) {
                                boolean related = path[1].equals("similar")
                                        ? other.category.equals(skin.category) && skins.length() < SIMILAR
                                        : skin.ownerUid != null && skin.ownerUid.equalsIgnoreCase(other.ownerUid);
                                if (other != skin && "a".equals(other.status) && related) {
                                    skins.put(toJson(other));
                                }
                            }
                            return SkinServer.Response.json(skins);
                        case "like":
                            skin.likes++;
                            return SkinServer.Response.json(toJson(skin));
                        case "cancel":
                            if (!"p".equals(skin.status) || skin.ownerUid == null
                                    || !skin.ownerUid.equals(params.get("uid"))) {
                                return new SkinServer.Response(403, "text/plain",
                                        "not the owner's pending skin".getBytes(StandardCharsets.UTF_8));
                            }
                            store.skins.remove(skin);
                            return SkinServer.Response.json(new JSONObject().put("removed", true));
                        default:
                            return SkinServer.Response.notFound();
                    }
                }
            }
        });
    }

    /** The PNG links point at this server's static paths (BrowseRoutes). */
    static JSONObject toJson(Store.StoredSkin skin) throws Exception {
        String files = "http://localhost:" + SkinServer.PORT + "/api/static/";
        JSONObject json = new JSONObject()
                .put("id", String.valueOf(skin.id))
                .put("name", skin.name)
                .put("net", new JSONObject().put("link", files + "net/" + skin.id + ".png").put("type", "steve"))
                .put("previews", new JSONObject().put("main", files + "preview/" + skin.id + ".png"))
                .put("downloadCount", skin.downloads)
                .put("likeCount", skin.likes)
                .put("status", "p".equals(skin.status) ? "pending" : "r".equals(skin.status) ? "rejected" : "approved")
                .put("featured", skin.likes >= BrowseRoutes.FEATURED_LIKES);
        if (skin.ownerUid != null) {
            json.put("ownersId", skin.ownerUid);
        }
        return json;
    }
}

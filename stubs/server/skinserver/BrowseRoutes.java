package skinserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The old PHP-style paths of browsing: list.php (one list per category option, 100 a page from
 * "after"), search.php, info.php, my_skins.php (the skins sent from one device id) and the static
 * net and preview PNGs. Lists hold approved skins ("a") only.
 */
class BrowseRoutes {

    static final int PAGE = 100;
    /** A skin with at least this many likes is featured. */
    static final int FEATURED_LIKES = 900;

    static void register(final SkinServer server) {
        final Store store = server.store;
        server.route("/api/2.0/partial/list.php", new SkinServer.Route() {
            @Override
            public SkinServer.Response handle(Map<String, String> params, byte[] body, String contentType) throws Exception {
                return page(list(store, params.get("option")), params);
            }
        });
        server.route("/api/2.0/partial/search.php", new SkinServer.Route() {
            @Override
            public SkinServer.Response handle(Map<String, String> params, byte[] body, String contentType) throws Exception {
                List<Store.StoredSkin> found = new ArrayList<>();
                String keywords = params.getOrDefault("keywords", "").trim().toLowerCase();
                for (Store.StoredSkin skin : approved(store)) {
                    if (skin.name.toLowerCase().contains(keywords)) {
                        found.add(skin);
                    }
                }
                return page(found, params);
            }
        });
        server.route("/api/2.0/partial/info.php", new SkinServer.Route() {
            @Override
            public SkinServer.Response handle(Map<String, String> params, byte[] body, String contentType) throws Exception {
                Store.StoredSkin skin = store.skin(Integer.parseInt(params.get("id")));
                if (skin == null) {
                    return SkinServer.Response.json(new JSONObject().put("error", true));
                }
                JSONArray similar = new JSONArray();
                JSONArray moreBy = new JSONArray();
                for (Store.StoredSkin other : approved(store)) {
                    if (other.id != skin.id && similar.length() < 5 && java.util.Objects.equals(other.category, skin.category)) {
                        similar.put(item(other));
                    }
                    if (other.id != skin.id && moreBy.length() < 5 && java.util.Objects.equals(other.creator, skin.creator)) {
                        moreBy.put(item(other));
                    }
                }
                return SkinServer.Response.json(item(skin).put("error", false).put("creator", skin.creator)
                        .put("status", skin.status).put("similar", similar).put("moreBy", moreBy));
            }
        });
        server.route("/api/2.0/partial/my_skins.php", new SkinServer.Route() {
            @Override
            public SkinServer.Response handle(Map<String, String> params, byte[] body, String contentType) throws Exception {
                JSONArray skins = new JSONArray();
                synchronized (store) {
                    for (Store.StoredSkin skin : store.skins) {
                        if (skin.udi != null && skin.udi.equals(params.get("udi"))) {
                            skins.put(item(skin));
                        }
                    }
                }
                return SkinServer.Response.json(new JSONObject().put("error", false).put("skins", skins));
            }
        });
        server.prefixRoute("/api/static/net/", new SkinServer.Route() {
            @Override
            public SkinServer.Response handle(Map<String, String> params, byte[] body, String contentType) throws Exception {
                Store.StoredSkin skin = pngSkin(store, params.get("rest"));
                return skin == null ? SkinServer.Response.notFound() : SkinServer.Response.png(Store.skinPng(skin));
            }
        });
        server.prefixRoute("/api/static/preview/", new SkinServer.Route() {
            @Override
            public SkinServer.Response handle(Map<String, String> params, byte[] body, String contentType) throws Exception {
                Store.StoredSkin skin = pngSkin(store, params.get("rest"));
                return skin == null ? SkinServer.Response.notFound() : SkinServer.Response.png(Store.solidPng(160, 90, skin.colour));
            }
        });
    }

    /** The list of one option of SkinListLoader: a category ("mob skins") or an order ("most likes"). */
    static List<Store.StoredSkin> list(Store store, String option) {
        boolean byCategory = option.endsWith(" skins") && !option.equals("all skins") && !option.equals("featured skins");
        List<Store.StoredSkin> skins = new ArrayList<>();
        for (Store.StoredSkin skin : approved(store)) {
            if (byCategory ? option.substring(0, 1).equals(skin.category)
                    : !option.equals("featured skins") || skin.likes >= FEATURED_LIKES) {
                skins.add(skin);
            }
        }
        if (option.equals("most downloads")) {
            skins.sort(Comparator.comparingInt((Store.StoredSkin skin) -> skin.downloads).reversed());
        } else if (option.equals("most likes")) {
            skins.sort(Comparator.comparingInt((Store.StoredSkin skin) -> skin.likes).reversed());
        } else if (!option.equals("all skins")) {
            skins.sort(Comparator.comparingInt((Store.StoredSkin skin) -> skin.id).reversed());
        }
        return skins;
    }

    static List<Store.StoredSkin> approved(Store store) {
        List<Store.StoredSkin> skins = new ArrayList<>();
        synchronized (store) {
            for (Store.StoredSkin skin : store.skins) {
                if ("a".equals(skin.status)) {
                    skins.add(skin);
                }
            }
        }
        return skins;
    }

    /** One page from "after" (0 when absent), with areMore and areLess. */
    static SkinServer.Response page(List<Store.StoredSkin> skins, Map<String, String> params) throws Exception {
        int after = Integer.parseInt(params.getOrDefault("after", "0"));
        JSONArray page = new JSONArray();
        for (int i = after; i < Math.min(skins.size(), after + PAGE); i++) {
            page.put(item(skins.get(i)));
        }
        return SkinServer.Response.json(new JSONObject().put("error", false).put("skins", page)
                .put("areMore", skins.size() > after + PAGE).put("areLess", after > 0));
    }

    static JSONObject item(Store.StoredSkin skin) throws Exception {
        return new JSONObject().put("id", skin.id).put("name", skin.name)
                .put("likes", skin.likes).put("downloads", skin.downloads);
    }

    /** The skin of a file name such as "42.png". */
    static Store.StoredSkin pngSkin(Store store, String rest) {
        return rest.matches("\\d+\\.png") ? store.skin(Integer.parseInt(rest.substring(0, rest.length() - 4))) : null;
    }
}

package skinserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The user paths under /v3 (string skins_jsonapi), standing in for the sign-in services and the
 * users' data: POST /v3/signin (name: that user, else a new guest), GET /v3/users/{uid} (with
 * its skin count), POST /v3/users/{uid}/upgrade (name, firstName, lastName; 400 when one is blank, 409
 * when the name is another user's), GET /v3/users/{uid}/followers?type=APPROVED_FOLLOWER or
 * UNAPPROVED_FOLLOWER, /following and /notifications. Unknown users answer 404.
 */
public class UserRoutes {

    static void register(SkinServer server) {
        final Store store = server.store;
        server.route("/v3/signin", (params, body, type) -> signIn(store, params));
        server.prefixRoute("/v3/users/", (params, body, type) -> user(store, params));
    }

    /** A user in the shape model/User.fromJson reads. */
    public static JSONObject toJson(Store.StoredUser user) throws JSONException {
        return new JSONObject().put("uid", user.uid).put("name", user.name).put("guest", user.guest)
                .put("firstName", user.firstName).put("lastName", user.lastName).put("bio", user.bio)
                .put("website", user.website);
    }

    private static SkinServer.Response signIn(Store store, Map<String, String> params) throws Exception {
        String name = params.getOrDefault("name", "").trim();
        Store.StoredUser user = byName(store, name);
        if (user == null) {
            user = new Store.StoredUser();
            int n = store.users.size() + 1;
            while (store.user("u" + n) != null) {
                n++;
            }
            user.uid = "u" + n;
            user.name = name.isEmpty() ? "Guest " + n : name;
            user.guest = true;
            store.users.add(user);
        }
        return SkinServer.Response.json(toJson(user));
    }

    private static SkinServer.Response user(Store store, Map<String, String> params) throws Exception {
        String[] path = params.get("rest").split("/");
        Store.StoredUser user = store.user(path[0]);
        if (user == null) {
            return status(404, "no such user");
        }
        String what = path.length > 1 ? path[1] : "";
        JSONArray list = new JSONArray();
        switch (what) {
            case "":
                JSONObject json = toJson(user);
                if (!user.guest) {
                    int posts = 0;
                    for (Store.StoredSkin skin : store.skins) {
                        if (user.uid.equalsIgnoreCase(skin.ownerUid)) {
                            posts++;
                        }
                    }
                    json.put("postCount", posts);
                }
                return SkinServer.Response.json(json);
            case "upgrade":
                return upgrade(store, user, params);
            case "followers":
                followers(store, user, !"UNAPPROVED_FOLLOWER".equals(params.get("type")), list);
                return SkinServer.Response.json(new JSONObject().put("users", list));
            case "following":
                for (Store.StoredFollow follow : store.follows) {
                    if (follow.approved && follow.follower.equalsIgnoreCase(user.uid) && store.user(follow.followed) != null) {
                        list.put(toJson(store.user(follow.followed)));
                    }
                }
                return SkinServer.Response.json(new JSONObject().put("users", list));
            case "notifications":
                for (Store.StoredFollow follow : store.follows) {
                    if (follow.followed.equalsIgnoreCase(user.uid) && store.user(follow.follower) != null) {
                        list.put(new JSONObject().put("type", follow.approved ? "follow" : "follow_request")
                                .put("user", toJson(store.user(follow.follower))));
                    }
                }
                return SkinServer.Response.json(new JSONObject().put("notifications", list));
            default:
                return SkinServer.Response.notFound();
        }
    }

    private static SkinServer.Response upgrade(Store store, Store.StoredUser user, Map<String, String> params) throws Exception {
        String name = params.getOrDefault("name", "").trim();
        String firstName = params.getOrDefault("firstName", "").trim();
        String lastName = params.getOrDefault("lastName", "").trim();
        if (name.isEmpty() || firstName.isEmpty() || lastName.isEmpty()) {
            return status(400, "username, first and last name required");
        }
        Store.StoredUser other = byName(store, name);
        if (other != null && other != user) {
            return status(409, "username taken");
        }
        user.name = name;
        user.firstName = firstName;
        user.lastName = lastName;
        user.guest = false;
        return SkinServer.Response.json(toJson(user));
    }

    /** Adds the user's approved or waiting followers to list. */
    private static void followers(Store store, Store.StoredUser user, boolean approved, JSONArray list) throws Exception {
        for (Store.StoredFollow follow : store.follows) {
            if (follow.approved == approved && follow.followed.equalsIgnoreCase(user.uid) && store.user(follow.follower) != null) {
                list.put(toJson(store.user(follow.follower)));
            }
        }
    }

    private static Store.StoredUser byName(Store store, String name) {
        for (Store.StoredUser user : store.users) {
            if (user.name.equalsIgnoreCase(name)) {
                return user;
            }
        }
        return null;
    }

    private static SkinServer.Response status(int status, String text) {
        return new SkinServer.Response(status, "text/plain", text.getBytes(StandardCharsets.UTF_8));
    }
}

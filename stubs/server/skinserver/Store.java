package skinserver;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The skin server's data: skins and users, held in memory and seeded from seed.tsv.
 */
public class Store {

    public static class StoredSkin {
        public int id;
        public String name, creator, category, status, udi, ownerUid;
        public int likes, downloads, colour;
        /** The uploaded PNG; null for a seeded skin, whose PNG is generated from colour. */
        public byte[] png;
    }

    public static class StoredUser {
        public String uid, name, firstName, lastName, bio, website;
        public boolean guest;
    }

    public final List<StoredSkin> skins = new ArrayList<>();
    public final List<StoredUser> users = new ArrayList<>();

    /** follower follows followed; a request waits until approved. */
    public static class StoredFollow {
        public String follower, followed;
        public boolean approved;
    }

    public final List<StoredFollow> follows = new ArrayList<>();

    public static Store seeded() {
        Store store = new Store();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                Store.class.getResourceAsStream("seed.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t", -1);
                if (f[0].equals("skin")) {
                    StoredSkin skin = new StoredSkin();
                    skin.id = Integer.parseInt(f[1]);
                    skin.name = f[2];
                    skin.creator = f[3];
                    skin.category = f[4];
                    skin.likes = Integer.parseInt(f[5]);
                    skin.downloads = Integer.parseInt(f[6]);
                    skin.status = f[7];
                    skin.colour = Integer.parseInt(f[8], 16);
                    skin.ownerUid = f[9].isEmpty() ? null : f[9];
                    skin.udi = f[10].isEmpty() ? null : f[10];
                    store.skins.add(skin);
                } else if (f[0].equals("user")) {
                    StoredUser user = new StoredUser();
                    user.uid = f[1];
                    user.name = f[2];
                    user.firstName = f[3];
                    user.lastName = f[4];
                    user.bio = f[5];
                    user.website = f[6];
                    user.guest = f.length > 7 && f[7].equals("true");
                    store.users.add(user);
                } else if (f[0].equals("follow")) {
                    StoredFollow follow = new StoredFollow();
                    follow.follower = f[1];
                    follow.followed = f[2];
                    follow.approved = f[3].equals("true");
                    store.follows.add(follow);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return store;
    }

    public StoredSkin skin(int id) {
        for (StoredSkin skin : skins) {
            if (skin.id == id) {
                return skin;
            }
        }
        return null;
    }

    public StoredUser user(String uid) {
        for (StoredUser user : users) {
            if (user.uid.equalsIgnoreCase(uid)) {
                return user;
            }
        }
        return null;
    }

    public int nextSkinId() {
        int max = 0;
        for (StoredSkin skin : skins) {
            max = Math.max(max, skin.id);
        }
        return max + 1;
    }

    /** The skin's PNG: the uploaded one, or a 64x64 image of one solid colour. */
    public static byte[] skinPng(StoredSkin skin) throws IOException {
        return skin.png != null ? skin.png : solidPng(64, 64, skin.colour);
    }

    public static byte[] solidPng(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, 0xFF000000 | rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

package skinserver;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * submit.php: takes the multipart form SkinUploadTask sends (skinName, skinCategory, skinCreator,
 * uniqueDeviceId and gcm when known, skinFile last) and stores the skin as pending ("p") under the
 * device id, issuing a new device id when the request has none.
 */
class SubmitRoutes {

    static void register(final SkinServer server) {
        server.route("/api/2.0/dynamic/submit.php", new SkinServer.Route() {
            @Override
            public SkinServer.Response handle(Map<String, String> params, byte[] body, String contentType) throws Exception {
                return submit(server.store, parts(body, contentType));
            }
        });
    }

    static SkinServer.Response submit(Store store, Map<String, String> parts) throws Exception {
        String name = parts.get("skinName");
        byte[] png = parts.containsKey("skinFile") ? parts.get("skinFile").getBytes(StandardCharsets.ISO_8859_1) : null;
        BufferedImage image = png == null ? null : ImageIO.read(new ByteArrayInputStream(png));
        JSONObject answer = new JSONObject();
        if (image == null || image.getWidth() != 64 || (image.getHeight() != 32 && image.getHeight() != 64)) {
            return SkinServer.Response.json(answer.put("error", true).put("description", "The skin file is not a 64x32 or 64x64 PNG."));
        }
        String udi = parts.get("uniqueDeviceId");
        if (udi == null || udi.isEmpty()) {
            udi = UUID.randomUUID().toString().replace("-", "");
        }
        Store.StoredSkin skin = new Store.StoredSkin();
        synchronized (store) {
            skin.id = store.nextSkinId();
            skin.name = name;
            skin.category = parts.get("skinCategory");
            skin.creator = parts.get("skinCreator");
            skin.status = "p";
            skin.udi = udi;
            skin.png = png;
            store.skins.add(skin);
        }
        return SkinServer.Response.json(answer.put("error", false).put("skinId", skin.id).put("udi", udi));
    }

    /**
     * The form fields of a multipart body by name. Text is read as ISO-8859-1 so that a file part
     * keeps its bytes; text fields are then decoded as UTF-8.
     */
    static Map<String, String> parts(byte[] body, String contentType) {
        Map<String, String> parts = new HashMap<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String delimiter = "--" + contentType.substring(at + "boundary=".length()).trim();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(delimiter))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headersEnd < 0 || nameAt < 0 || nameAt > headersEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headersEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            boolean isFile = part.substring(0, headersEnd).contains("filename=");
            parts.put(name, isFile ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return parts;
    }
}

package me.jallarix.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into a file.
 */
public class UrlFileSaver {

    private final String url;

    public UrlFileSaver(String url) {
        this.url = url;
    }

    /**
     * Makes the file's folder when missing. True when the whole body was written; a failed
     * download leaves the file as it was.
     */
    public boolean save(File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            byte[] body;
            try (InputStream in = connection.getInputStream()) {
                body = CachedHttpFetcher.readAll(in);
            } finally {
                connection.disconnect();
            }
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(body);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}

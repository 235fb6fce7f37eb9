/*
 * Uploads a submitted skin as a multipart POST and reports the outcome to SubmitProgressFragment.
 * The body holds name, category and creator fields, optional device id and gcm fields, then the
 * image file; the reply is read as one JSON string. On success it clears a cached skins file,
 * saves the returned device id the first time, and passes the new skin id to notifySuccess; a
 * server error, bad JSON or I/O failure instead sends a message to postError.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import me.jallarix.skinsforminecraftpe.R;
import me.jallarix.skinsforminecraftpe.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SkinUploadTask extends Thread {

    final SubmitProgressFragment fragment;

    SkinUploadTask(SubmitProgressFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Being a Thread, its blocking network and file I/O runs off the caller's thread once start()
     * is called.
     */
    public void run() {
        try {
            // The base address comes from a string resource; the script path is appended to it.
            String url = fragment.context.getString(R.string.skins_filesapi) + "/api/2.0/dynamic/submit.php";

            // Open Connection.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

            // Allow Inputs & Outputs.
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            // Enforce POST method.
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            // This boundary must match, character for character, the one written between parts
            // below; every part is preceded by one boundary line and the body ends with the
            // boundary plus "--".
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + "*****++++++************++++++++++++");

            // Output Data Stream.
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());

            // Write Data To Server
            outputStream.writeBytes("--" + "*****++++++************++++++++++++" + "\r\n");
            // Text fields are encoded as UTF-8 bytes so non-ASCII names survive; writeBytes keeps
            // only each char's low byte.
            outputStream.write(("Content-Disposition: form-data; name=\"skinName\"" + "\r\n\r\n" + fragment.skinName + "\r\n").getBytes("UTF-8"));

            outputStream.writeBytes("--" + "*****++++++************++++++++++++" + "\r\n");
            outputStream.write(("Content-Disposition: form-data; name=\"skinCategory\"" + "\r\n\r\n" + fragment.category + "\r\n").getBytes("UTF-8"));

            outputStream.writeBytes("--" + "*****++++++************++++++++++++" + "\r\n");
            outputStream.write(("Content-Disposition: form-data; name=\"skinCreator\"" + "\r\n\r\n" + fragment.creatorUrl + "\r\n").getBytes("UTF-8"));

            outputStream.writeBytes("--" + "*****++++++************++++++++++++" + "\r\n");
            // Optional fields are written only when non-empty, each followed by its own boundary
            // so the file part is still preceded by exactly one.
            if (!"".equals(fragment.uniqueDeviceId)) {
                outputStream.writeBytes("Content-Disposition: form-data; name=\"uniqueDeviceId\"" + "\r\n\r\n" + fragment.uniqueDeviceId + "\r\n");
                outputStream.writeBytes("--" + "*****++++++************++++++++++++" + "\r\n");
            }

            if (!"".equals(fragment.gcm)) {
                outputStream.writeBytes("Content-Disposition: form-data; name=\"gcm\"" + "\r\n\r\n" + fragment.gcm + "\r\n");
                outputStream.writeBytes("--" + "*****++++++************++++++++++++" + "\r\n");
            }

            // Upload POST Data
            File f = new File(fragment.imageFile);

            // The file part carries the file's own name and is always labelled image/png.
            outputStream.writeBytes("Content-Disposition: form-data; name=\"skinFile\";filename=\"" + f.getName() + "\"" + "\r\n");
            outputStream.writeBytes("Content-Type: image/png" + "\r\n");
            outputStream.writeBytes("\r\n");

            FileInputStream fileInputStream = new FileInputStream(f);
            // Copies the file in chunks of up to 4096 bytes until read returns -1.
            int maxBufferSize = 4096;
            byte[] buffer = new byte[maxBufferSize];
            int bytesRead;
            while (true) {
                bytesRead = fileInputStream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }

                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.writeBytes("\r\n");
            outputStream.writeBytes("--" + "*****++++++************++++++++++++" + "--\r\n");

            fileInputStream.close();
            outputStream.flush();
            outputStream.close();

            BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String response = inputReader.readLine();

            // Extra lines are joined with no separator while the reader reports ready data, so a
            // multi-line reply becomes one string for the JSON parser.
            while (inputReader.ready())
                response += inputReader.readLine();

            inputReader.close();

            try {
                Log.d(SubmitProgressFragment.TAG, "response=" + response);

                JSONObject jsonObject = new JSONObject(response);

                if (!jsonObject.getBoolean("error")) {
                    File myCacheFile = new File(fragment.getActivity().getCacheDir(), "my_skins_1.0.json");
                    myCacheFile.delete();

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.context);

                    // A stored "0", or no value, means no device id yet, so the server's udi is
                    // saved only once; a missing udi is printed and the upload still counts as
                    // done.
                    if (preferences.getString("uniqueDeviceId", "0").equals("0")) {
                        try {
                            preferences.edit().putString("uniqueDeviceId", jsonObject.getString("udi")).commit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A missing skinId throws JSONException and ends in the generic error below.
                    Integer skinId = jsonObject.getInt("skinId");

                    fragment.notifySuccess(skinId);
                } else {
                    String errorDescription = jsonObject.getString("description");

                    fragment.postError(errorDescription);
                }
            } catch (JSONException e) {
                // Unparsable or incomplete replies get the generic message, chosen by whether the
                // device is online.
                e.printStackTrace();

                String message = fragment.getString(NetworkUtils.isOnline(fragment.context)
                        ? R.string.error_unexpected_description
                        : R.string.error_offline_description);

                fragment.postError(message);
            }
        } catch (IOException e) {
            // Connection, write, file or read failures take the same online-or-offline message
            // choice.
            e.printStackTrace();

            String message = fragment.getString(NetworkUtils.isOnline(fragment.context)
                    ? R.string.error_unexpected_description
                    : R.string.error_offline_description);

            fragment.postError(message);
        }
    }
}

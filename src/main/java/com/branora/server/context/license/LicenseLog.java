/*
 * Sends one usage heartbeat over HTTP GET and reports whether it succeeded. run packs the user,
 * database, row and cell counts plus the application version into a JSON object and URL-encodes
 * it. It adds the license id and a category taken from the current mode in LicenseProperties. A
 * missing count, a non-200 status, a timeout or any other I/O error yields false instead of an
 * exception.
 */
package com.branora.server.context.license;

import com.branora.server.context.config.VersionNumbersSingleton;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.json.JSONObject;

// Sends a heartbeat log with usage figures to the license logging tracker.
@ParametersAreNonnullByDefault
public class LicenseLog {

    public static boolean run(@Nullable Integer users, @Nullable Integer dbs, @Nullable Long rows, @Nullable Long cells) {
        if (users == null || dbs == null || rows == null | cells == null) {
            return false;
        }

        String lid;
        // Free installations report the fixed id "FREE" instead of any stored license id.
        if (LicenseProperties.INSTANCE.getEdition() == LicenseEditionEnum.FREE) {
            lid = "FREE";
        } else {
            lid = LicenseProperties.INSTANCE.getLicenseId();
        }

        JSONObject values = new JSONObject();
        values.put("user", users);
        values.put("dbs", dbs);
        values.put("rows", rows);
        values.put("cells", cells);
        values.put("version", VersionNumbersSingleton.INSTANCE.applicationVersion);

        // For example, mode SAAS gives the category "sll-saas".
        String cat = LicenseProperties.INSTANCE.getMode().name().toLowerCase();

        try {
            String url = "https://tracker.example/t?" + "&vid=" + "&aid=" + lid + "&category=sll-" + cat
                    + "&action=beat" + "&label=" + lid + "&value=" + URLEncoder.encode(values.toString(), StandardCharsets.UTF_8.name());

            URL obj = new URL(url);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
            con.setRequestMethod("GET");
            // Two-second connect and read limits keep a silent tracker from blocking the caller
            // indefinitely; a timeout ends in the SocketTimeoutException branch.
            con.setConnectTimeout(2000);
            con.setReadTimeout(2000);
            int responseCode = con.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // Request not successful
                return false;
            }
            return true;
        } catch (UnsupportedEncodingException e) {
            return false;
        } catch (SocketTimeoutException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
    }

}

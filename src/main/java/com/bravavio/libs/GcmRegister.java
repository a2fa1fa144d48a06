/*
 * Registers the device with Google Cloud Messaging and reports the token, device, app and version
 * details to a remote server by HTTP GET, all on a background AsyncTask. saveToken sends only with
 * network, and only while the server has not yet answered "done" for the current version code.
 * That answer is recorded in Pref under token_submit, version_code and gcm_token. getData builds
 * the query from the token that gcm.register sets earlier in the same task, and httpRequest
 * performs the request for both saveToken and sayHello.
 */
package com.bravavio.libs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;

import com.common.util.Pref;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.notification.plus.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GcmRegister {

    Context con;
    Pref sp;
    GoogleCloudMessaging gcm;
    boolean success = false;
    String token;
    /**
     * Sent as a_name; stays "UNKNOWN" until saveToken runs with network available.
     */
    String forName = "UNKNOWN";

    public GcmRegister(Context context) {
        this.con = context;
        sp = new Pref(con);
    }

    public void saveToken(String name) {
        if (GcmNetwork.isNetworkAvailable(con)) {
            this.forName = name;
            // Also re-runs after an app update: with token_submit true and a stored version_code
            // of 5, a current version code of 6 still starts the task.
            if (!sp.getBoolean("token_submit", false) || !(versionCode() == sp.getInt("version_code", 0))) {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        String FEEDBACK = null;
                        try {
                            if (gcm == null) {
                                gcm = GoogleCloudMessaging.getInstance(con);
                            }
                            // If register or the request throws IOException, FEEDBACK stays null
                            // and nothing is saved, so a later saveToken call tries again.
                            token = gcm.register(con.getResources().getString(R.string.project_id));
                            FEEDBACK = httpRequest(getData(con.getResources().getString(R.string.server_remote_location)));
                        } catch (IOException ex) {
                        }
                        return FEEDBACK;
                    }

                    @Override
                    protected void onPostExecute(String msg) {
                        // Only a body of exactly "done" counts as accepted; a null from a failed
                        // request or any other reply leaves the prefs unchanged.
                        if ("done".equals(msg)) {
                            sp.put("token_submit", true);
                            sp.put("version_code", versionCode());
                            sp.put("gcm_token", token);
                        }
                    }
                }.execute(null, null, null);
            }
        }
    }

    /**
     * Reads token, so it must run after gcm.register has set it. Values that may hold spaces, '&'
     * or '+' are URL-encoded.
     */
    private String getData(String SERVER_REMOTE_LOCATION) {
        String email;
        // The account email is sent only when the user_email_submition pref is set; otherwise the
        // placeholder NOT_SHARED goes out.
        if (sp.getBoolean("user_email_submition", false)) {
            email = GcmUtil.userEmail(con);
        } else {
            email = "NOT_SHARED";
        }
        String versionName = "";
        String installationSource = "";
        PackageInfo packageInfo;
        try {
            final PackageManager pm = con.getPackageManager();
            // Read before getPackageInfo, so the installer name is kept if that lookup throws,
            // while versionName then stays empty.
            installationSource = pm.getInstallerPackageName(con.getPackageName());
            packageInfo = pm.getPackageInfo(con.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The package name and installer go in unencoded, and StringBuilder appends a null
        // installer as the text null.
        return new StringBuilder(SERVER_REMOTE_LOCATION)
                .append("?").append("d_id=").append(Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID))
                .append("&u_email=").append(Uri.encode(email))
                .append("&g_token=").append(Uri.encode(token))
                .append("&a_package=").append(con.getPackageName())
                .append("&a_name=").append(Uri.encode(forName))
                .append("&v_name=").append(Uri.encode(versionName))
                .append("&v_code=").append(Integer.toString(versionCode()))
                .append("&i_source=").append(installationSource)
                .toString();
    }

    /**
     * Returns 0 if the app's own package can't be found, the same value as the default used when
     * reading version_code.
     */
    private int versionCode() {
        int versionCode = 0;
        try {
            PackageInfo pInfo = con.getPackageManager().getPackageInfo(con.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return versionCode;
    }

    /**
     * One-off ping carrying only the ANDROID_ID; its reply is discarded.
     */
    public void sayHello() {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return httpRequest(new StringBuilder(con.getResources().getString(R.string.server_ping_location)).append("?d_id=")
                        .append(Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID)).toString());
            }

        }.execute(null, null, null);
    }


    /**
     * Returns the response body for status 200, and null for any other status or any protocol or
     * I/O failure.
     */
    private String httpRequest(String data) {
        HttpClient httpclient = new DefaultHttpClient();
        String FEEDBACK = null;

        try {
            HttpResponse response = httpclient.execute(new HttpGet(data));
            StatusLine statusLine = response.getStatusLine();
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                out.close();
                FEEDBACK = out.toString();
                return FEEDBACK;
            } else {
                // Closing the content releases the connection; the thrown IOException is caught
                // below and turned into a null return.
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (ClientProtocolException e) {
            return FEEDBACK;
        } catch (IOException e) {
            return FEEDBACK;
        } finally {
            // Runs on every path, so each call builds and disposes of its own client.
            httpclient.getConnectionManager().shutdown();
        }
    }

}

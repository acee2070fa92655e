/*
 * Decides where the app goes after its splash screen by looking for a mobile number saved in the
 * private preference file. With a saved number it asks the server whether that number is active.
 * An "active" reply opens PortalActivity with the number, any other non-empty reply clears the
 * saved number and opens MainActivity, and a network error shows a toast and opens MainActivity.
 * Without a saved number it waits two seconds and opens MainActivity, and each path calls finish
 * so the splash leaves the back stack.
 */
package mobi.tornetia.uae.gamiplex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class SplashActivity extends AppCompatActivity {

    /**
     * Sent to PortalActivity as a string extra; nothing in this class changes it from "false".
     */
    private String is_ooredoo = "false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A null result means no number has been saved yet, which selects the timed branch below.
        String session_mobile = getSharedPreferences(Utilities.MOB_PREF, MODE_PRIVATE).getString("mobile_session", null);

        if (session_mobile != null) {
            // Two-digit prefix after the country code; not used further
            String local_number = session_mobile.substring(3);
            String prefix = local_number.substring(0, Math.min(local_number.length(), 2));
            // The number is appended to the query string as it is, without URL encoding.
            StringRequest stringRequest_auto = new StringRequest(Request.Method.GET,
                    Utilities.URL_CHECK_USER + session_mobile,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // An empty body matches neither branch, so no activity is started and
                            // the splash stays on screen.
                            if (!response.isEmpty()) {
                                // The comparison ignores case, so "Active" or "ACTIVE" also count.
                                if (response.equalsIgnoreCase("active")) {
                                    SharedPreferences.Editor editor = getSharedPreferences(Utilities.MOB_PREF, MODE_PRIVATE).edit();
                                    editor.putString("mobile_session", session_mobile);
                                    editor.apply();
                                    Intent intent = new Intent(SplashActivity.this, PortalActivity.class);
                                    intent.putExtra("mobile_number", session_mobile);
                                    intent.putExtra("is_ooredoo", is_ooredoo);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    SharedPreferences.Editor editor = getSharedPreferences(Utilities.MOB_PREF, MODE_PRIVATE).edit();
                                    // Removing the key makes the next launch take the two-second
                                    // path instead of checking the server again.
                                    editor.remove("mobile_session");
                                    editor.apply();
                                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Concatenating with an empty string shows the error's toString text;
                            // the saved number is kept, so the next launch checks it again.
                            Toast.makeText(SplashActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            finish();
                        }
                    });
            RequestQueue requestQueue_auto = Volley.newRequestQueue(this);
            requestQueue_auto.add(stringRequest_auto);
        } else {
            // The no-argument Handler posts to the looper of the thread running onCreate, so the
            // runnable starts MainActivity on the UI thread after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 2000);
        }
    }
}

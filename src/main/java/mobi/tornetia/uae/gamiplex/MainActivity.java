/*
 * Login screen for a mobile number and PIN. The send button makes a GET to Utilities.DATA_URL with
 * the typed number appended. The verify button sends the number and PIN through
 * Utilities.data_url_verify. Only a reply equal to "active", in any letter case, stores the number
 * as the session and opens PortalActivity; any other reply text, and any network error, is shown
 * as a toast.
 */
package mobi.tornetia.uae.gamiplex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        EditText mobile = findViewById(R.id.mobile);
        EditText pin = findViewById(R.id.pin);
        // Both requests share this listener; string concatenation turns the Volley error into its
        // toString text for the toast.
        Response.ErrorListener errorListener = error -> Toast.makeText(this, "" + error, Toast.LENGTH_SHORT).show();

        // The success listener is null, so the reply to the PIN request is dropped and only
        // failures are shown.
        findViewById(R.id.send_pin).setOnClickListener(v -> Volley.newRequestQueue(this).add(new StringRequest(
                Request.Method.GET, Utilities.DATA_URL + mobile.getText(), null, errorListener)));

        findViewById(R.id.verify).setOnClickListener(v -> {
            // The number is read once, at click time, so the saved session, the extra and the
            // request all use the same value even if the field changes before the reply.
            String session_mobile = mobile.getText().toString();
            Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET,
                    Utilities.data_url_verify(session_mobile, pin.getText().toString()), response -> {
                if (response.equalsIgnoreCase("active")) {
                    getSharedPreferences(Utilities.MOB_PREF, MODE_PRIVATE).edit().putString("mobile_session", session_mobile).apply();
                    startActivity(new Intent(this, PortalActivity.class)
                            .putExtra("mobile_number", session_mobile).putExtra("is_ooredoo", "false"));
                    // Finishing closes the login screen once the portal has been started.
                    finish();
                } else {
                    Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
                }
            }, errorListener));
        });
    }
}

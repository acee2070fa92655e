/*
 * Shows the number that MainActivity passes as the mobile_number extra; the is_ooredoo extra is
 * not read here.
 */
package mobi.tornetia.uae.gamiplex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class PortalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portal);
        ((TextView) findViewById(R.id.mobile_number)).setText(getIntent().getStringExtra("mobile_number"));
    }
}

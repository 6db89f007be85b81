package grand.rentcar.views.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The step between the splash screen and the main screen. No ad network can be had, so it shows
 * nothing and goes straight on, handing on the push message it was opened with.
 */
public class AdsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        // Both extras are passed on. A missing "message" becomes false and a missing bundle
        // becomes null.
        intent.putExtra("message", getIntent().getBooleanExtra("message", false));
        intent.putExtra("messageBundle", getIntent().getBundleExtra("messageBundle"));
        startActivity(intent);
        // Finished, so Back from the main screen does not return here.
        finish();
    }
}

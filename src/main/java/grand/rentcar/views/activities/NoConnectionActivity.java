/*
 * Shown when the network is unavailable. Tapping retry starts a background lookup of google.com
 * and, once the name resolves, closes the task and restarts at the splash screen. Each retry
 * cancels the earlier check held in longOperation before starting a new one. While lookups fail
 * the screen stays as it is, waiting for the next tap.
 */
package grand.rentcar.views.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import grand.rentcar.R;

import java.net.InetAddress;

public class NoConnectionActivity extends AppCompatActivity {

    @BindView(R.id.tv_no_connection_retry)
    TextView retry;
    /**
     * Null until the first retry; calling cancel on null throws, and the catch around it absorbs
     * that.
     */
    LongOperation longOperation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_connection);
        ButterKnife.bind(this);

        // setEvents attaches a retry listener, and the one attached right after replaces it, since
        // a view keeps a single click listener; both cancel the old check and start a new one.
        setEvents();
        /** To submit the request for loading data again */
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** to cancel the old request*/
                try {
                    longOperation.cancel(true);
                } catch (Exception ex) {
                }
                longOperation = new LongOperation();
                // An AsyncTask runs only once per instance, so every retry needs a fresh
                // LongOperation.
                longOperation.execute(true);
            }
        });

    }

    private void setEvents() {
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reLoad();
            }
        });
    }

    /**
     * Same cancel-and-restart step as the inline listener, for use from setEvents.
     */
    public void reLoad() {
        try {
            longOperation.cancel(true);
        } catch (Exception ex) {
            ex.getStackTrace();
        }
        longOperation = new LongOperation();
        longOperation.execute(true);
    }

    private class LongOperation extends AsyncTask<Boolean, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Boolean... params) {
            Boolean offline = false;
            try {
                InetAddress ipAddr = InetAddress.getByName("google.com");
                // An InetAddress never equals a String, so offline ends up true only when
                // getByName throws, for example when the name cannot be resolved without a
                // network.
                offline = ipAddr.equals("");
            } catch (Exception e) {
                offline = true;
            }
            return offline;
        }

        @Override
        protected void onPostExecute(Boolean offline) {
            // Restarting at the splash screen reruns its language, country and login checks,
            // rebuilding the screen the user left.
            if (!offline) {
                /** it will be open on resume according to the type of previous activity
                 * and if the user was loged in or not (so its for reloading) */
                finishAffinity();
                Intent intent = new Intent(NoConnectionActivity.this,
                        SplashScreenActivity.class);
                startActivity(intent);
            }
            super.onPostExecute(offline);
        }
    }


}

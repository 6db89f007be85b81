/*
 * Stops the server before MainActivity starts, so its first request fails and a
 * NoConnectionActivity is started, which the test follows and checks for its retry view.
 */
package grand.rentcar;

import static grand.rentcar.Harness.chosen;
import static grand.rentcar.Harness.follow;
import static grand.rentcar.Harness.idleUntil;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import grand.rentcar.views.activities.MainActivity;
import grand.rentcar.views.activities.NoConnectionActivity;

import org.junit.Test;

/** A server that can't be reached opens the no-connection screen. */
public class NoConnectionTest extends AppTest {

    @Test
    public void unreachableServerOpensNoConnection() {
        server.stop();
        chosen("en", 1);
        MainActivity main = Harness.main();
        // The wait only peeks, leaving the started intent for follow to take.
        idleUntil("the failed request", () -> shadowOf(main).peekNextStartedActivity() != null);
        NoConnectionActivity noConnection = follow(main, NoConnectionActivity.class);
        assertNotNull(noConnection.findViewById(R.id.tv_no_connection_retry));
    }
}

package grand.rentcar;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rentserver.RentServer;

/**
 * Runs each test in Robolectric against a fresh stand-in server with its seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected RentServer server;

    /**
     * A new server per test, so rows one test adds or changes do not reach the next.
     */
    @Before
    public void startServer() throws Exception {
        server = Harness.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}

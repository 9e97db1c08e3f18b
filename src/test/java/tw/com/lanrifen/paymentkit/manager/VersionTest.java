/*
 * Pins the version and short revision hash PaymentkitManager reports; changing either value breaks
 * this test.
 */
package tw.com.lanrifen.paymentkit.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VersionTest {
    @Test
    public void reportsVersionAndRevision() {
        assertEquals("1.0.1.5", PaymentkitManager.getPaymentkitVersion());
        assertEquals("c60c380", PaymentkitManager.getPaymentkitHashId());
    }
}

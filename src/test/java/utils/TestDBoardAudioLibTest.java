/*
 * Runs the audio demo's main and checks, from the elapsed time and the captured stderr, that it
 * plays for at least ten seconds without failing to find its file.
 */
package utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class TestDBoardAudioLibTest {

    @Test
    void playsTheProjectsOwnMp3AndReturnsAfterTenSeconds() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream said = new ByteArrayOutputStream();
        // Captures stderr so that a printed FileNotFoundException can be checked.
        System.setErr(new PrintStream(said, true));
        long start = System.currentTimeMillis();
        try {
            TestDBoardAudioLib.main(new String[0]);
        } finally {
            // Restored in finally, so a throwing main does not leave stderr captured for later
            // tests.
            System.setErr(err);
        }
        assertTrue(System.currentTimeMillis() - start >= 10000);
        // On failure the captured text is shown as the message.
        assertFalse(said.toString().contains("FileNotFoundException"), said.toString());
    }
}

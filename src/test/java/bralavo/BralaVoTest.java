/*
 * Starts the game as its own program in a child JVM and checks that it reaches its header output
 * after its intro has played. The child uses the same java launcher and class path as the test,
 * and its output is read on a pool thread so that the test thread can bound the wait.
 */
package bralavo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class BralaVoTest {

    @Test
    void opensTheWumpusGameWindow() throws Exception {
        // Uses the launcher of the running JVM, so the child gets the same runtime as the test.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Merging stderr into stdout lets the one reader drain both streams, so the child never
        // blocks on a full, unread stderr pipe.
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "bralavo.BralaVo")
                .redirectErrorStream(true).start();
        long start = System.currentTimeMillis();
        try {
            // GameEngine.runOnce prints the map size once its 8 s intro is over
            CompletableFuture<Boolean> header = CompletableFuture.supplyAsync(() ->
                    new BufferedReader(new InputStreamReader(p.getInputStream())).lines()
                            .anyMatch(l -> l.equals("number of rows=500 number of columns=500")));
            // anyMatch gives false if the output ends without the line, and get throws after 40 s
            // if neither happens; either fails the test.
            assertTrue(header.get(40, TimeUnit.SECONDS));
            // The clock started before the launch, so this is a lower bound on the intro's length.
            assertTrue(System.currentTimeMillis() - start >= 8000);
        } finally {
            // Kills the child whether or not the asserts passed, since the game window would
            // otherwise keep running.
            p.destroyForcibly();
        }
    }
}

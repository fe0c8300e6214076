/*
 * Runs VgDensMain as its own JVM, using the same java and class path, headless and with user
 * preferences rooted in a temporary folder. Checks the exit status and the output for -h and for
 * an unknown option.
 */
package prilalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The command line, run as its own program (headless: these leave before any window opens). */
class VgDensMainTest {

    @TempDir
    Path prefs;

    String run(int status, String arg) throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Djava.awt.headless=true", "-Djava.util.prefs.userRoot=" + prefs,
                "-cp", System.getProperty("java.class.path"), "prilalio.VgDensMain", arg)
                .redirectErrorStream(true).start();
        // Reads all output before waitFor so a full pipe cannot stall the child; stderr is merged
        // in and serves as the failure message.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(status, p.waitFor(), out);
        return out;
    }

    @Test
    void helpExitsZeroABadOptionOne() throws Exception {
        String out = run(0, "-h");
        assertTrue(out.contains("usage: prilalio [options]") && out.contains("-r,--root <VOL_URL>"), out);
        assertTrue(run(1, "-x").contains("Hint: Use the option '-h' to get a command line summary."));
    }
}

package edu.cyroza.physics.pw.pds;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/** The test volume in src/test/resources/vol, as it is or as a changed copy. */
final class TestVol {

    static Path dir() throws Exception {
        // The volume folder is found through VOLDESC.CAT on the class path.
        return Paths.get(TestVol.class.getResource("/vol/VOLDESC.CAT").toURI()).getParent();
    }

    static String url() throws Exception {
        return dir().toUri().toString();
    }

    /** The URL of a copy of the volume under tmp whose file rel has regex replaced by repl. */
    static String changed(Path tmp, String rel, String regex, String repl) throws Exception {
        // A new directory per call, so several changed copies in one test do not collide.
        Path src = dir(), dst = Files.createTempDirectory(tmp, "vol");
        try (Stream<Path> paths = Files.walk(src)) {
            // Files.walk gives each directory before its contents, so copying a directory creates
            // it empty before its files arrive.
            for (Path p : (Iterable<Path>) paths::iterator) {
                if (!p.equals(src)) Files.copy(p, dst.resolve(src.relativize(p).toString()));
            }
        }
        Path f = dst.resolve(rel);
        // ISO-8859-1 maps each byte to one char and back, so CRLF and binary bytes survive the
        // round trip.
        String s = new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1);
        String t = s.replaceAll(regex, repl);
        // A regex that no longer matches fails here instead of testing the unchanged volume.
        assertNotEquals(s, t);
        Files.write(f, t.getBytes(StandardCharsets.ISO_8859_1));
        return dst.toUri().toString();
    }
}

package org.cyvirix.aiimage;

import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

/**
 * The build makes the stand-in for the native library "aiimage" that AIImageProcess and
 * AIToolProcess load, and runs find it through java.library.path.
 */
public class AiImageLibraryTest {
    @Test
    public void libraryIsFoundAndLoads() throws Exception {
        String name = System.mapLibraryName("aiimage");
        File library = null;
        for (String dir : System.getProperty("java.library.path").split(File.pathSeparator)) {
            File candidate = new File(dir, name);
            if (candidate.isFile()) {
                library = candidate;
            }
        }
        assertNotNull(name + " is not on java.library.path", library);
        // A JVM binds a native library to one class loader; a copy is loaded here, so the
        // program's own classes can still load the library itself in a later test.
        File copy = File.createTempFile("aiimage", ".so");
        copy.deleteOnExit();
        Files.copy(library.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.load(copy.getAbsolutePath());
    }
}

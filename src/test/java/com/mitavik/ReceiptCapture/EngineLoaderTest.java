/*
 * Checks Engine's loader methods and JNI folder lookup on a platform without loaders. The Create
 * variants print a notice and return null, while the Get variants throw with the same text.
 * GetJNIDllFolder returns the folder that was set, or else the temporary folder.
 */
package com.mitavik.ReceiptCapture;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

/** Engine's own Java logic off Windows: the loaders and the JNI library folder. */
class EngineLoaderTest {
    @Test
    void loadersAreRefusedOffWindows() {
        // System.out is swapped for a buffer so the notices can be compared, and it is restored in
        // finally even if an assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            assertNull(Engine.CreateEngineInprocLoader());
            assertNull(Engine.CreateEngineOutprocLoader());
        } finally {
            System.setOut(out);
        }
        String line = "IEngineLoader is not supported on this platform" + System.lineSeparator();
        // Each Create call prints the notice once, so the buffer holds it twice.
        assertEquals(line + line, printed.toString());
        Exception e = assertThrows(Exception.class, Engine::GetEngineInprocLoader);
        assertEquals("IEngineLoader is not supported on this platform", e.getMessage());
        assertThrows(Exception.class, Engine::GetEngineOutprocLoader);
    }

    @Test
    void jniFolderIsTheSetOneElseTheTemporaryFolder() {
        Engine.SetJNIDllFolder("/opt/rc");
        try {
            assertEquals("/opt/rc", Engine.GetJNIDllFolder());
        } finally {
            Engine.SetJNIDllFolder(null);
        }
        // The java.io.tmpdir fallback is checked only when neither variable is set; otherwise the
        // test is skipped.
        assumeTrue(System.getenv("PROGRAMDATA") == null && System.getenv("ALLUSERSPROFILE") == null);
        assertEquals(System.getProperty("java.io.tmpdir"), Engine.GetJNIDllFolder());
    }
}

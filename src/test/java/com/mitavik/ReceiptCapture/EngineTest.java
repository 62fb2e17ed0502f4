/*
 * Exercises the engine loaded from Native.FOLDER. It covers loading with and without the native
 * libraries, licence arguments and queries, and unloading while wrappers exist. It also covers
 * setting round trips, object counting, QueryInterface, marshalling and logging. Each test calls
 * Native.engine() again, so a test that runs after DeinitializeEngine still gets a loaded engine.
 */
package com.mitavik.ReceiptCapture;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loading, licences, unloading, settings, wrapper life cycle and logging. */
class EngineTest {
    @TempDir Path dir;

    @Test
    void loadsFromTheFolderAndFailsWithoutTheLibraries() throws Exception {
        IEngine engine = Native.engine();
        assertEquals(Native.FOLDER, engine.getPath());
        assertFalse(engine.getVersion().isEmpty());
        // An empty folder has no JNI library, so loading fails in Java with UnsatisfiedLinkError,
        // not EngineException.
        assertThrows(UnsatisfiedLinkError.class, () -> Engine.GetEngineObject(dir.toString(), null));
        // With only the JNI library linked in, the library loads but engine creation fails, which
        // surfaces as EngineException.
        Files.createSymbolicLink(dir.resolve("libReceiptCapture.Jni.so"), Path.of(Native.FOLDER, "libReceiptCapture.Jni.so"));
        assertThrows(EngineException.class, () -> Engine.GetEngineObject(dir.toString(), null));
    }

    @Test
    void licenceDataIsRefusedAndNoLicenceIsGranted() throws Exception {
        // Only the call with an empty serial, an empty key and false is accepted. A serial, a key
        // or true alone each throws.
        assertNotNull(Engine.GetEngineObjectEx(Native.FOLDER, null, "", "", false, "http://localhost:1", ""));
        assertThrows(EngineException.class, () -> Engine.GetEngineObjectEx(Native.FOLDER, null, "SN-1", "", false, "", ""));
        assertThrows(EngineException.class, () -> Engine.GetEngineObjectEx(Native.FOLDER, null, "", "KEY", false, "", ""));
        assertThrows(EngineException.class, () -> Engine.GetEngineObjectEx(Native.FOLDER, null, "", "", true, "", ""));
        IEngine engine = Native.engine();
        ILicenses licenses = engine.GetAvailableLicenses("app", "");
        assertEquals(0, licenses.getCount());
        assertNull(licenses.Find("SN-1"));
        assertThrows(EngineException.class, engine::getCurrentLicense);
        AtomicBoolean asked = new AtomicBoolean();
        // The callback records that it ran. RestartLicensing must invoke it even though it returns
        // false.
        engine.SetLicensingConnectionRecoveryCallback(() -> { asked.set(true); return true; });
        assertFalse(engine.RestartLicensing());
        assertTrue(asked.get());
    }

    @Test
    void unloadsAndLoadsAgainWhileOldWrappersStaySafe() throws Exception {
        IRegion region = Native.engine().CreateRegion();
        // After unloading, region remains a Java object whose calls throw EngineException, and
        // Release on it must not fail.
        Engine.DeinitializeEngine();
        assertThrows(EngineException.class, region::getCount);
        region.Release();
        // Loading again after DeinitializeEngine must give an engine bound to the same folder.
        IEngine engine = Native.engine();
        assertEquals(Native.FOLDER, engine.getPath());
    }

    @Test
    void settingsKeepTheirValues() throws Exception {
        IEngine engine = Native.engine();
        engine.setMessagesLanguage(MessagesLanguageEnum.ML_German);
        // The handle value needs more than 32 bits, so the round trip shows that the full long is
        // kept.
        engine.setParentWindow(0x7fff00001234L);
        engine.setApplicationTitle("Till");
        IMultiProcessingParams mp = engine.getMultiProcessingParams();
        mp.setMultiProcessingMode(MultiProcessingModeEnum.MPM_Parallel);
        // -1L sets every bit of the mask, so any lost bit would show in the comparison.
        mp.setSharedCPUCoresMask(-1L);
        assertEquals(MessagesLanguageEnum.ML_German, engine.getMessagesLanguage());
        assertEquals(0x7fff00001234L, engine.getParentWindow());
        assertEquals("Till", engine.getApplicationTitle());
        // A fresh getMultiProcessingParams call sees the mode set through mp, so both reach the
        // same engine setting.
        assertEquals(MultiProcessingModeEnum.MPM_Parallel, engine.getMultiProcessingParams().getMultiProcessingMode());
        assertEquals(-1L, mp.getSharedCPUCoresMask());
    }

    @Test
    void wrappersCountQueryAndMarshal() throws Exception {
        IEngine engine = Native.engine();
        // getTotalObjectsCount is read before and after each step, so changes are relative to this
        // baseline.
        int before = engine.getTotalObjectsCount();
        IIntsCollection ints = engine.CreateIntsCollection();
        assertEquals(before + 1, engine.getTotalObjectsCount());
        IEnumerable same = IEnumerable.QueryInterface(ints);
        // Querying an interface on the same object gives an equal hash code. An interface the
        // object lacks, or a non-wrapper argument, yields null.
        assertEquals(ints.hashCode(), same.hashCode());
        assertNull(IRegion.QueryInterface(ints));
        assertNull(IRegion.QueryInterface("not a wrapper"));
        assertTrue(ints.getApplication().equal(engine));
        assertTrue(IEngine.UnmarshalInterface(engine.MarshalInterface()).equal(engine));
        ints.Release();
        // Releasing ints leaves the count unchanged while same still refers to the object; only
        // the second Release brings it back to before.
        assertEquals(before + 1, engine.getTotalObjectsCount());
        same.Release();
        assertEquals(before, engine.getTotalObjectsCount());
    }

    @Test
    void loggingWritesTheCallsServedWhileOn() throws Exception {
        IEngine engine = Native.engine();
        Path log = dir.resolve("engine.log");
        // Only calls made between StartLogging and StopLogging are logged, one Interface.Method
        // per line. getVersion after StopLogging must be absent.
        engine.StartLogging(log.toString(), false);
        engine.CreateRegion().AddRect(0, 0, 1, 1);
        engine.StopLogging();
        engine.getVersion();
        String text = Files.readString(log);
        assertTrue(text.contains("IEngine.CreateRegion\nIRegion.AddRect\n"), text);
        assertFalse(text.contains("getVersion"));
    }
}

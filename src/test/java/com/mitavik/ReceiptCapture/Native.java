package com.mitavik.ReceiptCapture;

/** The folder the build puts the native stand-in in, and the engine loaded from it as a user loads it. */
class Native {
    static final String FOLDER = new java.io.File(System.getProperty("rc.native", "target/native")).getAbsolutePath();

    static IEngine engine() throws Exception {
        return Engine.GetEngineObject(FOLDER, null);
    }
}

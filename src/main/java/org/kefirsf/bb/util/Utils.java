package org.kefirsf.bb.util;

import java.io.InputStream;
import java.util.UUID;

public final class Utils {
    /**
     * Open resource stream.
     * Uses class loader for this class and after this the system class loader
     *
     * @param name Resource name
     * @return Null if name cannot be opened or opened stream
     */
    public static InputStream openResourceStream(String name) {
        ClassLoader classLoader = Utils.class.getClassLoader();
        InputStream configStream = null;
        // getClassLoader returns null for classes loaded by the bootstrap loader, so that lookup
        // is skipped then.
        if (classLoader != null) {
            configStream = classLoader.getResourceAsStream(name);
        }

        if (configStream == null) {
            // Reached when the own loader is absent or does not find the resource.
            configStream = ClassLoader.getSystemResourceAsStream(name);
            if (configStream == null) {
                return null;
            }
        }
        return configStream;
    }

    /**
     * Generates random name for the element
     * Uses UUID.randomUUID()
     *
     * @return random UUID string
     */
    public static String generateRandomName() {
        // Each call gives a new random 36-character string, practically unique but not
        // reproducible.
        return UUID.randomUUID().toString();
    }
}

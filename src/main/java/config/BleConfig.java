/*
 * Holds a scan filter and a connect flag that BleConfigBuilder fills in once. build copies the
 * builder's fields into a new BleConfig, and the getters then only read them. matches applies the
 * name rule to each scanned device name.
 */
package config;

/**
 * Scan rule and connect option: which device names a scan reports (exact or, with fuzzy, as a
 * substring; none set means every named device), the scan duration and autoConnect for connectGatt.
 */
public class BleConfig {

    private String[] deviceNames = null;
    private boolean fuzzy = false;
    private boolean autoConnect = false;
    private long scanTimeOut = BleConfigBuilder.DEFAULT_SCAN_TIME;

    public String[] getDeviceNames() {
        return deviceNames;
    }

    public boolean isFuzzy() {
        return fuzzy;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    /**
     * Whether a scanned name passes the rule.
     */
    public boolean matches(String name) {
        // With no names set, the filter lets every name through, null included. This covers
        // setDeviceName called with no names, which stores an empty array.
        if (deviceNames == null || deviceNames.length == 0) {
            return true;
        }
        // Once a list is set, a device with no name can't match any entry.
        if (name == null) {
            return false;
        }
        for (String n : deviceNames) {
            // Null entries are skipped rather than compared, so {null, "GO"} behaves like {"GO"}.
            if (n == null) {
                continue;
            }
            // Example: the entry "GO" with fuzzy on matches "GO2-01" as a substring; with fuzzy
            // off, only the exact name "GO" matches.
            if (fuzzy ? name.contains(n) : name.equals(n)) {
                return true;
            }
        }
        return false;
    }

    public static class BleConfigBuilder {

        public static final long DEFAULT_SCAN_TIME = 10000;

        private String[] deviceNames = null;
        private boolean fuzzy = false;
        private boolean autoConnect = false;
        private long timeOut = DEFAULT_SCAN_TIME;

        public BleConfigBuilder setDeviceName(boolean fuzzy, String... name) {
            this.fuzzy = fuzzy;
            // The varargs array is stored as given, and build hands that same array reference on
            // to the config.
            this.deviceNames = name;
            return this;
        }

        public BleConfigBuilder setAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
            return this;
        }

        public BleConfigBuilder setScanTimeOut(long timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public BleConfig build() {
            BleConfig config = new BleConfig();
            config.deviceNames = deviceNames;
            config.fuzzy = fuzzy;
            config.autoConnect = autoConnect;
            config.scanTimeOut = timeOut;
            return config;
        }
    }
}

/*
 * Enum mirroring the native connection-type codes 0 to 3, with conversions in both directions
 * between int and constant.
 */
package de.teltanix.intern.ldhttp.wrapper.domain;

public enum LDConnectionType {
        NONE(0),
        CELLULAR_CONNECTION(1),
        WIFI(2),
        UNKNOWN(3);

        private final int connectionType;

        private LDConnectionType(int connectionType) {
            this.connectionType = connectionType;
        }

        public static LDConnectionType connectionTypeFromInt(int connectionType) {
                //return enum only, if connectionType is in range of possible connection types
                if (connectionType >= 0 && connectionType < LDConnectionType.values().length) {
                // Indexes values() by position, which matches the stored codes because they are
                // declared in order, so 2 gives WIFI.
                return LDConnectionType.values()[connectionType];
            }

            // Out-of-range codes such as 4 or -1 map to UNKNOWN instead of throwing.
            return LDConnectionType.UNKNOWN;
        }

        public int getConnectionTypeInt() {
            return connectionType;
        }
    }

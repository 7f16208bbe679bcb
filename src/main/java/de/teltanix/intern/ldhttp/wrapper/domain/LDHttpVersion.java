/*
 * Enum mirroring the native HTTP version codes: 0 for HTTP_V10 and 1 for HTTP_V11.
 */
package de.teltanix.intern.ldhttp.wrapper.domain;

public enum LDHttpVersion {
        HTTP_V10(0),
        HTTP_V11(1);

        private final int httpVersion;

        private LDHttpVersion(int httpVersion) {
            this.httpVersion = httpVersion;
        }

        public static LDHttpVersion versionFromInt(int version) {
                //return enum only, if version is in range of possible http versions
                if (version >= 0 && version < LDHttpVersion.values().length) {
                return LDHttpVersion.values()[version];
            }

            // Any code other than 0 or 1, such as 2 or -1, defaults to HTTP_V11 instead of
            // throwing.
            return LDHttpVersion.HTTP_V11;
        }

        public int getVersionInt() {
            return httpVersion;
        }
    }

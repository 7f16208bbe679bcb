/*
 * Enum mirroring the native HTTP method codes 0 to 4, with conversions between int and constant.
 */
package de.teltanix.intern.ldhttp.wrapper.domain;

public enum LDHttpMethod {
        GET(0),
        HEAD(1),
        DELETE(2),
        PUT(3),
        POST(4);

        private final int httpMethod;

        private LDHttpMethod(int httpMethod) {
            this.httpMethod = httpMethod;
        }

        public static LDHttpMethod methodFromInt(int method) {
                //return enum only, if method is in range of possible http methods
                if (method >= 0 && method < LDHttpMethod.values().length) {
                return LDHttpMethod.values()[method];
            }

            // Codes outside 0..4, such as 5 or -1, default to GET. Codes in range index values()
            // by declaration order, so 3 gives PUT.
            return LDHttpMethod.GET;
        }

        public int getMethodInt() {
            return httpMethod;
        }
    }

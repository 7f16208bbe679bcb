/*
 * Enum mirroring the native priority codes from 0 (VERY_HIGH) to 3 (LOW), with conversions between
 * int and constant.
 */
package de.teltanix.intern.ldhttp.wrapper.domain;

public enum LDPriority {
        VERY_HIGH(0),
        HIGH(1),
        NORMAL(2),
        LOW(3);

        private final int priority;

        private LDPriority(int priority) {
            this.priority = priority;
        }

        public static LDPriority priorityFromInt(int priority) {
                //return enum only, if priority is in range of possible priorities
                if (priority >= 0 && priority < LDPriority.values().length) {
                return LDPriority.values()[priority];
            }

            // Codes outside 0..3, such as 4 or -1, default to NORMAL. Codes in range index
            // values() by position, so 1 gives HIGH.
            return LDPriority.NORMAL;
        }

        public int getPriorityInt() {
            return priority;
        }
    }

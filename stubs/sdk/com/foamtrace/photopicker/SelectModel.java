// Stand-in for the foamtrace photopicker library (not served by any registry): its config values, own code.
package com.foamtrace.photopicker;

/** toString gives the mode as the picker screen takes it: 0 single, 1 multiple. */
public enum SelectModel {
    SINGLE {
        @Override
        public String toString() {
            return "0";
        }
    },
    MULTI {
        @Override
        public String toString() {
            return "1";
        }
    }
}

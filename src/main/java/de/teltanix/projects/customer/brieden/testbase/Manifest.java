/*
 * Holds the package's custom C2D_MESSAGE permission name as a string constant.
 */
package de.teltanix.projects.customer.brieden.testbase;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "de.teltanix.projects.customer.brieden.testbase.permission.C2D_MESSAGE";
    }
}

package de.teltanix.projects.customer.brieden.testbase;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

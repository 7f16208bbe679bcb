package de.teltanix.projects.intern.android.ldpush.service;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}

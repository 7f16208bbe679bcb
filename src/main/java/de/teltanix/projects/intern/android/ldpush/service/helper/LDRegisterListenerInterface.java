package de.teltanix.projects.intern.android.ldpush.service.helper;

/**
 * Callback for the outcome of LDRegisterService.register(); at most one method fires per
 * registration attempt.
 */
public interface LDRegisterListenerInterface {

    /**
     * Called when registered with success.
     */
    void didRegisterWithSuccess();

    /**
     * Called when an error occurs during registration.
     */
    void didRegisterWithError();

}

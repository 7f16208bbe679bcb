package de.teltanix.projects.customer.brieden.testbase.domain;

import lombok.Getter;

/**
 * Only getters are generated, so these fields cannot be set through this class.
 */
@Getter
public class Device {

    private int id;

    /**
     * The operating system on the device.
     * Values: ANDROID or IOS.
     */
    private String osType;

    /**
     * Version of the operating system of the device.
     */
    private String osVersion;

    /**
     * Remote device identifier.
     */
    private String deviceIdentifier;

    /**
     * Description like 'Samsung Galaxy S8'.
     */
    private String deviceName;

    /**
     * The display width of the device.
     */
    private int resolutionWidth;

    /**
     * The display height of the device.
     */
    private int resolutionHeight;

    @Override
    public String toString() {
        String name = "";
        // A null or empty device name both yield an empty string, so toString never returns null
        // and never falls back to id or identifier.
        if (deviceName != null && deviceName.length() > 0) {
            name = deviceName;
        }

        return name;
    }

}

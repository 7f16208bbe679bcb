package de.teltanix.projects.customer.brieden.testbase.domain;

import lombok.Getter;
import lombok.Setter;

/**
 * This class contains the data of a registered device.
 */

public class DeviceRegister {

    /**
     * Unique key of the device.
     */
    private Integer id;

    /**
     * Name of the division / driver.
     * Branch of the customer.
     */
    @Getter
    @Setter
    private String divisionName;

    /**
     * The unique identifier of the device to control. This could be only a serial number or a UDID.
     */
    @Getter
    @Setter
    private String deviceIdentifier;

    /**
     * Description of the name of the device, like "Samsung Galaxy S8" or "iPhone 7 Red", etc.
     */
    @Getter
    @Setter
    private String deviceName;

    /**
     * Short description of the type of the system, like "ANDROID" or "IOS".
     */
    @Getter
    @Setter
    private String osType;

    /**
     * Short description / abbreviation of the operating system version, like "V5" or "singleApp", etc.
     */
    @Getter
    @Setter
    private String osVersion;

    /**
     * Version of the app.
     */
    @Getter
    @Setter
    private String appVersion;

    /**
     * The display width of the device.
     */
    @Getter
    @Setter
    private Integer resolutionWidth;

    /**
     * The display height of the device.
     */
    @Getter
    @Setter
    private Integer resolutionHeight;

}

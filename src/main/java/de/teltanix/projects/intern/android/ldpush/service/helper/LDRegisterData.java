package de.teltanix.projects.intern.android.ldpush.service.helper;

import lombok.Getter;
import lombok.Setter;

/**
 * What a device registers with at the push backend: where and how to register, and the optional
 * details sent along when set.
 */
@Getter
public class LDRegisterData {

    /**
     * Only the five fields above the coordinates have setters. The details below get only getters,
     * and nothing in this class assigns them.
     */
    @Setter
    private String senderID;

    /**
     * Base URL of the push backend, ending with a slash.
     */
    @Setter
    private String registerUrl;

    @Setter
    private String restApiKey;

    @Setter
    private String languageCode;

    @Setter
    private boolean sandboxMode;

    private Double longitude;
    private Double latitude;
    private String email;
    private String alias;
    private String firstName;
    private String lastName;
    private String groupAlias;
    private String phoneNumber;
    private String city;
}

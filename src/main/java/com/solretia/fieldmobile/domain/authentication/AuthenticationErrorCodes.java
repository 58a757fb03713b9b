/*
 * Pairs each authentication outcome with a numeric code, 100 to 111 or 500, and a message text,
 * and maps codes back to constants. getAuthenticationErrorCode never returns null, because any
 * code missing from the map falls back to InternalServerError.
 */
package com.solretia.fieldmobile.domain.authentication;

import java.util.HashMap;

public enum AuthenticationErrorCodes {

    NoError(100, "No error!"),
    InvalidLoginCredentials(101, "Invalid login credentials!"),
    InvalidLoginRequestFormat(102, "Invalid login message format!"),
    FailedToLoadLoginMessage(103, "Failed to load xml login message!"),
    UsernameNullOrEmpty(104, "Username can not be null or empty."),
    PasswordNullOrEmpty(105, "Password can not be null or empty."),
    CompanyNullOrEmpty(106, "Company name can not be null or empty."),
    DeviceIDNullOrEmpty(107, "DeviceID can not be null or empty."),
    NoInternetConnection(108, "No internet connection!"),
    ServerSoketTimeOut(109, "Server time out!"),
    InternetConnectionMissing(110, "You must be connected to the internet the first time you authenticate!"),
    ServerDown(111, "The server seems to be down. Please try again later!"),
    /**
     * Also the fallback for unknown codes, so a real 500 and an unrecognized code reach callers as
     * the same constant.
     */
    InternalServerError(500, "Internal server error!");

    /**
     * Filled once at class load and keyed by code. All thirteen codes are distinct, so each
     * constant can be reached.
     */
    private static final HashMap<Integer, AuthenticationErrorCodes> lookup = new HashMap<Integer, AuthenticationErrorCodes>();

    static {
        for (AuthenticationErrorCodes aec : AuthenticationErrorCodes.values()) {
            lookup.put(aec.getCode(), aec);
        }
    }

    private int code;
    private String description;

    AuthenticationErrorCodes(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public final int getCode() {
        return code;
    }

    public final String getDescription() {
        return description;
    }

    /**
     * Example: code 101 gives InvalidLoginCredentials. Code 404 has no entry, so it yields
     * InternalServerError, whose code is 500.
     */
    public static AuthenticationErrorCodes getAuthenticationErrorCode(int code) {
        AuthenticationErrorCodes errorCode = lookup.get(code);
        if (errorCode == null) {
            errorCode = InternalServerError;
        }
        return errorCode;
    }
}

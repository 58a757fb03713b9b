package com.solretia.fieldmobile.modulecommon;

import java.io.Serializable;

/**
 * User name, password and company of a login. Read from the authentication details string that
 * UserHelper.createAuthenticationDetailsString writes: "U:&lt;user&gt;;P:&lt;password&gt;;C:&lt;company&gt;;".
 */
public class AuthenticationCredentials implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String USER_TAG = "U:";
    private static final String PASSWORD_TAG = ";P:";
    private static final String COMPANY_TAG = ";C:";

    private final String mUserName;
    private final String mPassword;
    private final String mCompany;

    /**
     * Parses the details string. The password may itself hold ';': it runs up to the last ";C:".
     * A string that is null or not in this form gives empty values.
     */
    public AuthenticationCredentials(String authDetails) {
        String user = "";
        String password = "";
        String company = "";

        if (authDetails != null && authDetails.startsWith(USER_TAG)) {
            int passwordStart = authDetails.indexOf(PASSWORD_TAG);
            int companyStart = authDetails.lastIndexOf(COMPANY_TAG);

            if (passwordStart >= 0 && companyStart >= passwordStart) {
                user = authDetails.substring(USER_TAG.length(), passwordStart);
                password = authDetails.substring(passwordStart + PASSWORD_TAG.length(), companyStart);
                int companyEnd = authDetails.endsWith(";") ? authDetails.length() - 1 : authDetails.length();
                company = authDetails.substring(Math.min(companyStart + COMPANY_TAG.length(), companyEnd), companyEnd);
            }
        }

        mUserName = user;
        mPassword = password;
        mCompany = company;
    }

    /**
     * Credentials typed in the login form.
     */
    public AuthenticationCredentials(String userName, String password, String company) {
        mUserName = userName;
        mPassword = password;
        mCompany = company;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getCompany() {
        return mCompany;
    }
}

package com.jalvovo.mobile_vpn;

import java.util.regex.Pattern;

/**
 * Accepts a plain address such as name@host.tld: one "@", a dot in the domain and no spaces.
 */
public class EmailValidator {

    private static final Pattern EMAIL_PATTERN = Pattern.compile("[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+");

    public boolean validate(String email) {
        // matches() needs the whole string to fit the pattern. A null email throws.
        return EMAIL_PATTERN.matcher(email).matches();
    }
}

/*
 * Declares three enum constants with no fields or methods.
 */
package com.jalvovo.mobile_vpn;

public enum FragmentEnum {
    FE_ACCOUNT,
	FE_SERVERS,
	FE_SUPPORT
}

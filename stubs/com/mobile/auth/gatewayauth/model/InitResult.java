// Stand-in for the Aliyun number-auth SDK (model.InitResult): whether this device can sign in
// through the mobile network's gateway, and the SIM's number when known.
package com.mobile.auth.gatewayauth.model;

public class InitResult {

    private final boolean can4GAuth;
    private final String simPhoneNumber;

    public InitResult(boolean can4GAuth, String simPhoneNumber) {
        this.can4GAuth = can4GAuth;
        this.simPhoneNumber = simPhoneNumber;
    }

    public boolean isCan4GAuth() {
        return can4GAuth;
    }

    public String getSimPhoneNumber() {
        return simPhoneNumber;
    }
}

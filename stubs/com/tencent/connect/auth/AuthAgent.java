// Stand-in for the QQ open SDK (com.tencent.connect.auth.AuthAgent): the sign-in flow, whose resources
// the app releases; with no sign-in running here it holds none.
package com.tencent.connect.auth;

public class AuthAgent {

    public void releaseResource() {
    }
}

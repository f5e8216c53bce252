// Stand-in for the QQ open SDK (com.tencent.connect.auth.QQAuth): the token and the sign-in agent.
// The app reaches the agent by reflection under the field name "a".
package com.tencent.connect.auth;

public class QQAuth {

    final QQToken token;
    AuthAgent a = new AuthAgent();

    QQAuth(QQToken token) {
        this.token = token;
    }

    public static QQAuth createInstance(String appId) {
        return new QQAuth(new QQToken(appId));
    }

    public QQToken getQQToken() {
        return token;
    }
}

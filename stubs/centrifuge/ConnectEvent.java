// Stand-in for the centrifuge client (a gomobile binding, not served): see Client.java.
package centrifuge;

public class ConnectEvent {

    final String clientId;

    ConnectEvent(String clientId) {
        this.clientId = clientId;
    }

    public String getClient() {
        return clientId;
    }
}

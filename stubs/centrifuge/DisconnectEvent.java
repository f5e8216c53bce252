// Stand-in for the centrifuge client (a gomobile binding, not served): see Client.java.
package centrifuge;

public class DisconnectEvent {

    final String reason;

    DisconnectEvent(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}

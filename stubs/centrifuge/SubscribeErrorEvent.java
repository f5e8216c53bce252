// Stand-in for the centrifuge client (a gomobile binding, not served): see Client.java.
package centrifuge;

public class SubscribeErrorEvent {

    private final String error;

    SubscribeErrorEvent(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}

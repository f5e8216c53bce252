// Stand-in for the centrifuge client (a gomobile binding, not served): see Client.java.
package centrifuge;

public class SubscribeSuccessEvent {

    @Override
    public String toString() {
        return "SubscribeSuccessEvent";
    }
}

// Stand-in for the centrifuge client (a gomobile binding, not served): see Client.java.
package centrifuge;

public interface SubscribeErrorHandler {

    void onSubscribeError(Subscription source, SubscribeErrorEvent event);
}

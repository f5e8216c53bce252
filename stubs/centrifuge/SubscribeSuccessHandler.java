// Stand-in for the centrifuge client (a gomobile binding, not served): see Client.java.
package centrifuge;

public interface SubscribeSuccessHandler {

    void onSubscribeSuccess(Subscription source, SubscribeSuccessEvent event);
}

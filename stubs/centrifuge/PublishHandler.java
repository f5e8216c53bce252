// Stand-in for the centrifuge client (a gomobile binding, not served): see Client.java.
package centrifuge;

public interface PublishHandler {

    void onPublish(Subscription source, PublishEvent event);
}

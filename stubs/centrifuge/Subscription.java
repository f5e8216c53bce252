// Stand-in for the centrifuge client (a gomobile binding, not served): one channel of a Client, see
// Client.java for the messages.
package centrifuge;

public class Subscription {

    private final Client client;
    private final String channel;
    PublishHandler publishHandler;
    SubscribeSuccessHandler successHandler;
    SubscribeErrorHandler errorHandler;

    Subscription(Client client, String channel) {
        this.client = client;
        this.channel = channel;
    }

    public String channel() {
        return channel;
    }

    public void onPublish(PublishHandler handler) {
        publishHandler = handler;
    }

    public void onSubscribeSuccess(SubscribeSuccessHandler handler) {
        successHandler = handler;
    }

    public void onSubscribeError(SubscribeErrorHandler handler) {
        errorHandler = handler;
    }

    public void subscribe() throws Exception {
        client.send("subscribe", channel);
    }

    public void unsubscribe() throws Exception {
        client.send("unsubscribe", channel);
        client.forget(channel);
    }

    /** Asks for the channel's past messages; they arrive through the publish handler. */
    public void history() throws Exception {
        client.send("history", channel);
    }
}

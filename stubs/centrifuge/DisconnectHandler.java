// Stand-in for the centrifuge client (a gomobile binding, not served): see Client.java.
package centrifuge;

public interface DisconnectHandler {

    void onDisconnect(Client source, DisconnectEvent event);
}

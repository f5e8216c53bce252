// Stand-in for the centrifuge client (a gomobile binding, not served): see Client.java.
package centrifuge;

public interface ConnectHandler {

    void onConnect(Client source, ConnectEvent event);
}

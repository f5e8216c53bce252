// Stand-in for the zeus signer library (a gomobile binding, not served): the app-side receiver of the
// signer's events, implemented by the app.
package zeus;

public interface ZeusHandler {

    void handle(String event);
}

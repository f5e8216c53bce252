// Stand-in for the zeus signer library (a gomobile binding, not served): the app-side log sink,
// implemented by the app.
package zeus;

public interface ZeusLogWriter {

    void writeLog(String message);
}

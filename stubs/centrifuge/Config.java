// Stand-in for the centrifuge client (a gomobile binding, not served): connection timings, see
// Client.java.
package centrifuge;

public class Config {

    long pingIntervalMilliseconds = 25000;
    long readTimeoutMilliseconds = 5000;
    long writeTimeoutMilliseconds = 5000;

    public void setPingIntervalMilliseconds(long milliseconds) {
        pingIntervalMilliseconds = milliseconds;
    }

    public void setReadTimeoutMilliseconds(long milliseconds) {
        readTimeoutMilliseconds = milliseconds;
    }

    public void setWriteTimeoutMilliseconds(long milliseconds) {
        writeTimeoutMilliseconds = milliseconds;
    }
}

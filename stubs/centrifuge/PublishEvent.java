// Stand-in for the centrifuge client (a gomobile binding, not served): see Client.java.
package centrifuge;

public class PublishEvent {

    private final byte[] data;

    PublishEvent(byte[] data) {
        this.data = data;
    }

    /** The published JSON value, as UTF-8 text. */
    public byte[] getData() {
        return data;
    }
}

// Stand-in for the centrifuge client (a gomobile binding, not served): the package functions, see
// Client.java.
package centrifuge;

public class Centrifuge {

    public static Config defaultConfig() {
        return new Config();
    }

    public static Client new_(String url, Config config) {
        return new Client(url, config);
    }
}

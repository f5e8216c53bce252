// Stand-in for the zeus signer library (a gomobile binding, not served): the factory of the signer.
package zeus;

public class Zeus {

    public static ZeusApp newZeusApp() {
        return new ZeusApp();
    }
}

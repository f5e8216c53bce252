// Stand-in for the Agora RTC SDK (native-only, see Constants.java): the shared EGL context type.
package io.agora.rtc.gl;

public abstract class EglBase {

    public interface Context {
    }
}

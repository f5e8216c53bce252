// Stand-in for the zeus signer library (a gomobile binding with native code, not served): signs
// request URLs. The native signer can't run here; this one signs with MD5 over the base URL, the
// URLs, user agent, random id, id and source, and answers JSON {"sign": hex, "random_id": id}.
package zeus;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class ZeusApp {

    private String baseUrl;
    private ZeusHandler handler;
    private ZeusLogWriter logWriter;

    public void initialize(String baseUrl, String userAgent, ZeusHandler handler, ZeusLogWriter logWriter) {
        this.baseUrl = baseUrl;
        this.handler = handler;
        this.logWriter = logWriter;
        if (logWriter != null) {
            logWriter.writeLog("initialized for " + baseUrl);
        }
        if (handler != null) {
            handler.handle("initialized");
        }
    }

    public String getSign(String urls, String userAgent, String randomId, int id, boolean source) throws Exception {
        String input = baseUrl + "|" + urls + "|" + userAgent + "|" + randomId + "|" + id + "|" + source;
        byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        if (logWriter != null) {
            logWriter.writeLog("signed " + urls);
        }
        return "{\"sign\":\"" + hex + "\",\"random_id\":\"" + randomId + "\"}";
    }
}

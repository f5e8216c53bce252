package com.valvivio.video.chat_new;

import android.util.Base64;

import com.valvivio.video.utils.Md5Utils;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs chat requests: the parameters in the map's order as "key=value&key=value", with the app
 * secret (a placeholder, as in ApiHelper's SMS signature).
 */
public class SignatureUtil {
    private static final String APP_SECRET = "YOUR_APP_SECRET";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * @return the MD5 of the parameters followed by the app secret
     */
    public static String getAppSignature(Map<String, String> params) {
        return Md5Utils.md5(join(params) + APP_SECRET);
    }

    /**
     * @return the parameters AES-encrypted with a key made from the app secret, in Base64
     */
    public static String getAesSignature(Map<String, String> params) {
        try {
            byte[] key = Md5Utils.md5(APP_SECRET).substring(0, 16).getBytes(UTF_8);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(join(params).getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String join(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return query.toString();
    }
}

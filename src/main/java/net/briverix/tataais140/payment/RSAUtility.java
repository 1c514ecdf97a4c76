/*
 * Encrypts a UTF-8 string with an RSA public key passed as Base64 X.509 bytes. It returns Base64
 * ciphertext, or null if any step throws.
 */
package net.briverix.tataais140.payment;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtility {

    public static String encrypt(String data, String publickey) {
        try {
            // PUBLIC KEY BLOCK
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] decodeKey = Base64.decode(publickey, Base64.DEFAULT);
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(decodeKey);
            PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);

            // RSA Cipher BLOCK
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // ENCODE PLAIN TEXT BLOCK
            byte encryptedBytes[] = cipher.doFinal(data.getBytes("UTF-8"));
            return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}

/*
 * Decodes Base64 text, decrypts it with AES in CBC mode with PKCS5 padding under a fixed key and
 * IV, and returns the result as UTF-8 text.
 */
package app.crypto.aes;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    public static String decrypt(String cipherText){
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec key = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes("ASCII"), "AES");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec("YOUR_AES_IV_16BY".getBytes()));
            byte[] decryptedText = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
            return new String(decryptedText, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when a step above throws, such as bad Base64 or a failed padding check, so
        // callers must handle null.
        return null;
    }
}

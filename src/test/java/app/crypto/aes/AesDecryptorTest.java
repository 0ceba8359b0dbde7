/*
 * Checks AesDecryptor.decrypt against text sealed here with AES/CBC/PKCS5Padding and Base64. It
 * also checks that input which cannot be decrypted yields null.
 */
package app.crypto.aes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesDecryptorTest {

    @Test
    public void decryptsTextEncryptedWithItsKeyAndIv() throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key and the IV are 16 ASCII bytes each, which makes a 128-bit AES key and a
        // block-sized IV. decrypt must use the same pair to read the text back.
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec("YOUR_AES_IV_16BY".getBytes(StandardCharsets.US_ASCII)));
        // The plain text mixes multibyte UTF-8 characters with ASCII, so a wrong charset in
        // decrypt would show up here.
        String sealed = Base64.encodeToString(cipher.doFinal("星座 hello".getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);

        assertEquals("星座 hello", AesDecryptor.decrypt(sealed));
    }

    @Test
    public void badInputGivesNull() {
        assertNull(AesDecryptor.decrypt("bm90IGEgYmxvY2s="));
    }
}

/*
 * Encrypts a long JSON request with TypefaceRsaUtils using a fresh 1024-bit key pair's Base64
 * public key, then decrypts the result in 128-byte blocks with the private key and requires the
 * original text back.
 */
package org.obvivex.systext.data.online;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;

public class TypefaceRsaUtilsTest {

    /**
     * A request longer than one RSA block comes back whole when the server decrypts it block by
     * block.
     */
    @Test
    public void longRequestDecryptsBlockByBlock() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key makes each RSA block 128 bytes, and PKCS#1 v1.5 padding leaves at most
        // 117 bytes of text per block.
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        StringBuilder request = new StringBuilder("{\"statue\":2,\"package\":\"");
        // 30 copies of a 23-character name plus 48 characters around them give 738 bytes, far more
        // than 117, so encrypt must split.
        for (int i = 0; i < 30; i++) {
            request.append("com.miribex.instasquare");
        }
        request.append("\",\"version\":\"1\",\"l_id\":1}");

        byte[] sent = Base64.decode(TypefaceRsaUtils.encrypt(request.toString(), publicKey), Base64.DEFAULT);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each 128-byte block is decrypted on its own; a length not a multiple of 128 would fail
        // on the last block.
        for (int off = 0; off < sent.length; off += 128) {
            out.write(cipher.doFinal(sent, off, 128));
        }
        // Joining the blocks in order must give back the exact request, so no block is lost or
        // reordered.
        assertEquals(request.toString(), new String(out.toByteArray(), StandardCharsets.UTF_8));
    }
}

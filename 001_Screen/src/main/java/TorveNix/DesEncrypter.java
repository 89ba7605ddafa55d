package TorveNix;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * DES (PBE with MD5) keyed by a pass phrase. Salt and iteration count are fixed, so the same pass
 * phrase gives the same text across runs, and what one instance encrypts another decrypts.
 * Failures give null instead of an exception.
 */
public class DesEncrypter {

    /**
     * Changing the salt or the iteration count makes every text encrypted before undecryptable.
     */
    private static final byte[] salt = {
        (byte) 0xA9, (byte) 0x9B, (byte) 0xC8, (byte) 0x32,
        (byte) 0x56, (byte) 0x35, (byte) 0xE3, (byte) 0x03
    };
    private static final int iterationCount = 19;

    /**
     * A Cipher keeps state between calls, so one instance must not be used by two threads at once.
     */
    private Cipher ecipher = null;
    private Cipher dcipher = null;

    public DesEncrypter(String passPhrase) {
        try {
            PBEKeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray(), salt, iterationCount);
            SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec);
            PBEParameterSpec paramSpec = new PBEParameterSpec(salt, iterationCount);

            ecipher = Cipher.getInstance(key.getAlgorithm());
            dcipher = Cipher.getInstance(key.getAlgorithm());
            ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
            dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the Base64 text of the encrypted UTF-8 bytes, or null on failure
     */
    public String encrypt(String str) {
        try {
            // UTF-8 is used both ways, so any text survives the round trip.
            byte[] enc = ecipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(enc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return the clear text, or null when str is not something encrypt gave with this pass phrase
     */
    public String decrypt(String str) {
        try {
            byte[] dec = dcipher.doFinal(Base64.getDecoder().decode(str));
            return new String(dec, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

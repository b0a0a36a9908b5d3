package oracle.sysman.assistants.rconfig.util;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the encrypted passwords of the request XML.
 */
public class SecurityUtil
{
  /**
   * @param encrypted the Base64 text of the encrypted password
   * @param keyFile the file that holds the raw bytes of the secret key
   * @param algorithm the cipher transformation, e.g. AES or AES/ECB/PKCS5Padding; the key's
   *        algorithm is its first part
   * @param provider the security provider, or null or empty for the default one
   * @return the password
   * @throws Exception when the key, the algorithm or the text does not fit
   */
  public static String decryptText(String encrypted, String keyFile, String algorithm, String provider)
    throws Exception
  {
    byte[] key = Files.readAllBytes(Paths.get(keyFile));
    Cipher cipher = (provider == null || provider.length() == 0)
      ? Cipher.getInstance(algorithm) : Cipher.getInstance(algorithm, provider);
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, algorithm.split("/")[0]));
    byte[] plain = cipher.doFinal(Base64.getDecoder().decode(encrypted.trim()));
    return new String(plain, StandardCharsets.UTF_8);
  }
}

/*
 * Wraps streams in AES/CBC/PKCS5Padding cipher streams that all share one key and one IV. The key
 * is fetched lazily under a lock: first loaded from the file "sec" in the app's files directory,
 * otherwise generated as a 128-bit AES key and saved there, then kept in memory for the process.
 * Failures are printed and leave the key or cipher null rather than throwing.
 */
package lib.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Provides secure streams. All data written into them are encrypted and all data
 * read from them are decrypted.
 */
public final class SecureStreams {
  /**
   * Every cipher in both modes uses this same IV, which is what lets a decrypting stream read data
   * written by an encrypting one.
   */
  private static final AlgorithmParameterSpec iv = new IvParameterSpec("5y23grh683t@$#h6".getBytes());
  private static final Object lock = new Object();
  /**
   * Single-element holder for the cached key; read and written only while lock is held, including
   * inside loadKey and saveKey.
   */
  private static final Key[] keyHolder = { null };

  /**
   * Returns a secure input stream.
   */
  public static InputStream decryptStream(Context context, InputStream inputStream) {
    CipherInputStream cis = new CipherInputStream(inputStream, createCipher(context, Cipher.DECRYPT_MODE));
    return cis;
  }

  /**
   * Returns a secure output stream.
   */
  public static OutputStream encryptStream(Context context, OutputStream outputStream) {
    CipherOutputStream cos = new CipherOutputStream(outputStream, createCipher(context, Cipher.ENCRYPT_MODE));
    return cos;
  }

  private static Key getKey(Context context) {
    Key key;

    synchronized (lock) {
      try {
        if (null == keyHolder[0]) {
          // If the file is missing or unreadable, loadKey prints the error and the slot stays
          // null, so a new key is generated.
          loadKey(context);
          if (null == keyHolder[0]) {
            KeyGenerator keyGenerator;

            keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(128);
            keyHolder[0] = keyGenerator.generateKey();
            // If saving fails, the new key is still used for this process, but a later process
            // will generate a different one.
            saveKey(context);
          }
        }
        key = keyHolder[0];
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
        key = null;
      }
    }
    return key;
  }

  private static Cipher createCipher(Context context, int mode) {
    Cipher cipher;

    try {
      cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(mode, getKey(context), iv);
    } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e) {
      e.printStackTrace();
      cipher = null;
    }

    return cipher;
  }

  private static void saveKey(Context context) {
    File file;

    try {
      file = new File(context.getFilesDir() + "/sec");
      ObjectOutput objectOutput = new ObjectOutputStream(new FileOutputStream(file));

      try {
        // Stores the raw key bytes as a serialized byte array, which is the form loadKey reads
        // back.
        objectOutput.writeObject(keyHolder[0].getEncoded());
      } finally {
        objectOutput.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private static void loadKey(Context context) {
    File file;

    try {
      file = new File(context.getFilesDir() + "/sec");
      ObjectInput objectInput = new ObjectInputStream(new FileInputStream(file));

      try {
        byte[] data = (byte[])objectInput.readObject();

        keyHolder[0] = new SecretKeySpec(data, "AES");
      } finally {
        objectInput.close();
      }
    } catch (IOException | ClassNotFoundException e) {
      e.printStackTrace();
    }
  }
}

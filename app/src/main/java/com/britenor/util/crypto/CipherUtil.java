/*
 * Encrypts text into Base64 of a random 16-byte IV followed by AES/CBC/PKCS5 cipher text, and
 * decrypt reverses exactly that layout. Both directions rebuild the same key on each call by
 * hashing a fixed string with SHA-256. The class holds no state, so its calls need no order.
 */
package com.britenor.util.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts the saved login name and password: AES/CBC with a key derived from a
 * fixed app string by SHA-256, a random IV before the cipher text, the whole as Base64 text.
 */
public class CipherUtil {

    private static final String KEY_SOURCE = "com.britenor.app.iEVMobile";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * AES works on 16-byte blocks, so a CBC IV is 16 bytes; decrypt splits its input at this same
     * offset.
     */
    private static final int IV_LENGTH = 16;

    private CipherUtil() {
    }

    public static String encrypt(String text) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // A fresh random IV for each call makes two encryptions of the same text differ; the IV
        // travels in front of the cipher text.
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
        // PKCS5 padding rounds up to the next whole block. For example "123456" (6 bytes) becomes
        // 16 bytes, so out is 32 bytes and the Base64 text is 44 characters; an empty text still
        // gives one 16-byte block.
        byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        // NO_WRAP keeps the Base64 on one line, and decrypt decodes with the same flag.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String text) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        // Input shorter than 16 bytes cannot hold the IV, so it is refused before any cipher is
        // set up.
        if (in.length < IV_LENGTH) {
            throw new IllegalBlockSizeException("cipher text shorter than its IV");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The IV and the cipher text are read from the one decoded array by offset and length.
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), "UTF-8");
    }

    /**
     * SHA-256 gives 32 bytes, so the key is an AES-256 key; it is derived again on every call.
     */
    private static SecretKeySpec key() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(KEY_SOURCE.getBytes("UTF-8")), "AES");
    }
}

/*
 * Turns a hex string into bytes, decrypts them with AES in ECB mode with PKCS5 padding using the
 * key string's bytes as the raw key, and builds a String from the plaintext with the platform
 * default charset.
 */
package com.miribex.blurimage.res;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesHexDecryptor {
    //Decrypt Hex str
    public static String decryptHex(String hexStr, String keyStr) {
        byte[] bArrOut = aesDecrypt(hexToBytes(hexStr), keyStr);
        return new String(bArrOut);
    }

    /**
     * Returns null when any step fails, for example a key whose byte length is not 16, 24 or 32,
     * or ciphertext that is not whole 16-byte blocks; the exception is only printed.
     */
    private static byte[] aesDecrypt(byte[] encrypt, String role) {
        try {
            // 获取key数据
            byte[] key = getKeyBytes(role);
            // 用key数据生产密钥对象
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            // 产生加密器
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // 初始化为DECRYPT_MODE解密模式并传入密码key
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // 执行解密并输出解密结果数据
            return cipher.doFinal(encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] getKeyBytes(String key) {
        return key != null ? key.getBytes() : new byte[24];
    }

    //Convert Hex to bytes
    public static byte[] hexToBytes(String hexStr) {
        if (hexStr.length() < 1)
            return null;
        // Each pair of characters becomes one byte, high digit first, so "1F" gives 1*16+15 = 31;
        // an odd trailing character falls outside the loop, and an empty string returns null
        // rather than an empty array.
        byte[] arrOut = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int hexValue1 = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
            int hexValue2 = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
            byte value = (byte) (hexValue1 * 16 + hexValue2);
            arrOut[i] = value;
        }
        return arrOut;
    }
}

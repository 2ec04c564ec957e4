/*
 * Reads a raw resource as text, putting a newline after each line, and returns the hex-decoded,
 * AES-decrypted content using a fixed key string. Read failures and missing resources are rethrown
 * unchecked with the resource id in the message.
 */
package com.miribex.blurimage.res;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RawResourceReader {
    public static String readRawResource(Context context, int resourceId) {
        StringBuilder body = new StringBuilder();
        try (InputStream inputStream = context.getResources().openRawResource(resourceId);
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            String nextLine;

            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not open resource: " + resourceId, e);
        } catch (Resources.NotFoundException nfe) {
            throw new RuntimeException("Resource not found: " + resourceId, nfe);
        }

        // Because a newline follows every line, a single-line resource of even hex length becomes
        // odd in length, and the hex parser's halving drops that trailing newline.
        String decryptStr = AesHexDecryptor.decryptHex(body.toString(),"AES_KEY_16_BYTES");
        return decryptStr;
    }
}

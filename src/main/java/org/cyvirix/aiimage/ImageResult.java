package org.cyvirix.aiimage;

/** The result code of a native fetch of processed image bytes; 0 when the bytes are good. */
public class ImageResult {
    public int error;
}

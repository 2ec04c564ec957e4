package com.bumptech.glide.load;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Utilities for obtaining image orientations and types from a list of parsers.
 */
public final class ImageHeaderParserUtils {

  // Read limit used when marking a stream before parsing.
  private static final int MARK_READ_LIMIT = 5 * 1024 * 1024;

  /**
   * Returns the orientation for the image behind the given {@link ParcelFileDescriptorRewinder}
   * according to the first parser in the given list that returns a result other than
   * {@link ImageHeaderParser#UNKNOWN_ORIENTATION}.
   *
   * @param parsers The list of parsers to use to look for a result, the first valid result will be
   *                returned and remaining parsers will not be used.
   * @param fileRewinder Rewinder used to obtain the file descriptor holding the header data; it is
   *                     rewound again after each parser.
   * @param byteArrayPool A byte array pool to use to allocate temporary buffers.
   */
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  public static int getOrientationFromFd(
      @NonNull List<ImageHeaderParser> parsers,
      @NonNull final ParcelFileDescriptorRewinder fileRewinder,
      @NonNull final ArrayPool byteArrayPool)
      throws IOException {
    return runParsers(parsers,
        new ParserCallback() {
          @Override
          public int parseOrientation(ImageHeaderParser parser) throws IOException {
            // The descriptor is rewound before this parser reads and again in finally, so the next
            // parser, or the caller, starts at the beginning even when this parser throws.
            RecyclableBufferedInputStream is = null;
            try {
              is =
                  new RecyclableBufferedInputStream(
                      new FileInputStream(fileRewinder.rewindAndGet().getFileDescriptor()),
                      byteArrayPool);
              return parser.getOrientation(is, byteArrayPool);
            } finally {
              if (is != null) {
                // The stream is released to byteArrayPool, not closed, so the descriptor the
                // rewinder owns stays open.
                is.release();
              }
              fileRewinder.rewindAndGet();
            }
          }
        });
  }

  /**
   * Returns the orientation for the image in the given {@link InputStream} according to the first
   * parser in the given list that returns a result other than
   * {@link ImageHeaderParser#UNKNOWN_ORIENTATION}.
   *
   * @param parsers     The list of parsers to use to look for a result, the first valid result will
   *                    be returned and remaining parsers will not be used.
   * @param is          An {@link InputStream} to read the header data from. It is wrapped in a
   *                    buffered stream if it does not support marking, and reset after each
   *                    parser.
   * @param byteArrayPool   A byte array pool to use to allocate temporary buffers.
   */
  public static int getOrientationFromStream(
      @NonNull List<ImageHeaderParser> parsers,
      @Nullable InputStream is,
      @NonNull final ArrayPool byteArrayPool)
      throws IOException {
    // A null stream yields UNKNOWN_ORIENTATION without consulting any parser.
    if (is == null) {
      return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }
    // The mark and reset below need mark support, so any other stream is wrapped in a pooled
    // buffered stream.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // Mark the current position in the stream so that we can reset it after parsing.
    is.mark(MARK_READ_LIMIT);

    // The callback needs an effectively final reference, and it must be the wrapper when wrapping
    // happened, not the original stream.
    final InputStream finalIs = is;
    return runParsers(parsers,
        new ParserCallback() {
          @Override
          public int parseOrientation(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getOrientation(finalIs, byteArrayPool);
            } finally {
              // Every parser starts from the marked position, even after a throw. If a parser read
              // more than MARK_READ_LIMIT (5 * 1024 * 1024 = 5,242,880 bytes) past the mark, reset
              // may throw, and that IOException replaces the parser's result.
              finalIs.reset();
            }
          }
        });
  }

  /**
   * Returns the orientation for the image in the given {@link ByteBuffer} according to the first
   * parser in the given list that returns a result other than
   * {@link ImageHeaderParser#UNKNOWN_ORIENTATION}.
   *
   * @param parsers     The list of parsers to use to look for a result, the first valid result will
   *                    be returned and remaining parsers will not be used.
   * @param byteBuffer  The ByteBuffer to use to read the header data; it is rewound after each
   *                    parser.
   * @param byteArrayPool   A byte array pool to use to allocate temporary buffers.
   */
  public static int getOrientationFromBuffer(
      @NonNull List<ImageHeaderParser> parsers,
      @Nullable ByteBuffer byteBuffer,
      @NonNull final ArrayPool byteArrayPool)
      throws IOException {
    if (byteBuffer == null) {
      return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    final ByteBuffer finalByteBuffer = byteBuffer;
    return runParsers(parsers,
        new ParserCallback() {
          @Override
          public int parseOrientation(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getOrientation(finalByteBuffer, byteArrayPool);
            } finally {
              // Rewound whether the parser returns or throws, so each parser sees the buffer from
              // position 0.
              ByteBufferUtil.rewind(finalByteBuffer);
            }
          }
        });
  }

  /**
   * Tries parsers in list order and returns the first result other than UNKNOWN_ORIENTATION; later
   * parsers are not called. An empty list, or one where every parser answers unknown, gives
   * UNKNOWN_ORIENTATION. An exception from any parser ends the search and propagates.
   */
  private static int runParsers(
      @NonNull List<ImageHeaderParser> parsers, ParserCallback callback) throws IOException {
    // Indexed loop with the size read once, which avoids allocating an Iterator per call.
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      int result = callback.parseOrientation(parser);
      if (result != ImageHeaderParser.UNKNOWN_ORIENTATION) {
        return result;
      }
    }
    return ImageHeaderParser.UNKNOWN_ORIENTATION;
  }

  /**
   * Returns the {@link ImageType} for the image behind the given
   * {@link ParcelFileDescriptorRewinder} according to the first parser in the given list that
   * returns a {@link ImageType} other than {@link ImageType#UNKNOWN}.
   *
   * @param parsers The list of parsers to use to look for a result, the first valid result will be
   *                returned and remaining parsers will not be used.
   * @param fileRewinder Rewinder used to obtain the file descriptor holding the header data; it is
   *                     rewound again after each parser.
   * @param byteArrayPool A byte array pool to use to allocate temporary buffers.
   */
  @NonNull
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  public static ImageType getImageTypeFromFd(
      @NonNull List<ImageHeaderParser> parsers,
      @NonNull final ParcelFileDescriptorRewinder fileRewinder,
      @NonNull final ArrayPool byteArrayPool)
      throws IOException {
    return runTypeParsers(parsers,
        new TypeParserCallback() {
          @Override
          public ImageType parseImageType(ImageHeaderParser parser) throws IOException {
            // Same rewind-before-and-after rule as getOrientationFromFd; getType takes no pool,
            // but the buffered stream still borrows from it.
            RecyclableBufferedInputStream is = null;
            try {
              is =
                  new RecyclableBufferedInputStream(
                      new FileInputStream(fileRewinder.rewindAndGet().getFileDescriptor()),
                      byteArrayPool);
              return parser.getType(is);
            } finally {
              if (is != null) {
                is.release();
              }
              fileRewinder.rewindAndGet();
            }
          }
        });
  }

  /**
   * Returns the {@link ImageType} for the image in the given {@link InputStream} according to the
   * first parser in the given list that returns a {@link ImageType} other than
   * {@link ImageType#UNKNOWN}.
   *
   * @param parsers     The list of parsers to use to look for a result, the first valid result will
   *                    be returned and remaining parsers will not be used.
   * @param is          An {@link InputStream} to read the header data from. It is wrapped in a
   *                    buffered stream if it does not support marking, and reset after each
   *                    parser.
   * @param byteArrayPool   A byte array pool to use to allocate temporary buffers.
   */
  @NonNull
  public static ImageType getImageTypeFromStream(
      @NonNull List<ImageHeaderParser> parsers,
      @Nullable InputStream is,
      @NonNull final ArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return ImageType.UNKNOWN;
    }

    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // Mark the current position in the stream so that we can reset it after parsing.
    is.mark(MARK_READ_LIMIT);

    final InputStream finalIs = is;
    return runTypeParsers(parsers,
        new TypeParserCallback() {
          @Override
          public ImageType parseImageType(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getType(finalIs);
            } finally {
              // As in getOrientationFromStream, reset restores the mark for the next parser and
              // can throw if the parser read past MARK_READ_LIMIT.
              finalIs.reset();
            }
          }
        });
  }

  /**
   * Returns the {@link ImageType} for the image in the given {@link ByteBuffer} according to the
   * first parser in the given list that returns a {@link ImageType} other than
   * {@link ImageType#UNKNOWN}.
   *
   * @param parsers     The list of parsers to use to look for a result, the first valid result will
   *                    be returned and remaining parsers will not be used.
   * @param byteBuffer  The ByteBuffer to use to read the header data; it is rewound after each
   *                    parser.
   */
  @NonNull
  public static ImageType getImageTypeFromBuffer(
      @NonNull List<ImageHeaderParser> parsers, @Nullable ByteBuffer byteBuffer)
      throws IOException {
    // A null buffer gives ImageType.UNKNOWN without consulting the parsers.
    if (byteBuffer == null) {
      return ImageType.UNKNOWN;
    }

    final ByteBuffer finalByteBuffer = byteBuffer;
    return runTypeParsers(parsers,
        new TypeParserCallback() {
          @Override
          public ImageType parseImageType(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getType(finalByteBuffer);
            } finally {
              ByteBufferUtil.rewind(finalByteBuffer);
            }
          }
        });
  }

  /**
   * Same first-match search as runParsers, with ImageType.UNKNOWN as both the skip value and the
   * result for an empty list.
   */
  @NonNull
  private static ImageType runTypeParsers(
      @NonNull List<ImageHeaderParser> parsers, TypeParserCallback callback) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageType type = callback.parseImageType(parser);
      if (type != ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageType.UNKNOWN;
  }

  /**
   * Each callback runs one parser and restores its own source afterwards, so the two search loops
   * work the same for descriptors, streams and buffers.
   */
  private interface ParserCallback {
    int parseOrientation(ImageHeaderParser parser) throws IOException;
  }

  private interface TypeParserCallback {
    ImageType parseImageType(ImageHeaderParser parser) throws IOException;
  }
}

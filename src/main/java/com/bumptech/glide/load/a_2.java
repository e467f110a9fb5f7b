/*
 * Finds an image's orientation or type by trying each header parser in list order until one gives
 * a known answer. The public methods wrap three kinds of source (a file descriptor rewinder, an
 * InputStream, a ByteBuffer) in a small reader callback. Two internal loops then call that
 * callback once per parser. Each callback puts the source back at its start after a parser reads
 * it, so the next parser and the caller read the same bytes. Stream sources are marked once and
 * reset after each parser. Descriptor sources get a new buffered stream per parser and are rewound
 * both before and after the read.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs the given {@link com.bumptech.glide.load.ImageHeaderParser}s in order and returns
 * the first orientation or image type that one of them recognizes.
 */
public final class a_2 {

  /**
   * For each parser this rewinds the descriptor and opens a new pooled buffered stream on it. It
   * reads the orientation, then closes the stream and rewinds again, so the descriptor is back at
   * offset zero for the next parser and for the caller.
   */
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  public static int getOrientation(@NonNull List<ImageHeaderParser> parsers,
                      @NonNull final ParcelFileDescriptorRewinder rewinder,
                      @NonNull final ArrayPool arrayPool) throws IOException {
    return getOrientationInternal(parsers, new OrientationReader() {
      @Override
      public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
        InputStream is = null;
        try {
          is = new RecyclableBufferedInputStream(
                  new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
                  arrayPool);
          return parser.getOrientation(is, arrayPool);
        } finally {
          if (is != null) {
            try {
              // Closing gives the pooled buffer back; a failed close is ignored so it cannot
              // replace the parser's result or exception.
              is.close();
            } catch (IOException e) {
              // Do nothing...
            }
          }
          // This sits in finally, so it also runs when the parser throws, and the descriptor is
          // still left rewound.
          rewinder.rewindAndGet();
        }
      }
    });
  }

  public static int getOrientation(@NonNull List<ImageHeaderParser> parsers,
                      @Nullable final InputStream is, @NonNull final ArrayPool arrayPool)
      throws IOException {
    // A null stream returns unknown at once, and no parser is called.
    if (is == null) {
      // -1: orientation unknown
      return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    final InputStream toRestore;
    // Rewinding between parsers needs mark/reset, so a stream without mark support is wrapped in a
    // pooled buffered stream that has it.
    if (!is.markSupported()) {
      toRestore = new RecyclableBufferedInputStream(is, arrayPool);
    } else {
      toRestore = is;
    }

    // The read limit is 5 * 1024 * 1024 = 5,242,880 bytes; by the InputStream contract, a parser
    // that reads past it may make the later reset fail.
    toRestore.mark(5 * 1024 * 1024);
    return getOrientationInternal(parsers, new OrientationReader() {
      @Override
      public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getOrientation(toRestore, arrayPool);
        } finally {
          // The reset is in finally, so the next parser starts at the mark even if this one threw.
          toRestore.reset();
        }
      }
    });
  }

  /**
   * Returns the first result other than UNKNOWN_ORIENTATION, and later parsers are not called. If
   * the first parser returns unknown and the second returns 6, the result is 6 and a third parser
   * never runs. An empty list gives unknown, and an exception from any parser ends the loop.
   */
  private static int getOrientationInternal(@NonNull List<ImageHeaderParser> parsers,
                       OrientationReader callback) throws IOException {
    //noinspection ForLoopReplaceableByForEach
    for (int i = 0, size = parsers.size(); i < size; i++) {
      int orientation = callback.getOrientationAndRewind(parsers.get(i));
      if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
        return orientation;
      }
    }

    return ImageHeaderParser.UNKNOWN_ORIENTATION;
  }

  @NonNull
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers,
                                              @NonNull final ParcelFileDescriptorRewinder rewinder, @NonNull final ArrayPool arrayPool) throws IOException {
    return getTypeInternal(parsers, new TypeReader() {
      @Override
      public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
        InputStream is = null;
        try {
          is = new RecyclableBufferedInputStream(
                  new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
                  arrayPool);
          // Unlike the orientation read, the type read gets no array pool.
          return parser.getType(is);
        } finally {
          if (is != null) {
            try {
              is.close();
            } catch (IOException e) {
              // Do nothing...
            }
          }
          rewinder.rewindAndGet();
        }
      }
    });
  }

  /**
   * Does the same as the stream getOrientation but for image type, with UNKNOWN standing in for -1.
   */
  @NonNull
  public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers,
                                              @Nullable final InputStream is, @NonNull final ArrayPool arrayPool)
      throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    final InputStream toRestore;
    if (!is.markSupported()) {
      toRestore = new RecyclableBufferedInputStream(is, arrayPool);
    } else {
      toRestore = is;
    }

    toRestore.mark(5 * 1024 * 1024);
    return getTypeInternal(parsers, new TypeReader() {
      @Override
      public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getType(toRestore);
        } finally {
          toRestore.reset();
        }
      }
    });
  }

  @NonNull
  public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers,
      @Nullable final ByteBuffer byteBuffer) throws IOException {
    // This callback does no rewinding, so each parser gets the buffer in whatever position the one
    // before it left.
    if (byteBuffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    return getTypeInternal(parsers, new TypeReader() {
      @Override
      public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
        return parser.getType(byteBuffer);
      }
    });
  }

  /**
   * Same first-known-answer rule as getOrientationInternal, with ImageType.UNKNOWN as the skip
   * value.
   */
  @NonNull
  private static ImageHeaderParser.ImageType getTypeInternal(
      @NonNull List<ImageHeaderParser> parsers, TypeReader callback) throws IOException {
    //noinspection ForLoopReplaceableByForEach
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser.ImageType type = callback.getTypeAndRewind(parsers.get(i));
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /**
   * Implementations read with the given parser and leave the source rewound for the next one.
   */
  private interface OrientationReader {
    int getOrientationAndRewind(ImageHeaderParser parser) throws IOException;
  }

  private interface TypeReader {
    ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException;
  }
}

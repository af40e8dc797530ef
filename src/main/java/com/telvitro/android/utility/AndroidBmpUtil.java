/*
 * Builds the whole BMP in one little-endian buffer, with the 14-byte file header, the 40-byte info
 * header and the pixel rows, and writes it to the path in a single call. Pixels are read one row
 * at a time, from the bottom row up, into a reused array.
 */
package com.telvitro.android.utility;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import timber.log.Timber;

/**
 * Writes a Bitmap as an uncompressed 24-bit BMP file, which Bitmap.compress cannot produce.
 */
public class AndroidBmpUtil {
    private static final int FILE_HEADER_SIZE = 14;
    private static final int INFO_HEADER_SIZE = 40;

    /**
     * Rows are stored bottom up, each as blue, green, red bytes padded to a multiple of four.
     * Returns false when the file cannot be written.
     */
    public boolean save(Bitmap bitmap, String path) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rows are padded to a multiple of 4 bytes, so a width of 5 gives 15 bytes, rounded up to
        // 16.
        int rowSize = (width * 3 + 3) / 4 * 4;
        int imageSize = rowSize * height;
        ByteBuffer buffer = ByteBuffer.allocate(FILE_HEADER_SIZE + INFO_HEADER_SIZE + imageSize)
                .order(ByteOrder.LITTLE_ENDIAN);
        // The file header holds the total size, a zero reserved field, and the pixel-data offset
        // of 14 + 40 = 54.
        buffer.put((byte) 'B').put((byte) 'M')
                .putInt(FILE_HEADER_SIZE + INFO_HEADER_SIZE + imageSize)
                .putInt(0)
                .putInt(FILE_HEADER_SIZE + INFO_HEADER_SIZE);
        // The info header sets 1 plane, 24 bits per pixel and compression 0, then the image size
        // and the two resolution fields in pixels per metre. A positive height marks the rows as
        // stored bottom up.
        buffer.putInt(INFO_HEADER_SIZE).putInt(width).putInt(height)
                .putShort((short) 1).putShort((short) 24)
                .putInt(0).putInt(imageSize)
                .putInt(2835).putInt(2835)
                .putInt(0).putInt(0);
        int[] pixels = new int[width];
        for (int y = height - 1; y >= 0; y--) {
            bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
            for (int pixel : pixels) {
                // An ARGB int holds blue in its low byte, so writing bytes 0, 8 and 16 gives blue,
                // green and red. Alpha is dropped.
                buffer.put((byte) pixel).put((byte) (pixel >> 8)).put((byte) (pixel >> 16));
            }
            for (int pad = width * 3; pad < rowSize; pad++) {
                buffer.put((byte) 0);
            }
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(buffer.array());
            return true;
        } catch (IOException e) {
            Timber.e(e);
            return false;
        }
    }
}

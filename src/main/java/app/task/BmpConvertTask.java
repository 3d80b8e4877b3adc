/*
 * Converts one image file through BmpConvert's native routine on whatever thread runs this task.
 * When a callback is given, a start task is posted through bmpConvert.c before the work and a
 * result task after it. The run checks that the format is among the first ten entries of
 * BmpConvert.d, that the file exists, and that bmpConvert.a is false. It then decodes the image as
 * ARGB_8888. Format 9 hands the JPEG file itself to the native call; every other format first
 * writes the raw pixels to a sibling .bin file and passes that file instead. Each failure ends in
 * a ConvertResult carrying the format and a negative code.
 */
package app.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.convert.ConvertCallback;

import com.jieli.bmp_convert.BmpConvert;
import com.jieli.bmp_convert.ConvertParam;
import com.jieli.bmp_convert.ConvertResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

/**
 * All fields are final and set once by the constructor. run copies them into locals and changes
 * only the local path.
 */
public final class BmpConvertTask implements Runnable {
    public final ConvertCallback callback;
    public final BmpConvert converter;
    public final String nativeArg;
    public final String path;
    public final ConvertParam param;
    public final int format;

    public BmpConvertTask(BmpConvert converter, ConvertCallback callback, String path, ConvertParam param, int format, String nativeArg) {
        this.converter = converter;
        this.callback = callback;
        this.path = path;
        this.param = param;
        this.format = format;
        this.nativeArg = nativeArg;
    }

    /**
     * The loop below runs at most once per table entry. Every way out sets convertResult and
     * breaks, so the final post always carries a result.
     */
    @Override // java.lang.Runnable
    public final void run() {
        BmpConvert bmpConvert = this.converter;
        ConvertCallback convertCallback = this.callback;
        String filePath = this.path;
        ConvertParam convertParam = this.param;
        int format = this.format;
        String nativeArg = this.nativeArg;
        // With a null callback, neither the start post nor the result post happens, and the
        // conversion runs without any report.
        if (convertCallback != null) {
            bmpConvert.c.post(new DispatchTask(bmpConvert, convertCallback, filePath));
        }
        int[] formats = BmpConvert.d;
        ConvertResult convertResult = null;
        int index = 0;
        while (true) {
            int bytesPerPixel = 4;
            if (index >= 10) {
                convertResult = new ConvertResult();
                convertResult.algorithm = format;
                // A format matching none of the first ten table entries gets -3584 without the
                // file ever being opened.
                convertResult.result = -3584;
                break;
            } else if (formats[index] != format) {
                index++;
            } else {
                File file = new File(filePath);
                if (!file.exists() || !file.isFile()) {
                    convertResult = new ConvertResult();
                    convertResult.algorithm = format;
                    // -3585 is used both here, for a missing path or a directory, and below, for a
                    // file BitmapFactory cannot decode.
                    convertResult.result = -3585;
                    break;
                } else if (bmpConvert.a) {
                    // another conversion is still running
                    convertResult = new ConvertResult();
                    convertResult.algorithm = format;
                    convertResult.result = -3587;
                    break;
                } else {
                    // From here on, each break first resets bmpConvert.a to false.
                    bmpConvert.a = true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // ARGB_8888 makes getPixels return 32-bit ARGB ints, which the byte loop below
                    // splits into four bytes each.
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                    if (bitmap == null) {
                        // the file is not an image BitmapFactory can read
                        bmpConvert.a = false;
                        convertResult = new ConvertResult();
                        convertResult.algorithm = format;
                        convertResult.result = -3585;
                        break;
                    }
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    File binFile = null;
                    // Format 9 checks only the file name suffix. The decoded bitmap supplies just
                    // width and height, and binFile stays null, so nothing is deleted afterwards.
                    if (format == 9) {
                        String name = file.getName();
                        if (!name.endsWith(".jpg") && !name.endsWith(".JPG") && !name.endsWith(".jpeg") && !name.endsWith(".JPEG")) {
                            bmpConvert.a = false;
                            convertResult = new ConvertResult();
                            convertResult.algorithm = format;
                            convertResult.result = -3588;
                            break;
                        }
                    } else {
                        // One int per pixel with a row stride of width: a 2x3 bitmap fills 6 ints
                        // and later 24 bytes.
                        int[] pixels = new int[width * height];
                        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                        // each ARGB pixel is stored little-endian: B, G, R, A
                        byte[] pixelBytes = new byte[pixels.length * 4];
                        for (int i = 0; i < pixels.length; i++) {
                            // Example: 0xFF112233 becomes the bytes 0x33, 0x22, 0x11, 0xFF.
                            pixelBytes[bytesPerPixel * i] = (byte) (pixels[i] & 255);
                            pixelBytes[(i * bytesPerPixel) + 1] = (byte) ((pixels[i] >> 8) & 255);
                            pixelBytes[(i * bytesPerPixel) + 2] = (byte) ((pixels[i] >> 16) & 255);
                            pixelBytes[(i * bytesPerPixel) + 3] = (byte) ((pixels[i] >> 24) & 255);
                        }
                        // Example: "dial.png" becomes "dial.bin"; a path without a dot gets ".bin"
                        // appended.
                        int dot = filePath.lastIndexOf(".");
                        filePath = (dot < 0 ? filePath : filePath.substring(0, dot)) + ".bin";
                        binFile = new File(filePath);
                        try {
                            if (binFile.exists() && !binFile.delete()) {
                                // the old file stays; createNewFile() below then fails and reports it
                            }
                            // -3586 covers both a failed create and any IOException while writing.
                            if (!binFile.createNewFile()) {
                                bmpConvert.a = false;
                                convertResult = new ConvertResult();
                                convertResult.algorithm = format;
                                convertResult.result = -3586;
                                break;
                            }
                            // try-with-resources closes the stream even when write throws, and the
                            // outer catch then reports -3586.
                            try (FileOutputStream fileOutputStream = new FileOutputStream(filePath)) {
                                fileOutputStream.write(pixelBytes);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            e.toString();
                            bmpConvert.a = false;
                            convertResult = new ConvertResult();
                            convertResult.algorithm = format;
                            convertResult.result = -3586;
                            break;
                        }
                    }
                    // filePath is the .bin path for pixel formats and the original JPEG path for
                    // format 9. Width and height come from the decoded bitmap in both cases.
                    ConvertResult nativeResult = bmpConvert.bmpConvert_native(format, filePath, width, height, nativeArg, convertParam);
                    Objects.toString(nativeResult);
                    // Only a positive native result deletes the .bin file; any other result leaves
                    // it on disk.
                    if (nativeResult.result > 0 && binFile != null && binFile.exists()) {
                        binFile.delete();
                    }
                    bmpConvert.a = false;
                    convertResult = nativeResult;
                    break;
                }
            }
        }
        if (convertCallback != null) {
            // The result task also carries nativeArg.
            bmpConvert.c.post(new TaskRunnable(bmpConvert, convertResult, convertCallback, nativeArg));
        }
    }
}

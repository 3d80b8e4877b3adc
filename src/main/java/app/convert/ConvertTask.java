package app.convert;

import app.task.BmpConvertTask;

import com.jieli.bmp_convert.BmpConvert;
import com.jieli.bmp_convert.ConvertParam;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import transfer.TransferInitiator;

/**
 * A transfer whose files the Jieli converter makes first: the images in inputs are converted one
 * at a time (format 1, RGB565) off the main thread; the converter's result arrives through
 * TaskRunnable kind 0, which adds the output and calls flush(), or finish(1) on failure. Once all
 * are converted the outputs are sent in order, announced as JIELI (6).
 */
public abstract class ConvertTask extends TransferInitiator {
    public static final int FORMAT = 1;
    private static final ExecutorService CONVERTER_THREAD = Executors.newSingleThreadExecutor();

    public final ArrayList<String> inputs = new ArrayList<>();
    public final ArrayList<String> outputs = new ArrayList<>();
    public final BmpConvert converter = new BmpConvert();
    public final ConvertCallback convertCallback;

    protected ConvertTask(int state) {
        convertCallback = new ConvertCallback(state, this);
    }

    /** Converts the next input, or sends the outputs when every input is converted. */
    public void flush() {
        if (ended) return;
        int next = outputs.size();
        if (next < inputs.size()) {
            String input = inputs.get(next);
            String output = input.substring(0, input.lastIndexOf('.')) + ".jl";
            CONVERTER_THREAD.execute(new BmpConvertTask(converter, convertCallback, input, new ConvertParam(), FORMAT, output));
            return;
        }
        ArrayList<byte[]> files = new ArrayList<>();
        try {
            for (String output : outputs) files.add(Files.readAllBytes(new File(output).toPath()));
        } catch (IOException e) {
            finish(1);
            return;
        }
        send(files, 6);
    }

    /** A conversion failed: the transfer ends with code (1 FILE_NULL). */
    public void finish(int code) {
        end(code);
    }
}

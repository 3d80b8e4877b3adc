package app.imaging;

import app.convert.ConvertTask;
import app.watch.model.MultiTypeInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo watch-face transfer (photo.PhotoTransfer.manager): files holds the thumbnail first,
 * then the photos; each is converted for the Jieli watch and sent in that order.
 */
public final class ConvertSession extends ConvertTask {
    public final ArrayList<Object> files = new ArrayList<>();
    public MultiTypeInfo info;
    public final ArrayList<File> sentFiles = new ArrayList<>();
    public final ArrayList<File> failedFiles = new ArrayList<>();
    /** The outcome of each file in order: 0 sent, otherwise its error code. */
    public final ArrayList<Integer> results = new ArrayList<>();

    public ConvertSession() {
        super(1);
    }

    public void startTransfer() {
        ended = false;
        inputs.clear();
        outputs.clear();
        for (Object file : files) inputs.add(((File) file).getPath());
        flush();
    }

    @Override
    public void start() {
        startTransfer();
    }

    @Override
    public void onFileResult(int index, int code) {
        results.add(code);
        (code == 0 ? sentFiles : failedFiles).add((File) files.get(index));
    }
}

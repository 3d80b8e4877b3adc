package initiator;

import android.graphics.Bitmap;

import app.convert.ConvertTask;

import common.CommonUtils;

import java.io.File;

/** The JIELI initiator: the background and its thumbnail are written as PNG, converted, then sent. */
public final class BlockInitiator extends ConvertTask {
    public BlockInitiator() {
        super(0);
    }

    @Override
    public void start() {
        for (int i = 0; i < bitmaps.length; i++) {
            Bitmap bitmap = bitmaps[i];
            if (bitmap == null) continue;
            File file = new File(cacheDir(), "watchface_background_" + i + ".png");
            CommonUtils.saveBitmap(bitmap, file);
            inputs.add(file.getPath());
        }
        flush();
    }
}

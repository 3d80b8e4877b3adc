package model;

/**
 * The photo watch face of a Jieli watch (-76 sub 38): the two mode bytes (kind 0), the two storage
 * bytes (kind 2) and the five coordinate pairs (kind 1). width, height, thumbWidth and thumbHeight
 * are the image sizes sendPhotoWatchFace uses: the first two pairs of kind 1.
 */
public final class PhotoWatchFaceInfo {
    public int modeFirst;
    public int modeSecond;
    public int storageFirst;
    public int storageSecond;
    public int x1;
    public int y1;
    public int x2;
    public int y2;
    public int x3;
    public int y3;
    public int x4;
    public int y4;
    public int x5;
    public int y5;
    public int width;
    public int height;
    public int thumbWidth;
    public int thumbHeight;

    @Override
    public String toString() {
        return "PhotoWatchFaceInfo{modeFirst=" + modeFirst + ", modeSecond=" + modeSecond + ", storageFirst=" + storageFirst
                + ", storageSecond=" + storageSecond + ", x1=" + x1 + ", y1=" + y1 + ", x2=" + x2 + ", y2=" + y2 + ", x3=" + x3
                + ", y3=" + y3 + ", x4=" + x4 + ", y4=" + y4 + ", x5=" + x5 + ", y5=" + y5 + ", width=" + width
                + ", height=" + height + ", thumbWidth=" + thumbWidth + ", thumbHeight=" + thumbHeight + '}';
    }
}

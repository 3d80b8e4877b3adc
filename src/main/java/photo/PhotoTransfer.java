package photo;

import app.imaging.ConvertSession;

/** Holds the photo watch-face transfer (sendJieliPhotoWatchFace). */
public final class PhotoTransfer {
    public static final ConvertSession manager = new ConvertSession();
}

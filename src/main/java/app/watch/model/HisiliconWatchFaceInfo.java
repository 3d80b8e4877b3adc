/*
 * Plain watch-face template record: template id, single and multiple float counts, text type and a
 * list of saved watch faces. All are printed by toString and start as 0 or null.
 */
package app.watch.model;

import java.util.ArrayList;

public final class HisiliconWatchFaceInfo {
    public int templateId;
    public int singleFloat;
    public int multipleFloats;
    public int textType;
    public ArrayList<Integer> savedWatchFaceList;

    @Override
    public final String toString() {
        return "CRPHisiliconWatchFaceInfo{templateID=" + this.templateId + ", singleFloat=" + this.singleFloat + ", multipleFloats=" + this.multipleFloats + ", textType=" + this.textType + ", savedWatchFaceList=" + this.savedWatchFaceList + '}';
    }
}

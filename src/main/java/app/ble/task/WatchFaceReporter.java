/*
 * Turns watch results into text events sent through WatchBridge.sendEvent. These cover photo
 * watch-face size, blood-pressure series, history and sync steps, and watch-face transfer start,
 * progress, errors and completion. Each method formats its own string and names its event, and the
 * transfer methods all use "watchFaceTransfer".
 */
package app.ble.task;

import app.enums.EnumCodes;
import app.watch.model.BloodPressureSeries;
import app.watch.model.IntPairInfo;
import app.watch.model.PeriodTimeInfo;

import java.util.Iterator;

public final class WatchFaceReporter {
    public final WatchBridge service;
    /**
     * Mode 15 has its own branch in each transfer method, but it produces the same text as any
     * other value.
     */
    public final int mode;

    public WatchFaceReporter(WatchBridge service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    public void reportWatchFaceSize(int v, int v1) {
        // Width and height go into one string through EnumCodes.formatIntPairs, together with
        // their labels.
        String s = EnumCodes.formatIntPairs("width=", v, " height=", v1);
        this.service.sendEvent("queryPhotoWatchFaceAvailableSize", s);
    }

    public void reportBloodPressure(BloodPressureSeries series) {
        StringBuilder values = new StringBuilder();
        long start;
        int interval = 0;
        // A null series gives "start=0 interval=0 values=[]".
        if (series != null) {
            Iterator iterator = series.values.iterator();
            while (iterator.hasNext()) {
                IntPairInfo pair = (IntPairInfo) iterator.next();
                // A comma goes before every value but the first, so the list has no leading or
                // trailing comma.
                if (values.length() > 0) {
                    values.append(',');
                }
                if (pair == null) {
                    // A null pair keeps its slot as "0/0", so later readings keep their positions.
                    values.append("0/0");
                } else {
                    values.append(pair.first);
                    values.append("/");
                    values.append(pair.second);
                }
            }
            start = series.startTime;
        } else {
            start = 0;
        }
        if (series != null) {
            // interval is 1 for any non-null series, whatever its data.
            interval = 1;
        }
        // For startTime 100 and pairs (120,80) then null, this yields "start=100 interval=1
        // values=[120/80,0/0]".
        String text = new StringBuilder().append("start=").append(start).append(" ").append("interval=").append(interval).append(" ").append("values=[").append(values).append("]").toString();
        this.service.sendEvent("bloodPressureSeries", text);
    }

    public void reportTransferError(int errorCode) {
        switch (mode) {
            case 15:
                {
                    // The text starts from EnumCodes.buildStringBuilder with the code, "error="
                    // and a space; fileErrorName on the service then appends the error's name.
                    StringBuilder text = EnumCodes.buildStringBuilder(errorCode, "error=", " ");
                    text.append(WatchBridge.fileErrorName(this.service, errorCode));
                    this.service.sendEvent("watchFaceTransfer", text.toString());
                    return;
                }
            default:
                {
                    StringBuilder text = EnumCodes.buildStringBuilder(errorCode, "error=", " ");
                    text.append(WatchBridge.fileErrorName(this.service, errorCode));
                    this.service.sendEvent("watchFaceTransfer", text.toString());
                    return;
                }
        }
    }

    public void reportHistoryStep(int day, PeriodTimeInfo record) {
        // The day number becomes a bracketed label through EnumCodes.historyDayName, followed by
        // steps from record.first and distance from record.second.
        String dayLabel = new StringBuilder("[").append(EnumCodes.historyDayName(day)).append("]").toString();
        String text = new StringBuilder().append(dayLabel).append(" steps=").append(record.first).append(" dist=").append(record.second).toString();
        this.service.sendEvent("queryHistoryStep", text);
    }

    public void reportSyncStep(PeriodTimeInfo record) {
        // Uses the same first and second fields as the history report, plus record.fourth as the
        // time.
        String text = new StringBuilder().append("steps=").append(record.first).append(" dist=").append(record.second).append(" time=").append(record.fourth).toString();
        this.service.sendEvent("syncStep", text);
    }

    public void reportTransferCompleted() {
        switch (mode) {
            case 15:
                {
                    // Sends the fixed text "completed"; the progress and start methods send
                    // "progress=" plus the value and "starting" under the same event.
                    this.service.sendEvent("watchFaceTransfer", "completed");
                    return;
                }
            default:
                {
                    this.service.sendEvent("watchFaceTransfer", "completed");
                    return;
                }
        }
    }

    public void reportTransferProgress(int v) {
        switch (mode) {
            case 15:
                {
                    String s2 = new StringBuilder("progress=").append(v).toString();
                    this.service.sendEvent("watchFaceTransfer", s2);
                    return;
                }
            default:
                {
                    String s2 = new StringBuilder("progress=").append(v).toString();
                    this.service.sendEvent("watchFaceTransfer", s2);
                    return;
                }
        }
    }

    public void reportTransferStarted() {
        switch (mode) {
            case 15:
                {
                    this.service.sendEvent("watchFaceTransfer", "starting");
                    return;
                }
            default:
                {
                    this.service.sendEvent("watchFaceTransfer", "starting");
                    return;
                }
        }
    }
}

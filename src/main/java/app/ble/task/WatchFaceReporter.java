package app.ble.task;

import app.enums.EnumCodes;
import app.watch.model.BloodPressureSeries;
import app.watch.model.IntPairInfo;
import app.watch.model.PeriodTimeInfo;

import java.util.ArrayList;
import java.util.Iterator;

public final class WatchFaceReporter {
    public final WatchBridge service;
    public final int mode;

    public WatchFaceReporter(WatchBridge a, int b) {
        this.mode = b;
        this.service = a;
    }

    public void reportWatchFaceSize(int v, int v1) {
        String s = EnumCodes.formatIntPairs("width=", v, " height=", v1);
        WatchBridge r1 = this.service;
        r1.sendEvent("queryPhotoWatchFaceAvailableSize", s);
    }

    public void reportBloodPressure(BloodPressureSeries a) {
        StringBuilder r0 = new StringBuilder();
        long r1;
        int i = 0;
        if (a != null) {
            ArrayList r3 = (ArrayList) a.values;
            Iterator r3_1 = r3.iterator();
            while (r3_1.hasNext()) {
                Object next = r3_1.next();
                IntPairInfo next_1 = (IntPairInfo) next;
                if (r0.length() > 0) {
                    r0.append(',');
                }
                if (next_1 == null) {
                    r0.append("0/0");
                } else {
                    r0.append(next_1.first);
                    r0.append("/");
                    r0.append(next_1.second);
                }
            }
            r1 = a.startTime;
        } else {
            r1 = 0;
        }
        if (a != null) {
            i = 1;
        }
        String s = new StringBuilder().append("start=").append(r1).append(" ").append("interval=").append(i).append(" ").append("values=[").append(r0).append("]").toString();
        this.service.sendEvent("bloodPressureSeries", s);
    }

    public void reportTransferError(int v) {
        switch (mode) {
            case 15:
                {
                    StringBuilder r0 = EnumCodes.buildStringBuilder(v, "error=", " ");
                    WatchBridge r2 = this.service;
                    String s = WatchBridge.fileErrorName(r2, v);
                    r0.append(s);
                    String s4 = r0.toString();
                    r2.sendEvent("watchFaceTransfer", s4);
                    return;
                }
            default:
                {
                    StringBuilder r0 = EnumCodes.buildStringBuilder(v, "error=", " ");
                    WatchBridge r2 = this.service;
                    String s = WatchBridge.fileErrorName(r2, v);
                    r0.append(s);
                    String s4 = r0.toString();
                    r2.sendEvent("watchFaceTransfer", s4);
                    return;
                }
        }
    }

    public void reportHistoryStep(int v, PeriodTimeInfo a) {
        String s = new StringBuilder("[").append(EnumCodes.historyDayName(v)).append("]").toString();
        String s2 = new StringBuilder().append(s).append(" steps=").append(a.first).append(" dist=").append(a.second).toString();
        this.service.sendEvent("queryHistoryStep", s2);
    }

    public void reportSyncStep(PeriodTimeInfo a) {
        String s = new StringBuilder().append("steps=").append(a.first).append(" dist=").append(a.second).append(" time=").append(a.fourth).toString();
        this.service.sendEvent("syncStep", s);
    }

    public void reportTransferCompleted() {
        switch (mode) {
            case 15:
                {
                    WatchBridge r0 = this.service;
                    r0.sendEvent("watchFaceTransfer", "completed");
                    return;
                }
            default:
                {
                    WatchBridge r0 = this.service;
                    r0.sendEvent("watchFaceTransfer", "completed");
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
                    WatchBridge r0 = this.service;
                    r0.sendEvent("watchFaceTransfer", "starting");
                    return;
                }
            default:
                {
                    WatchBridge r0 = this.service;
                    r0.sendEvent("watchFaceTransfer", "starting");
                    return;
                }
        }
    }
}

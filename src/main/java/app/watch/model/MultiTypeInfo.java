/*
 * Shared shape for several records chosen by kind. Kind 0 is a photo watch face, 1 a pill
 * reminder, 2 a two-entry cache, and anything else a scan record; payload and extra hold different
 * types for each. In cache mode, payload is a Holder whose value put treats as a LinkedHashMap,
 * extra is the SyncLock guarding it, and id counts entries. put inserts an entry, then trims the
 * earliest entries until at most two remain. toString reports first and second as hits and misses.
 */
package app.watch.model;

import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;

import app.enums.EnumCodes;

import cache.CacheKey;
import common.Holder;
import sync.SyncLock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MultiTypeInfo {
    public final int kind;
    /**
     * In cache mode this is the entry count that put maintains. Other kinds print it as an id or
     * platform code.
     */
    public int id;
    public int first;
    public int second;
    public Object payload;
    public Object extra;

    public MultiTypeInfo(int kind) {
        this.kind = kind;
    }

    /**
     * Only this constructor builds cache mode; the other one leaves payload and extra null.
     */
    public MultiTypeInfo() {
        this.kind = 2;
        this.payload = new Holder(1);
        this.extra = new SyncLock(7);
    }

    // Caches the entry, then evicts the eldest entries while more than two are held.
    public void put(CacheKey key, ProviderInfo info) {
        // The increment is undone when put replaced an existing key, so id counts distinct keys.
        // Putting the same key twice leaves it at 1.
        synchronized ((SyncLock) this.extra) {
            this.id++;
            if (((LinkedHashMap) ((Holder) this.payload).value).put(key, info) != null) {
                this.id--;
            }
        }
        // The lock is re-taken on each pass, and each pass removes at most one entry.
        while (true) {
            synchronized ((SyncLock) this.extra) {
                // A negative count, or an empty map with a nonzero count, means id and the map
                // have diverged, so an IllegalStateException is thrown.
                if (this.id < 0 || ((LinkedHashMap) ((Holder) this.payload).value).isEmpty() && this.id != 0) {
                    throw new IllegalStateException("LruCache.sizeOf() is reporting inconsistent results!");
                }
                // Stops once two or fewer entries are counted. Example: a third distinct key gives
                // id 3, one pass removes the first entry, id drops to 2, and the next pass
                // returns.
                if (this.id <= 2 || ((LinkedHashMap) ((Holder) this.payload).value).isEmpty()) {
                    return;
                }
                // LinkedHashMap.entrySet is not a List, so the iterator branch supplies the first
                // entry in the map's iteration order.
                Iterable entries = ((LinkedHashMap) ((Holder) this.payload).value).entrySet();
                entries.getClass();
                Object first = null;
                if (entries instanceof List) {
                    List list = (List) entries;
                    if (!list.isEmpty()) {
                        first = list.get(0);
                    }
                } else {
                    Iterator iterator = entries.iterator();
                    if (iterator.hasNext()) {
                        first = iterator.next();
                    }
                }
                Map.Entry entry = (Map.Entry) first;
                if (entry == null) {
                    return;
                }
                Object entryKey = entry.getKey();
                Object entryValue = entry.getValue();
                Holder holder = (Holder) this.payload;
                holder.getClass();
                // These getClass calls throw NullPointerException on a null key or value.
                entryKey.getClass();
                ((LinkedHashMap) holder.value).remove(entryKey);
                int size = this.id;
                entryValue.getClass();
                this.id = size - 1;
            }
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return "CRPPhotoWatchFaceInfo{id=" + this.id + ", x=" + this.first + ", y=" + this.second + ", photoList=" + ((List) this.payload) + ", thumBitmap=" + ((Bitmap) this.extra) + ", pointerList=null}";
            case 1:
                return "CRPPillReminderInfo{id=" + this.id + ", dateOffset=" + this.first + ", name='" + ((String) this.payload) + "', repeat=" + this.second + ", reminderTimeList=" + ((ArrayList) this.extra) + "}";
            case 2:
                // Hit rate uses integer division and is 0 when there were no requests. Example:
                // first 3 and second 1 give 300/4 = 75%.
                synchronized ((SyncLock) this.extra) {
                    int hitCount = this.first;
                    int requestCount = this.second + hitCount;
                    int hitRate = requestCount != 0 ? (hitCount * 100) / requestCount : 0;
                    return "LruCache[maxSize=2,hits=" + this.first + ",misses=" + this.second + ",hitRate=" + hitRate + "%]";
                }
            default:
                StringBuilder sb = new StringBuilder("CRPScanRecordInfo{firmwareType='");
                sb.append((String) this.payload);
                sb.append("', platform=");
                int platform = this.id;
                String str = "null";
                // Platform codes 1 to 9 map to names; any other code prints as the text null.
                switch (platform) {
                    case 1:
                        str = "PLATFORM_NONE";
                        break;
                    case 2:
                        str = "PLATFORM_NORDIC";
                        break;
                    case 3:
                        str = "PLATFORM_HUNTERSUN";
                        break;
                    case 4:
                        str = "PLATFORM_REALTEK";
                        break;
                    case 5:
                        str = "PLATFORM_GOODIX";
                        break;
                    case 6:
                        str = "PLATFORM_LORDANIX";
                        break;
                    case 7:
                        str = "PLATFORM_JIELI";
                        break;
                    case 8:
                        str = "PLATFORM_BLUETRUM";
                        break;
                    case 9:
                        str = "PLATFORM_HISILICON";
                        break;
                }
                sb.append(str);
                sb.append(", chipId=");
                sb.append(this.first);
                sb.append(", function=");
                sb.append(this.second);
                sb.append(", name='");
                // In this branch extra is the device name string and payload the firmware type
                // string.
                return EnumCodes.appendStringWithSuffix(sb, (String) this.extra, "'}");
        }
    }
}

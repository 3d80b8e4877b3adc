/*
 * Receives BLE scan callbacks, works out a display name for each device and reports each device
 * once to the attached ScanListener. When the system name is empty, it reads the raw advertisement
 * record as a series of length-type-data structures. It takes the name from a complete local name
 * entry (type 0x09), and it fills a MultiTypeInfo from a type 0x16 service data entry that starts
 * with bytes 0xEA 0xFE. The result is wrapped in a ScanResult and checked against the listener's
 * results list while holding a lock on the listener. Only devices not already in that list are
 * added and passed to the listener's handler.
 */
package app.bluetooth;

import logging.Log2;

import app.scanning.ScanListener;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.device.protocol.PayloadUtils;
import app.watch.model.MultiTypeInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.device.ScanResult;

import scan.ScanResultHandler;

/**
 * Content: ble scanner
 */
public final class BleScanner implements BluetoothAdapter.LeScanCallback {
    // UI线程
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Must be set before onLeScan runs, because the method synchronizes on it and would throw
     * NullPointerException if it were null; it supplies the shared results list, the matched flag
     * and the handler.
     */
    public ScanListener scanListener;

    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // A null device is dropped before any parsing or listener work.
        if (device == null) {
            return;
        }
        String deviceName = device.getName();
        if (TextUtils.isEmpty(deviceName)) {  //BLE 设备名字为空时解析设备名
            MultiTypeInfo advName = null;
            if (!PayloadUtils.isEmptyRecord(scanRecord)) {
                // Created only for a non-empty record, so every branch inside the loop can write
                // to it without a null check.
                advName = new MultiTypeInfo(3);
                ByteBuffer buffer = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);
                scan:
                while (buffer.remaining() > 2) {
                    byte length = buffer.get();
                    if (length == 0) break;
                    byte type = buffer.get();
                    // The length byte also counts the type byte, so one is taken off to get the
                    // data size: a length byte of 9 leaves 8 data bytes.
                    length -= 1;
                    // A data size below zero or larger than the bytes left means the record is
                    // malformed, so the whole loop ends here.
                    if (length < 0 || length > buffer.remaining()) {
                        break scan;
                    }
                    byte[] data;
                    switch (type) {
                        // The whole service data entry is read even when it does not match, which
                        // keeps the buffer on the start of the next structure.
                        case 0x16:
                            data = new byte[length];
                            buffer.get(data, 0, length);
                            // At least 8 bytes are needed for the fixed fields: 2 marker bytes, 3
                            // short name bytes, 1 device id byte, 1 p1 byte, and then one or more
                            // package number bytes.
                            if (length >= 8 && data[0] == (byte) 0xEA && data[1] == (byte) 0xFE) {
                                byte[] shortNameBytes = new byte[3];
                                System.arraycopy(data, 2, shortNameBytes, 0, shortNameBytes.length);
                                String shortName = new String(shortNameBytes);
                                // Every '0' character is removed from the 3-byte short name, so
                                // the bytes 'A', '0', 'B' give "AB".
                                shortName = shortName.replace("0", "");
                                byte[] id = new byte[1];
                                System.arraycopy(data, 5, id, 0, id.length);
                                byte deviceId = id[0];
                                id = new byte[1];
                                System.arraycopy(data, 6, id, 0, id.length);
                                byte p1 = id[0];
                                // This takes every byte from offset 7 to the end of the entry, but
                                // only the first two are read below.
                                byte[] packageNoBytes = new byte[length - 7];
                                System.arraycopy(data, 7, packageNoBytes, 0, packageNoBytes.length);
                                int packageNo;
                                if (packageNoBytes.length > 1) {
                                    // Two or more bytes are read as a little-endian value: the
                                    // bytes 0x34 then 0x12 give 0x1234, which is 4660.
                                    packageNo = ((packageNoBytes[1] & 0xFF) << 8) + (packageNoBytes[0] & 0xFF);
                                } else {
                                    // A single byte is kept as a signed value, so 0xFF gives -1
                                    // rather than 255.
                                    packageNo = packageNoBytes[0];
                                }
                                advName.payload = shortName;
                                // device ids 1..8 map to kinds 2..9, anything else to kind 1
                                int kind;
                                switch (deviceId) {
                                    case 1:
                                        kind = 2;
                                        break;
                                    case 2:
                                        kind = 3;
                                        break;
                                    case 3:
                                        kind = 4;
                                        break;
                                    case 4:
                                        kind = 5;
                                        break;
                                    case 5:
                                        kind = 6;
                                        break;
                                    case 6:
                                        kind = 7;
                                        break;
                                    case 7:
                                        kind = 8;
                                        break;
                                    case 8:
                                        kind = 9;
                                        break;
                                    default:
                                        kind = 1;
                                        break;
                                }
                                // For example, a device id of 3 stores kind 4, while 0 or 9 store
                                // kind 1.
                                advName.id = kind;
                                advName.first = p1;
                                advName.second = packageNo;
                            }
                            break;
                        case 0x09:
                            // A complete local name with no data is skipped. Otherwise its bytes
                            // are decoded as UTF-8 into extra, which later replaces the empty
                            // system name.
                            if (length > 0) {
                                data = new byte[length];
                                buffer.get(data, 0, length);
                                advName.extra = new String(data, StandardCharsets.UTF_8);
                            }
                            break;
                        default:
                            Log2.info("buffer position = " + (buffer.position()) + ", length = " + length);
                            // Other types are skipped by moving past their data. A size of zero,
                            // or a skip that would reach the end of the buffer, ends the loop.
                            int pos = buffer.position() + length;
                            if (length <= 0 || pos >= buffer.limit()) {
                                break scan;
                            }
                            buffer.position(pos);
                    }
                }
            }
            // The parsed name is used only when a non-empty one was found; otherwise the empty
            // system name is kept.
            if (advName != null && !TextUtils.isEmpty((String) advName.extra)) {
                deviceName = (String) advName.extra;
            }
        }
        Log2.info("name: " + deviceName);
        ScanResult scanResult = new ScanResult();
        scanResult.device = (device);
        scanResult.rssi = (rssi);
        scanResult.name = (deviceName);
        ScanListener tempListener = this.scanListener;
        // Locking on the listener makes the check and the add on its results one step, so two
        // callbacks for the same device cannot both add it.
        synchronized (tempListener) {
            // 重置设备状态
            ((AtomicBoolean) tempListener.matched).set(false);
            // Devices are compared with equals, so a repeat advertisement from a device already
            // listed only sets matched and is not added again.
            for (Object existingResult : (ArrayList) tempListener.results) {
                if (((ScanResult) existingResult).device.equals(scanResult.device)) {
                    // 设备已被记录
                    ((AtomicBoolean) tempListener.matched).set(true);
                }
            }
            // matched is read inside the same lock, so it reflects only the search done by this
            // call.
            if (!((AtomicBoolean) tempListener.matched).get()) {
                // 将新扫描的设备添加到列表
                ((ArrayList) tempListener.results).add(scanResult);
                // 仅当之前没有扫描到此设备时，再执行
                ((ScanResultHandler) tempListener.listener).onScanResult(scanResult);
            }
        }
    }
}

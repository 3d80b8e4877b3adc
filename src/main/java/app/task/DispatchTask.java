/*
 * Runs one of fourteen small, unrelated jobs chosen by the kind code fixed at construction,
 * casting target and argument to the types that branch expects. Kind 0 logs the start of a bitmap
 * conversion. Other kinds hand values to deferred providers and provider sets, apply thread
 * settings, complete futures, Flutter results and token tasks, finish a scheduled job, or queue a
 * request. Kind 7 is the largest branch: it parses a received frame, checks its CRC and extracts
 * module id, command id, type and payload. It then routes them either to the TCP relay (module 13)
 * or to the SPP file-transfer manager (module 6), and finally clears the static FrameParser
 * fragment state.
 */
package app.task;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;

import app.device.data.DataReceiver;

import app.device.protocol.PayloadUtils;

import app.convert.ConvertCallback;

import channel.AlertSink;

import checks.StateChecks;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jieli.bmp_convert.BmpConvert;

import concurrent.AbstractResultFuture;

import deferred.DeferredHandler;

import enums.EnumOrdinals;

import executor.ResultFuture;
import executor.ThreadSettings;

import frame.FrameBytes;
import frame.FrameParser;
import frame.StatusSwitchMap;

import future.FutureCompleter;

import gatt.GattHolder;

import app.receiver.SppHandler;

import inject.ValueProvider;

import listener.SocketListener;


import logging.Log2;

import manager.ChannelManager;

import messaging.IntentHandler;
import messaging.TokenFetcher;

import app.ble.task.AlertTypes;
import app.ble.task.WatchBridge;

import provider.DeferredProvider;
import provider.ProviderSet;

import requests.Request;
import requests.RequestQueue;

import scan.ScanResultHandler;

import socket.SocketClient;

import spp.SppFileTrans;

import taskresult.TaskSource;

import tcp.TcpRelay;

import app.watch.model.WatchFaceStateInfo;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DispatchTask implements Runnable {
    /**
     * Its type depends on kind: a path String for 0, a ValueProvider for 1 and 2, a Runnable for
     * 3, a byte[] frame for 7, and so on. run casts without checking, so a mismatched pair throws
     * ClassCastException.
     */
    public final Object argument;
    public final Object target;
    /**
     * Selects the branch in run. Values 0 to 13 have their own case, and any other value falls to
     * the default branch.
     */
    public final int kind;

    /**
     * Always kind 10: run passes argument as the method name and target as the object to the
     * current alert sink.
     */
    public DispatchTask(Object target, String argument) {
        this.kind = 10;
        this.argument = argument;
        this.target = target;
    }

    /**
     * General form: the caller must pair kind with the target and argument types that kind's
     * branch casts to.
     */
    public DispatchTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    // the converter itself is not kept; only the callback and the path are needed
    public DispatchTask(BmpConvert convert, ConvertCallback callback, String path) {
        // Kind 0 is what BmpConvertTask posts before converting, so run only logs onStart with
        // this path.
        this.kind = 0;
        this.target = callback;
        this.argument = path;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    ConvertCallback convertCallback = (ConvertCallback) this.target;
                    String path = (String) this.argument;
                    switch (convertCallback.state) {
                        case 0:
                            Log2.info("onStart: " + path);
                            break;
                        default:
                            Log2.info("onStart: " + path);
                            break;
                    }
                    return;
                }
            case 1:
                {
                    DeferredProvider deferredProvider = (DeferredProvider) this.target;
                    ValueProvider valueProvider = (ValueProvider) this.argument;
                    // On the first provide, the pending handler is taken and cleared and the
                    // delegate installed under the provider's monitor. The handler then receives
                    // the provider after the monitor is released. Once delegate is set, a further
                    // call reaches StateChecks.fail instead.
                    if (deferredProvider.delegate == DeferredProvider.NOT_PROVIDED) {
                        DeferredHandler deferredHandler;
                        synchronized (deferredProvider) {
                            deferredHandler = deferredProvider.handler;
                            deferredProvider.handler = null;
                            deferredProvider.delegate = valueProvider;
                        }
                        deferredHandler.handle(valueProvider);
                    } else {
                        StateChecks.fail("provide() can be called only once.");
                    }
                    return;
                }
            case 2:
                {
                    ProviderSet providerSet = (ProviderSet) this.target;
                    ValueProvider valueProvider = (ValueProvider) this.argument;
                    synchronized (providerSet) {
                        // While values is null, providers wait in pending. Once it is set, each
                        // provider is resolved at once with get() and only its value is kept.
                        if (providerSet.values == null) {
                            providerSet.pending.add(valueProvider);
                        } else {
                            providerSet.values.add(valueProvider.get());
                        }
                    }
                    return;
                }
            case 3:
                {
                    ThreadSettings threadSettings = (ThreadSettings) this.target;
                    Runnable runnable = (Runnable) this.argument;
                    // Priority and StrictMode policy apply to the current thread, so they are set
                    // here, just before the wrapped runnable runs on it.
                    android.os.Process.setThreadPriority(threadSettings.priority);
                    StrictMode.ThreadPolicy threadPolicy = threadSettings.threadPolicy;
                    if (threadPolicy != null) {
                        StrictMode.setThreadPolicy(threadPolicy);
                    }
                    runnable.run();
                    return;
                }
            case 4:
                {
                    Callable callable = (Callable) this.target;
                    FutureCompleter completer = (FutureCompleter) this.argument;
                    try {
                        Object call = callable.call();
                        ResultFuture resultFuture = (ResultFuture) completer.future;
                        // A null result is stored as the NULL sentinel because the compare-and-set
                        // treats null as not yet done. complete runs only when that CAS wins, so a
                        // future already set elsewhere keeps its value.
                        Object value = call == null ? AbstractResultFuture.NULL : call;
                        if (AbstractResultFuture.ATOMIC_HELPER.casValue(resultFuture, null, value)) {
                            AbstractResultFuture.complete(resultFuture);
                        }
                    } catch (Exception e) {
                        // An exception from call() or from the completion steps inside the try is
                        // passed to the completer.
                        completer.setException(e);
                    }
                    return;
                }
            case 5:
                {
                    JobService jobService = (JobInfoSchedulerService) this.target;
                    JobParameters jobParameters = (JobParameters) this.argument;
                    // The false argument tells the job scheduler not to reschedule this job.
                    jobService.jobFinished(jobParameters, false);
                    return;
                }
            case 6:
                RequestQueue requestQueue = (RequestQueue) this.target;
                Request request = (Request) this.argument;
                requestQueue.pending.add(request);
                // The request always joins pending. It is flushed at once only when state is zero
                // or more; otherwise it stays queued.
                if (requestQueue.state >= 0) {
                    requestQueue.flush();
                    return;
                }
                return;
            case 7:
                {
                    DataReceiver frameReceiver = (DataReceiver) this.target;
                    byte[] frameData = (byte[]) this.argument;
                    frameReceiver.getClass();
                    // Parsing happens in the FrameParser constructor; frameStatus 1 to 4 are the
                    // labels logged on the next line.
                    FrameParser frameParser = new FrameParser(frameData);
                    int status = frameParser.frameStatus;
                    Log2.info("currentFrameStatus: ".concat((status == 1 ? "NO_FRAME" : status == 2 ? "FRAME_START" : status == 3 ? "FRAME_EXECUTE" : status == 4 ? "FRAME_END" : "null")));
                    // An incomplete frame returns here, before any CRC check or dispatch.
                    if (!frameParser.complete) {
                        return;
                    }
                    // The last two bytes of data must equal FrameBytes.checksum of the body. A
                    // frame shorter than two bytes, or one with a mismatch, is dropped with no
                    // log.
                    if (frameParser.hasCrc) {
                        byte[] checksum = FrameBytes.checksum(frameParser.body());
                        byte[] receivedCrc = new byte[2];
                        byte[] raw = frameParser.data;
                        if (raw.length < 2) {
                            return;
                        }
                        System.arraycopy(raw, raw.length - 2, receivedCrc, 0, 2);
                        if (!Arrays.equals(checksum, receivedCrc)) {
                            return;
                        }
                    }
                    byte type;
                    byte commandId;
                    byte moduleId;
                    byte[] payload;
                    // An unfragmented frame carries everything in one body. The ids come from the
                    // parser, and type sits at body index 3 with an extended header, 2 without.
                    if (!frameParser.fragmented) {
                        moduleId = frameParser.moduleId();
                        commandId = frameParser.commandId();
                        if (frameParser.fragmented) {
                            switch (StatusSwitchMap.table[EnumOrdinals.ordinal(frameParser.frameStatus)]) {
                                case 1:
                                    type = frameParser.extendedHeader ? frameParser.body()[4] : frameParser.body()[3];
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                    type = 0;
                                    break;
                                default:
                                    type = frameParser.extendedHeader ? frameParser.body()[3] : frameParser.body()[2];
                                    break;
                            }
                        } else {
                            type = frameParser.extendedHeader ? frameParser.body()[3] : frameParser.body()[2];
                        }
                        ArrayList values = frameParser.values;
                        byte[] body = frameParser.body();
                        // The slice starts at the same index as type, so remaining[0] of the first
                        // entry is the type byte and remaining[1] is its length byte.
                        int offset = frameParser.extendedHeader ? 3 : 2;
                        int remainingLength = body.length - offset;
                        if (remainingLength < 0) {
                            return;
                        }
                        byte[] remaining = new byte[remainingLength];
                        System.arraycopy(body, offset, remaining, 0, remainingLength);
                        // split the value list into its entries; the first entry is the payload
                        while (true) {
                            if (remaining.length < 2) {
                                return;
                            }
                            // In byte 1, a leading 1 means the remaining seven bits are the value
                            // length; otherwise they count the length bytes that follow. For byte
                            // 1 rendered as "10000011", the flag is set and the value is the next
                            // three bytes.
                            String lengthBits = FrameBytes.toBinaryString(remaining[1]).substring(1);
                            boolean inlineLength = FrameBytes.toBinaryString(remaining[1]).startsWith("1");
                            int length = Integer.parseInt(lengthBits, 2);
                            byte[] value;
                            // Each length is checked against what is left before copying, so a
                            // truncated list returns without any dispatch.
                            if (remaining.length - 2 < length) {
                                return;
                            }
                            if (inlineLength) {
                                value = new byte[length];
                                System.arraycopy(remaining, 2, value, 0, length);
                                // from here on: size of the entry header
                                length = 2;
                            } else {
                                byte[] lengthBytes;
                                // With zero or one length byte, those bytes go to the front of a
                                // two-byte buffer before FrameBytes.toShort reads it.
                                if (length <= 1) {
                                    lengthBytes = new byte[2];
                                    System.arraycopy(remaining, 2, lengthBytes, 0, length);
                                } else {
                                    lengthBytes = new byte[length];
                                    System.arraycopy(remaining, 2, lengthBytes, 0, length);
                                }
                                short valueLength = FrameBytes.toShort(lengthBytes);
                                // A negative decoded length, or one longer than the bytes after
                                // the entry header, ends parsing with no dispatch.
                                if (valueLength < 0 || remaining.length - (length + 2) < valueLength) {
                                    return;
                                }
                                value = new byte[valueLength];
                                // from here on: size of the entry header
                                length += 2;
                                System.arraycopy(remaining, length, value, 0, valueLength);
                            }
                            values.add(value);
                            // When this entry exactly fills what is left, parsing stops and the
                            // payload is the list's first entry. Example: a 5-byte slice with a
                            // 2-byte header and a 3-byte value ends after one entry.
                            if (remaining.length == value.length + length) {
                                payload = (byte[]) values.get(0);
                                break;
                            }
                            // Otherwise the consumed header and value are cut off, and the loop
                            // reads the next entry from the rest.
                            int restLength = remaining.length - value.length - length;
                            byte[] rest = new byte[restLength];
                            System.arraycopy(remaining, length + value.length, rest, 0, restLength);
                            remaining = rest;
                        }
                    } else {
                        // A fragmented frame is acted on only at status 4, labelled FRAME_END in
                        // the log above. Earlier fragments return here.
                        if (status != 4) {
                            return;
                        }
                        HashMap fields = FrameParser.fields;
                        // The fields map holds hex strings, so "0D" for MODULE_ID gives 13; a
                        // missing key makes parseInt throw.
                        moduleId = (byte) Integer.parseInt((String) fields.get("MODULE_ID"), 16);
                        commandId = (byte) Integer.parseInt((String) fields.get("CMD_ID"), 16);
                        type = (byte) Integer.parseInt((String) fields.get("TYPE"), 16);
                        Object valueList = fields.get("VALUE_LIST");
                        // The payload joins all VALUE_LIST parts in order, e.g. [1,2] and [3] give
                        // [1,2,3]. An empty list gives an empty array, and a missing one gives
                        // null.
                        if (valueList != null) {
                            List list = (List) valueList;
                            if (list.isEmpty()) {
                                payload = new byte[0];
                            } else {
                                int total = 0;
                                for (byte[] part : (List<byte[]>) list) {
                                    total += part.length;
                                }
                                payload = new byte[total];
                                int position = 0;
                                for (byte[] part : (List<byte[]>) list) {
                                    for (byte b : part) {
                                        payload[position] = b;
                                        position++;
                                    }
                                }
                            }
                        } else {
                            payload = null;
                        }
                    }
                    Log2.info("mid= " + (int) moduleId + ", cid= " + (int) commandId + ", type= " + (type & 255));
                    Log2.info("Payload=".concat(PayloadUtils.toHex(payload)));
                    // Masking with 127 drops the top bit of type, so 0x82 and 0x02 both route as
                    // type 2.
                    byte realType = (byte) (type & 127);
                    Log2.info("real type=" + (realType & 255));
                    // The module 13 and module 6 checks are separate blocks, so a module 13 frame
                    // also passes through the second block, where only command 3 logs.
                    if (moduleId == 13) {
                        if (commandId != 1) {
                            if (commandId != 4) {
                                if (commandId == 8) {
                                    Log2.warn("connectKitListener is null!");
                                }
                            } else {
                                // Under command 4: type 2 resolves a domain, 3 opens a client, 4
                                // sends the payload, and 5 closes the client.
                                ChannelManager tcpManager = TcpRelay.manager;
                                if (realType != 2) {
                                    if (realType != 3) {
                                        if (realType != 4) {
                                            if (realType == 5) {
                                                SocketClient client = (SocketClient) tcpManager.client;
                                                if (client != null) {
                                                    // The listener is cleared before the socket closes.
                                                    // Close errors are ignored, and both the client's
                                                    // socket and the manager's client reference are set
                                                    // to null.
                                                    client.listener = null;
                                                    Socket socket = client.socket;
                                                    if (socket != null) {
                                                        try {
                                                            socket.close();
                                                        } catch (Exception e) {
                                                            // the socket is dropped either way
                                                        }
                                                        client.socket = null;
                                                    }
                                                    tcpManager.client = null;
                                                }
                                            }
                                        } else {
                                            SocketClient client = (SocketClient) tcpManager.client;
                                            // Bytes are written only to a connected client with a
                                            // socket, after pending is cleared. A write failure
                                            // goes to client.onError().
                                            if (client != null && client.connected && client.socket != null) {
                                                try {
                                                    client.pending = null;
                                                    Log2.info("send bytes: ".concat(PayloadUtils.toHex(payload)));
                                                    client.socket.getOutputStream().write(payload);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    client.onError();
                                                }
                                            }
                                        }
                                    } else if (!PayloadUtils.isEmpty(payload) && payload.length == 6) {
                                        StringBuilder sb = new StringBuilder();
                                        for (int i = 0; i < 4; i++) {
                                            // & 255 prints each octet unsigned, so a byte of -64
                                            // appears as 192.
                                            sb.append(payload[i] & 255);
                                            if (i < 3) {
                                                sb.append(".");
                                            }
                                        }
                                        String host = sb.toString();
                                        int port = PayloadUtils.toUInt16(payload[5], payload[4]);
                                        Log2.info("host= " + host + ", port= " + port);
                                        // A client is created only when none is set, so an open
                                        // request while one exists is ignored.
                                        if (((SocketClient) tcpManager.client) == null) {
                                            SocketClient newClient = new SocketClient();
                                            newClient.socket = null;
                                            newClient.handler = new SppHandler(newClient, Looper.getMainLooper(), 2);
                                            newClient.host = host;
                                            newClient.port = port;
                                            tcpManager.client = newClient;
                                            newClient.listener = new SocketListener(12);
                                            // Each client runs on its own new single-thread
                                            // executor, whose thread ends with the client.
                                            ExecutorService clientExecutor = Executors.newSingleThreadExecutor();
                                            clientExecutor.submit(newClient);
                                            // shutdown() lets the submitted client keep running
                                            // but stops the executor from taking further work.
                                            clientExecutor.shutdown();
                                        }
                                    }
                                } else {
                                    ((BluetoothGatt) GattHolder.session.gatt).requestMtu(200);
                                    // The MTU request is sent before the payload is checked. A
                                    // non-empty payload is read as a UTF-8 domain name.
                                    if (!PayloadUtils.isEmpty(payload)) {
                                        String domain = new String(payload, StandardCharsets.UTF_8);
                                        Log2.info("domain= ".concat(domain));
                                        if (TextUtils.isEmpty(domain)) {
                                            Log2.info("domain is empty");
                                        } else {
                                            try {
                                                // getAllByName does a blocking lookup on the thread
                                                // running this task. The first IPv4 address is
                                                // chosen; if there is none, hostAddress stays null
                                                // and is still passed to setHost.
                                                InetAddress[] allByName = InetAddress.getAllByName(domain);
                                                Log2.info("addresses length= " + allByName.length);
                                                int addressCount = allByName.length;
                                                String hostAddress = null;
                                                for (int i = 0; i < addressCount; i++) {
                                                    InetAddress inetAddress = allByName[i];
                                                    if (inetAddress instanceof Inet4Address) {
                                                        hostAddress = inetAddress.getHostAddress();
                                                        break;
                                                    }
                                                }
                                                TcpRelay.setHost(hostAddress);
                                            } catch (UnknownHostException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (realType == 7 && !PayloadUtils.isEmpty(payload)) {
                            byte first = payload[0];
                        }
                    }
                    if (moduleId != 6) {
                        if (moduleId == 13 && commandId == 3) {
                            Log2.info("mapChangeListener is null");
                        }
                    } else if (commandId != 3) {
                        if (commandId != 5) {
                            // Command 6 dispatches only for real type 2.
                            if (commandId == 6 && realType == 2) {
                                SppFileTrans.manager.dispatch();
                            }
                        } else if (realType == 1) {
                            int code;
                            // code is the word at bytes 4 to 7, or -1 when the payload is shorter
                            // than eight bytes. dispatch runs once, then again for any code other
                            // than 11 and 12.
                            if (!PayloadUtils.isEmpty(payload) && payload.length >= 8) {
                                byte[] word = new byte[4];
                                System.arraycopy(payload, 4, word, 0, 4);
                                code = (int) PayloadUtils.toUInt32(word);
                            } else {
                                code = -1;
                            }
                            ChannelManager sppManager = SppFileTrans.manager;
                            sppManager.dispatch();
                            if (code != 11 && code != 12) {
                                sppManager.dispatch();
                            }
                        }
                    } else if (realType == 1) {
                        WatchFaceStateInfo requestInfo;
                        // This needs at least 16 bytes: the words at offsets 0 and 8 fill value
                        // and extra, and bytes 4 to 7 and 12 to 15 are not read. A shorter payload
                        // leaves requestInfo null, which is logged before dispatch.
                        if (!PayloadUtils.isEmpty(payload) && payload.length >= 16) {
                            byte[] word = new byte[4];
                            System.arraycopy(payload, 0, word, 0, 4);
                            int word0 = (int) PayloadUtils.toUInt32(word);
                            System.arraycopy(payload, 8, word, 0, 4);
                            int word2 = (int) PayloadUtils.toUInt32(word);
                            requestInfo = new WatchFaceStateInfo(2);
                            requestInfo.value = word0;
                            requestInfo.extra = word2;
                        } else {
                            requestInfo = null;
                        }
                        ChannelManager sppManager = SppFileTrans.manager;
                        sppManager.getClass();
                        Log2.info("SPPFileTransManager: sendRequestInfo = " + requestInfo);
                        if (requestInfo == null) {
                            Log2.info("SPPFileTransManager: FileRequestInfo is null!");
                            sppManager.dispatch();
                        } else {
                            sppManager.dispatch();
                        }
                    }
                    // Clearing the static fields, fragments and count lets the next fragmented
                    // message start from empty state.
                    FrameParser.fields.clear();
                    FrameParser.fragments.clear();
                    FrameParser.fragmentCount = 0;
                    return;
                }
            // Completes the Flutter MethodChannel result with the argument map as its success
            // value.
            case 8:
                ((MethodChannel.Result) this.target).success((HashMap) this.argument);
                return;
            case 9:
                // A scan result reaches Flutter as a map with label "scan_device" and the device
                // map. With no event sink, the result is dropped.
                ScanResultHandler scanResultRelay = (ScanResultHandler) this.target;
                HashMap device = (HashMap) this.argument;
                if (((WatchBridge) scanResultRelay.handler).eventSink != null) {
                    HashMap event = new HashMap();
                    event.put("label", "scan_device");
                    event.put("device", device);
                    ((WatchBridge) scanResultRelay.handler).eventSink.success(event);
                    return;
                }
                return;
            case 10:
                String method = (String) this.argument;
                Object obj = this.target;
                // AlertTypes.handle is read when the task runs, not when it is built; if it is
                // null, the alert is skipped.
                AlertSink alertSink = AlertTypes.handle;
                if (alertSink != null) {
                    alertSink.invoke(method, obj, null);
                    return;
                }
                return;
            // Passes the Intent to its handler on the thread that runs this task.
            case 11:
                ((IntentHandler) this.target).handle((Intent) this.argument);
                return;
            case 12:
                // blockingGetToken makes the running thread wait for the token. Either the token
                // or the exception then settles taskSource.
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                TaskSource taskSource = (TaskSource) this.argument;
                try {
                    taskSource.setResult(firebaseMessaging.blockingGetToken());
                    return;
                } catch (Exception e) {
                    taskSource.task.setException(e);
                    return;
                }
            case 13:
                // Same pattern as kind 12, using TokenFetcher.fetch(): the result completes the
                // task source, and any exception fails its task.
                TokenFetcher tokenFetcher = (TokenFetcher) this.target;
                TaskSource tokenTaskSource = (TaskSource) this.argument;
                try {
                    tokenTaskSource.setResult(tokenFetcher.fetch());
                    return;
                } catch (Exception e) {
                    tokenTaskSource.task.setException(e);
                    return;
                }
            default:
                // Any kind outside 0 to 13 forwards the argument to the success method of the
                // result's delegate.
                MethodChannel.Result locationSink = (MethodChannel.Result) this.target;
                Object value = this.argument;
                ((MethodChannel.Result) locationSink.delegate).success(value);
                return;
        }
    }
}

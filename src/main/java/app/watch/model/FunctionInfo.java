/*
 * One object whose kind decides what target holds and what flag means. Kind 5 carries a key-event
 * callback, kind 3 a firmware-version task, other kinds a version Holder, a BLE payload or a
 * function list. flag works as a latch: the two callback methods act only while it is false and
 * then set it. sendMessage acts only while it is true and clears it before posting the payload.
 */
package app.watch.model;

import android.view.KeyEvent;

import app.ble.task.ActionTask;
import app.ble.task.StateChangeHandler;
import app.device.protocol.PayloadUtils;
import ble.BleManager;
import delay.DelayedTask;
import callback.KeyEventCallback;
import common.Holder;
import config.ProtocolHolder;
import debug.Diagnostics;
import logging.Log2;
import messaging.Dispatcher;
import messaging.Message;
import app.scheduler.MainHandler;
import state.Tier;

import java.util.ArrayList;

/**
 * FunctionInfo</p>
 * <p>
 * This class represents a set of functions and their display options.
 * It contains a list of functions and a Boolean indicating whether to display the function or not.</p>
 */
public final class FunctionInfo {
    public final int kind;
    /**
     * Its runtime type depends on the method in use: KeyEventCallback, String, byte[], Holder,
     * ActionTask or ArrayList. Each method casts it, so a mismatched type throws
     * ClassCastException.
     */
    public Object target;
    public boolean flag;

    public FunctionInfo(KeyEventCallback callback) {
        this.kind = 5;
        this.target = callback;
        this.flag = false;
    }

    public FunctionInfo(String protocolVersion, boolean notifyIfNoChange) {
        this.kind = 1;
        this.target = protocolVersion;
        this.flag = notifyIfNoChange;
    }

    /**
     * Returns at once unless flag is true. Because flag is cleared before posting, a second call
     * does nothing until something sets flag again.
     */
    public void sendMessage(byte[] data, boolean notifyIfNoChange) {
        Log2.warn("sendBleMessage: " + this.flag);
        if (!this.flag) {
            return;
        }
        this.target = data;
        this.flag = false;
        synchronized (this) {
            int length = ((byte[]) this.target).length;
            // Payloads must be 1 to 20 bytes. An empty or longer array makes throw null raise a
            // NullPointerException before anything is posted.
            if (length > 20 || length == 0) {
                throw null;
            }
            // Schedules a DelayedTask built with code 12 and this object to run 50 ms later
            // through MainHandler.
            MainHandler.postDelayed(new DelayedTask(12, this), 50L);
        }
    }

    public FunctionInfo(int i) {
        this.kind = i;
    }

    public void onVersionReceived(String str) {
        int i = this.kind;
        if (i != 3) {
            // A null holder or a flag already set makes this a no-op, so only the first version
            // string is acted on.
            if (((Holder) this.target) == null || this.flag) {
                return;
            }
            this.flag = true;
            Log2.info("onProtocolVersion: ".concat(str));
            Tier protocolVersion = Tier.V1;
            // The two exact strings select V2 or V3. Any other text, including an empty string,
            // stays at V1.
            Tier newProtocolVersion = str.equals("MOYOUNG-V2") ? Tier.V2 : str.equals("MOYOUNG-V3") ? Tier.V3 : protocolVersion;
            Holder holder = (Holder) this.target;
            holder.getClass();
            // The shared ProtocolHolder tier is written before branching, so it reflects this
            // version on both paths.
            ProtocolHolder.INSTANCE.tier = newProtocolVersion;
            // On V1, timeout is set to 20 and connection state 2 goes to the StateChangeHandler in
            // holder.value, if there is one. V2 and V3 instead dispatch message type 5 carrying a
            // 512-byte buffer.
            if (newProtocolVersion == protocolVersion) {
                ProtocolHolder.INSTANCE.timeout = 20;
                StateChangeHandler stateChangeHandler = (StateChangeHandler) holder.value;
                if (stateChangeHandler != null) {
                    stateChangeHandler.onConnectionStateChanged(2);
                    return;
                }
                return;
            }
            byte[] bArr = PayloadUtils.createBuffer(512);
            Dispatcher.INSTANCE.send(new Message(5, bArr));
            return;
        }
        // Kind 3 path: target is an ActionTask, and the same one-shot latch keeps the firmware
        // version from being sent twice.
        if (((ActionTask) this.target) == null || this.flag) {
            return;
        }
        this.flag = true;
        Log2.info("onDeviceFirmwareVersion: ".concat(str));
        ((ActionTask) this.target).service.sendEvent("queryFrimwareVersion", str);
    }

    /**
     * Each instance may report once; a repeat is sent to Diagnostics and ignored. Example: with
     * pending at 2, two calls with false bring it to 0, so BleManager handles the key event
     * itself.
     */
    public void onKeyEventHandled(boolean handled) {
        if (this.flag) {
            Diagnostics.report("The onKeyEventHandledCallback should be called exactly once.");
            return;
        }
        this.flag = true;
        KeyEventCallback keyEventCallback = (KeyEventCallback) this.target;
        // The pending count and the handled flag belong to the shared KeyEventCallback, so several
        // FunctionInfo instances can feed one event.
        int i = keyEventCallback.pending - 1;
        keyEventCallback.pending = i;
        keyEventCallback.handled |= handled;
        if (i == 0 && !keyEventCallback.handled) {
            ((BleManager) keyEventCallback.manager).handleKeyEvent((KeyEvent) keyEventCallback.event);
        }
    }

    @Override
    public String toString() {
        String str;
        // Only kind 0 prints as a function list; target is then cast to ArrayList and flag is
        // shown as displayFunction.
        if (this.kind != 0) {
            str = super.toString();
        } else {
            str = "CRPFunctionInfo{functionList=" + ((ArrayList) this.target) + ", displayFunction=" + this.flag + "}";
        }
        return str;
    }
}

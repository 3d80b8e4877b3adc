/*
 * Turns one request from the Flutter side into packets for the watch. run switches on commandId,
 * reads named arguments from the MethodCall through WatchBridge helpers that are given fallback
 * values, packs them into a byte payload and sends it through the watch client held by the
 * WatchBridge callback. Some cases wrap the payload with PacketBuilder.buildPacket and a command
 * code and then call cancelTimeout with the request's name. Cases 2, 15, 23 and 24 send without
 * cancelling anything. The rest pass the payload, the client, the callback and that name to
 * CommandUtils.sendCommand. The text-message case alone enqueues its packet on the shared
 * MessageQueue, and two locals declared before the switch, asrByte and index, act as preset values
 * for the cases that use them.
 */
package app.ble.task;

import android.text.TextUtils;

import checks.NullChecks;
import app.util.MultiTaskHelper;
import app.enums.EnumCodes;
import emoji.EmojiSignatures;
import mapping.ElementTypeMappings;
import app.watch.model.AlarmInfo;
import app.watch.model.ElementBean;
import app.watch.model.TripleIntInfo;
import app.watch.model.WatchFaceLayoutDetailInfo;
import state.CalcMethod;
import app.task.CommandUtils;
import state.PrayerTime;
import queue.MessageQueue;
import queue.QueuedMessage;
import app.device.protocol.PayloadUtils;
import errors.ErrorHooks;
import io.flutter.plugin.common.MethodCall;
import text.TextBytes;
import builder.PacketBuilder;
import logging.Log2;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request bound to its command number, its call arguments and the bridge that owns the
 * connection; the fields are final, so each run of the same task reads the same arguments again.
 */
public final class BleCommandTask implements Completion {
    /**
     * Selects the branch in run; any value outside 0 to 24, negative ones included, falls to the
     * default quick-view command.
     */
    public final int commandId;
    /**
     * Source of every argument; a missing key gives the fallback written at each read, such as
     * hour 4 and minute 30 for alarms.
     */
    public final MethodCall params;
    /**
     * Supplies both the watchClient that packets go through and cancelTimeout, which is keyed by
     * request name strings such as "sendAlarm".
     */
    public final WatchBridge callback;

    /**
     * Only stores its inputs; nothing is read or sent until run is called.
     */
    public BleCommandTask(WatchBridge watchBridge, MethodCall call, int commandId) {
        this.commandId = commandId;
        this.callback = watchBridge;
        this.params = call;
    }

    @Override
    public final void run() {
        // Starts at 1 so that the Hanafi path of case 19 sends 1 unchanged, while only the Shafii
        // path overwrites it with 0.
        int asrByte = 1;
        // Shared loop counter starting at 0, used by the forecast loop in case 7 and the names
        // loop in case 22.
        int index = 0;
        switch (commandId) {
            case 0:
                {
                    MultiTaskHelper client = callback.watchClient;
                    // A missing alarm falls back to id 0 at 04:30, enabled, with repeatMode 127.
                    int id = WatchBridge.intArgOrDefault(params, "id", 0);
                    int hour = WatchBridge.intArgOrDefault(params, "hour", 4);
                    int minute = WatchBridge.intArgOrDefault(params, "minute", 30);
                    int repeatMode = WatchBridge.intArgOrDefault(params, "repeatMode", 127);
                    boolean enable = WatchBridge.boolArgOrDefault(params, "enable", true);
                    // AlarmInfo takes the enable flag first, ahead of id, hour, minute and repeat
                    // mode.
                    AlarmInfo alarm = new AlarmInfo(enable, id, hour, minute, repeatMode);
                    // The alarm bytes are the whole payload of command 17, and the timeout is
                    // cancelled right after sending rather than on any reply.
                    client.sendBytes(PacketBuilder.buildPacket(17, PayloadUtils.alarmToBytes(alarm)));
                    callback.cancelTimeout("sendAlarm");
                    return;
                }
            case 1:
                {
                    MultiTaskHelper client = callback.watchClient;
                    int id = WatchBridge.intArgOrDefault(params, "id", 0);
                    int hour = WatchBridge.intArgOrDefault(params, "hour", 4);
                    int minute = WatchBridge.intArgOrDefault(params, "minute", 30);
                    int repeatMode = WatchBridge.intArgOrDefault(params, "repeatMode", 127);
                    boolean enable = WatchBridge.boolArgOrDefault(params, "enable", true);
                    AlarmInfo alarm = new AlarmInfo(enable, id, hour, minute, repeatMode);
                    // Two sub-command bytes (5, 0) followed by the eight alarm bytes; the copy
                    // takes exactly 8 bytes, so alarmToBytes must return at least that many.
                    byte[] payload = new byte[10];
                    payload[0] = 5;
                    payload[1] = 0;
                    System.arraycopy(PayloadUtils.alarmToBytes(alarm), 0, payload, 2, 8);
                    // This case does not call cancelTimeout itself; the name "sendNewAlarm" goes
                    // to sendCommand together with the client and callback.
                    CommandUtils.sendCommand(-71, payload, client, callback, "sendNewAlarm");
                    return;
                }
            case 2:
                {
                    MultiTaskHelper client = callback.watchClient;
                    // The raw day value is clamped by WatchBridge before being mapped to the code
                    // byte that both packets below use.
                    int day = WatchBridge.clampedEnumValue(WatchBridge.intArgOrDefault(params, "day", 0));
                    byte dayByte = EnumCodes.hapticIndexToByte(day);
                    // A code of 2 sends 4 under command 51 and a lower code sends 3, before the
                    // -74 packet.
                    client.sendBytes(dayByte <= 2 ? PacketBuilder.buildPacket(51, new byte[]{dayByte == 2 ? (byte) 4 : (byte) 3}) : null);
                    // Always sent second, carrying 1 followed by the mapped code.
                    client.sendBytes(PacketBuilder.buildPacket(-74, new byte[]{1, dayByte}));
                    return;
                }
            case 3:
                {
                    MultiTaskHelper client = callback.watchClient;
                    int id = WatchBridge.intArgOrDefault(params, "id", 0);
                    // Shares command -71 with case 1, but the second byte is 2 here instead of 0;
                    // the id is cast to one byte, so an id of 256 is sent as 0.
                    CommandUtils.sendCommand(-71, new byte[]{5, 2, (byte) id}, client, callback, "deleteNewAlarm");
                    return;
                }
            case 4:
                {
                    MultiTaskHelper client = callback.watchClient;
                    // The message defaults to empty and the type to 12, and versionCode 200
                    // selects the newer type mapping further down.
                    String message = WatchBridge.stringArgOrDefault(params, "message", "");
                    int type = WatchBridge.intArgOrDefault(params, "type", 12);
                    int versionCode = WatchBridge.intArgOrDefault(params, "versionCode", 200);
                    Log2.info("msg: ".concat(message));
                    byte[] packet;
                    // A negative type or an empty message builds no packet, and nothing is sent.
                    // The timeout is still cancelled.
                    if (type >= 0 && !TextUtils.isEmpty(message)) {
                        if (!TextUtils.isEmpty(message)) {
                            // With a limit of 2 the split yields at most two parts, so a message
                            // without a colon skips the title shortening altogether.
                            String[] parts = message.split(":", 2);
                            if (1 < parts.length) {
                                // shorten the title until it fits in fewer than 64 UTF-8 bytes
                                String title;
                                // One character is dropped from the end per pass; a 70-character
                                // ASCII title ends at 63 characters, 63 bytes, which is the first
                                // length under 64.
                                for (title = parts[0]; 64 <= title.getBytes(StandardCharsets.UTF_8).length; title = title.substring(0,
                                        title.length() - 1)) {}
                                StringBuilder builder = new StringBuilder();
                                builder.append(title);
                                builder.append(":");
                                // Only the first colon splits, so "a:b:c" keeps the body "b:c".
                                for (int k = 1; k < parts.length; k++) {
                                    builder.append(parts[k]);
                                }
                                message = builder.toString();
                            }
                        }
                        Log2.info("msg format title: ".concat(message));
                        EmojiSignatures filter = EmojiSignatures.instance;
                        String text;
                        if (TextUtils.isEmpty(message)) {
                            text = null;
                        } else {
                            // That one character pair becomes its "[Video Camera]" label before
                            // the filter runs, so it stays readable text instead of turning into
                            // "[emoji]".
                            String replaced = message.replace("\ud83d\udcf9", "[Video Camera]");
                            StringBuilder builder = new StringBuilder();
                            char[] chars = replaced.toCharArray();
                            int length = chars.length;
                            for (int k = 0; k < length; k++) {
                                char current = chars[k];
                                int codePoint;
                                int isPair;
                                // combine a surrogate pair before looking it up
                                if (current >= '\ud800' && current <= '\udbff' && ++k < length) {
                                    // Standard surrogate arithmetic: for the pair 0xD83D 0xDE00,
                                    // (0x3D × 1024 + 65536) + 0x200 gives 128512, which is
                                    // 0x1F600. The pre-increment moves k past the low half, so the
                                    // outer loop does not visit it again. A high surrogate in the
                                    // last position fails the bound test and is treated as a
                                    // single char.
                                    codePoint = chars[k] - 56320 + ((current - 55296) * 1024 + 65536);
                                    isPair = 1;
                                } else {
                                    codePoint = current;
                                    isPair = 0;
                                }
                                // The signatures set is checked by whole code point, so a listed
                                // character in either form becomes the literal "[emoji]".
                                if (filter.signatures.contains(codePoint)) {
                                    builder.append("[emoji]");
                                } else {
                                    // A pair that is not listed is copied back as both halves, in
                                    // order.
                                    builder.append(current);
                                    if (isPair != 0) {
                                        builder.append(chars[k]);
                                    }
                                }
                            }
                            text = builder.toString();
                        }
                        Log2.info("msg format emoji: " + text);
                        int maxLength;
                        // Type 0 allows 38 UTF-8 bytes and every other type allows 230.
                        if (type == 0) {
                            maxLength = 38;
                        } else {
                            maxLength = 230;
                        }
                        Log2.info("messageLength: " + maxLength);
                        int truncated = 0;
                        Charset charset;
                        // Characters are dropped from the end until the UTF-8 length fits, and
                        // truncated records whether anything was cut.
                        while (true) {
                            charset = StandardCharsets.UTF_8;
                            if (maxLength >= text.getBytes(charset).length) {
                                break;
                            }
                            text = text.substring(0, text.length() - 1);
                            truncated = 1;
                        }
                        // The ellipsis is added after cutting, so a cut text can exceed the limit
                        // by its three UTF-8 bytes. For example, 240 ASCII bytes with type 12
                        // become 230 characters plus "…", which is 233 bytes.
                        byte[] bytes = (truncated != 0 ? (String) TextUtils.concat(text, String.valueOf('\u2026')) : text)
                                .getBytes(charset);
                        // One leading type byte followed by the text bytes.
                        byte[] payload = new byte[bytes.length + 1];
                        // message type codes differ between firmware versions
                        if (versionCode < 161) {
                            if (type == 130) {
                                type = 2;
                            } else if (type == 131) {
                                type = 3;
                            }
                        } else if (type == 4) {
                            type = 8;
                        } else if (type == 5) {
                            type = 2;
                        } else if (type == 8) {
                            type = 10;
                        } else if (type == 130) {
                            type = 4;
                        } else if (type == 131) {
                            type = 5;
                        }
                        // Only the low 8 bits survive, so a type of 300 would be sent as 44.
                        payload[0] = (byte) (type & 0xff);
                        System.arraycopy(bytes, 0, payload, 1, bytes.length);
                        packet = PacketBuilder.buildPacket(65, payload);
                    } else {
                        packet = null;
                    }
                    // This goes through the message queue, not through the watch client like the
                    // other commands.
                    if (packet != null) MessageQueue.instance.enqueue(new QueuedMessage(0, false, packet));
                    callback.cancelTimeout("sendMessage");
                    return;
                }
            case 5:
                {
                    MultiTaskHelper client = callback.watchClient;
                    // The enable flag travels as a single byte, 1 or 0, under command 28.
                    int enable = WatchBridge.boolArgOrDefault(params, "enable", true) ? 1 : 0;
                    CommandUtils.sendCommand(28, new byte[]{(byte) enable}, client, callback, "sendOtherMessageState");
                    return;
                }
            case 6:
                {
                    String city = WatchBridge.stringArgOrDefault(params, "city", "Makkah");
                    int temp = WatchBridge.intArgOrDefault(params, "temp", 32);
                    int weatherId = WatchBridge.intArgOrDefault(params, "weatherId", 5);
                    int pm25 = WatchBridge.intArgOrDefault(params, "pm25", 0);
                    // Lunar and festival are read directly from the call rather than through the
                    // helpers, and a missing value becomes an empty string.
                    String lunar = (String) params.argument("lunar");
                    String festival = "";
                    if (lunar == null) {
                        lunar = "";
                    }
                    String festivalArg = (String) params.argument("festival");
                    if (festivalArg != null) {
                        festival = festivalArg;
                    }
                    int sunriseHour = WatchBridge.intArgOrDefault(params, "sunriseHour", 6);
                    int sunriseMinute = WatchBridge.intArgOrDefault(params, "sunriseMinute", 0);
                    int sunsetHour = WatchBridge.intArgOrDefault(params, "sunsetHour", 18);
                    int sunsetMinute = WatchBridge.intArgOrDefault(params, "sunsetMinute", 30);
                    MultiTaskHelper client = callback.watchClient;
                    // An empty city sends neither weather packet, but the timeout below is still
                    // cancelled.
                    if (!TextUtils.isEmpty(city)) {
                        // a festival name takes the place of the lunar date
                        if (!TextUtils.isEmpty(festival)) {
                            lunar = festival;
                        }
                        // Only the first four characters of the label are kept.
                        if (!TextUtils.isEmpty(lunar) && lunar.length() > 4) {
                            lunar = lunar.substring(0, 4);
                        }
                        // left-pad the label to four characters
                        StringBuilder builder = new StringBuilder();
                        int length;
                        if (!TextUtils.isEmpty(lunar)) {
                            length = lunar.length();
                        } else {
                            length = 0;
                        }
                        // Pads from the current length up to four, so "ab" becomes "  ab" and an
                        // empty label becomes four spaces.
                        for (; length < 4; length++) {
                            builder.append(" ");
                        }
                        if (!TextUtils.isEmpty(lunar)) {
                            builder.append(lunar);
                        }
                        String label = builder.toString();
                        byte[] labelBytes;
                        try {
                            // UnicodeBigUnmarked is UTF-16 big-endian without a byte-order mark,
                            // so the four-character label normally takes 8 bytes. If the encoding
                            // is unsupported, the label is left out and the payload shrinks to
                            // match.
                            labelBytes = label.getBytes("unicodebigunmarked");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            labelBytes = null;
                        }
                        byte[] cityBytes;
                        try {
                            // The city goes through TextBytes.truncate with limit 8 in the same
                            // encoding, and a failure here likewise leaves the city out.
                            cityBytes = TextBytes.truncate(city, 8, Charset.forName("unicodebigunmarked"));
                        } catch (UnsupportedCharsetException e) {
                            e.printStackTrace();
                            cityBytes = null;
                        }
                        int total;
                        if (labelBytes != null) {
                            total = labelBytes.length;
                        } else {
                            total = 0;
                        }
                        if (cityBytes != null) {
                            total += cityBytes.length;
                        }
                        byte[] payload;
                        int headerLength;
                        // Byte 0 flags whether pm25 is present, and bytes 1 and 2 carry weather
                        // and temperature. A positive pm25 adds two bytes at offsets 3 and 4. With
                        // an 8-byte label and an 8-byte city, pm25 0 gives 3 + 16 = 19 bytes, and
                        // pm25 40 gives 21 bytes with the label starting at offset 5.
                        if (pm25 <= 0) {
                            total += 3;
                            payload = new byte[total];
                            payload[0] = 0;
                            headerLength = 3;
                        } else {
                            total += 5;
                            payload = new byte[total];
                            payload[0] = 1;
                            System.arraycopy(PayloadUtils.intToTwoBytes(pm25), 0, payload, 3, 2);
                            headerLength = 5;
                        }
                        // The chained assignments keep the weather and temperature bytes for reuse
                        // in the second packet.
                        byte weatherByte = payload[1] = (byte) weatherId;
                        byte tempByte = payload[2] = (byte) temp;
                        int labelLength;
                        if (labelBytes != null) {
                            labelLength = labelBytes.length;
                            System.arraycopy(labelBytes, 0, payload, headerLength, labelBytes.length);
                        } else {
                            labelLength = 0;
                        }
                        if (cityBytes != null) {
                            // The city follows straight after the label, or straight after the
                            // header when there is no label.
                            System.arraycopy(cityBytes, 0, payload, labelLength + headerLength, cityBytes.length);
                        }
                        // The short packet, command 67, goes first, and the extended one, command
                        // -75, follows.
                        client.sendBytes(PacketBuilder.buildPacket(67, payload));
                        // The extended packet uses UTF-8 with a city limit of 25 and a fixed
                        // 9-byte header. Its flag byte is always 0, and pm25 is always written,
                        // even when it is 0.
                        byte[] cityUtf8 = TextBytes.truncate(city, 25, StandardCharsets.UTF_8);
                        byte[] extended = new byte[cityUtf8 != null ? cityUtf8.length + 9 : 9];
                        extended[0] = 0;
                        extended[1] = weatherByte;
                        extended[2] = tempByte;
                        byte[] pm25Bytes = PayloadUtils.intToTwoBytes(pm25);
                        // The two pm25 bytes are stored in the reverse order of the copy at offset
                        // 3 in the first packet.
                        extended[3] = pm25Bytes[1];
                        extended[4] = pm25Bytes[0];
                        // Bytes 5 to 8 hold the sunrise and sunset hour and minute, each cast to a
                        // single byte.
                        extended[5] = (byte) sunriseHour;
                        extended[6] = (byte) sunriseMinute;
                        extended[7] = (byte) sunsetHour;
                        extended[8] = (byte) sunsetMinute;
                        if (cityUtf8 != null) {
                            System.arraycopy(cityUtf8, 0, extended, 9, cityUtf8.length);
                        }
                        client.sendBytes(PacketBuilder.buildPacket(-75, extended));
                    }
                    // Cancelled whether both packets were sent or none.
                    callback.cancelTimeout("sendTodayWeather");
                    return;
                }
            case 7:
                {
                    // Each day is a map, and any value that is not a Number falls back to weather
                    // 5, low 25 or high 35.
                    List days = (List) params.argument("days");
                    ArrayList<TripleIntInfo> forecast = new ArrayList<>();
                    if (days != null) {
                        for (Map day : (List<Map>) days) {
                            Object idValue = day.get("weatherId");
                            int id = idValue instanceof Number ? ((Number) idValue).intValue() : 5;
                            Object lowValue = day.get("lowTemperature");
                            int low = lowValue instanceof Number ? ((Number) lowValue).intValue() : 25;
                            Object highValue = day.get("highTemperature");
                            int high = highValue instanceof Number ? ((Number) highValue).intValue() : 35;
                            TripleIntInfo weather = new TripleIntInfo();
                            weather.first = id;
                            weather.second = low;
                            weather.third = high;
                            forecast.add(weather);
                        }
                    }
                    MultiTaskHelper client = callback.watchClient;
                    // three bytes per day, at most seven days
                    byte[] payload = new byte[21];
                    int offset = 0;
                    // The offset bound stops after seven days and ignores any extra days. With
                    // three days, bytes 0 to 8 are filled and the rest stay 0.
                    for (; index < forecast.size() && offset < 21; index++) {
                        TripleIntInfo weather = forecast.get(index);
                        int low = weather.second;
                        int high = weather.third;
                        payload[offset] = (byte) weather.first;
                        // The position of the high byte is taken before offset advances, so it
                        // lands two bytes after the weather id.
                        int highOffset = offset + 2;
                        payload[offset + 1] = (byte) low;
                        offset += 3;
                        payload[highOffset] = (byte) high;
                    }
                    // The full 21 bytes are always sent under command 66, even for an empty list.
                    CommandUtils.sendCommand(66, payload, client, callback, "sendFutureWeather");
                    return;
                }
            case 8:
                {
                    MultiTaskHelper client = callback.watchClient;
                    String city = WatchBridge.stringArgOrDefault(params, "city", "Makkah");
                    // keep as many characters as fit below 24 UTF-8 bytes
                    int remaining = 24;
                    int count = 0;
                    int next;
                    for (int start = 0; start < city.length(); start = next) {
                        next = start + 1;
                        // Each UTF-16 unit is measured on its own. Thirty ASCII characters keep
                        // 23, and a run of three-byte characters keeps 7 (21 bytes), because the
                        // eighth brings remaining to 0 and stops the count.
                        remaining -= city.substring(start, next).getBytes(StandardCharsets.UTF_8).length;
                        if (remaining <= 0) {
                            break;
                        }
                        count++;
                    }
                    // The payload is the raw UTF-8 city with no header byte.
                    client.sendBytes(PacketBuilder.buildPacket(69, city.substring(0, count).getBytes(StandardCharsets.UTF_8)));
                    callback.cancelTimeout("sendLocalCity");
                    return;
                }
            case 9:
                {
                    MultiTaskHelper client = callback.watchClient;
                    // The unit is cast to one byte and sent alone under command 124.
                    byte unit = (byte) WatchBridge.intArgOrDefault(params, "unit", 0);
                    CommandUtils.sendCommand(124, new byte[]{unit}, client, callback, "sendTempUnit");
                    return;
                }
            case 10:
                {
                    MultiTaskHelper client = callback.watchClient;
                    int interval = WatchBridge.intArgOrDefault(params, "interval", 6);
                    // A zero or negative interval sends nothing, yet the timeout is still
                    // cancelled.
                    if (interval > 0) {
                        byte intervalByte = (byte) (interval <= 0 ? 0 : interval);
                        client.sendBytes(PacketBuilder.buildPacket(31, new byte[]{intervalByte}));
                    }
                    callback.cancelTimeout("enableTimingMeasureHeartRate");
                    return;
                }
            case 11:
                {
                    MultiTaskHelper client = callback.watchClient;
                    // The index defaults to 1 and is sent as a single byte under command 25.
                    byte watchFaceIndex = (byte) WatchBridge.intArgOrDefault(params, "index", 1);
                    CommandUtils.sendCommand(25, new byte[]{(byte) watchFaceIndex}, client, callback, "sendDisplayWatchFace");
                    return;
                }
            case 12:
                {
                    WatchFaceLayoutDetailInfo layoutinfo = new WatchFaceLayoutDetailInfo();
                    layoutinfo.timePosition = WatchBridge.intArgOrDefault(params, "timePosition", 0);
                    layoutinfo.timeTopContent = WatchBridge.intArgOrDefault(params, "topContent", 1);
                    layoutinfo.timeBottomContent = WatchBridge.intArgOrDefault(params, "bottomContent", 4);
                    // The default is 0xFFFFFF.
                    layoutinfo.textColor = WatchBridge.intArgOrDefault(params, "textColor", 16777215);
                    String bgMd5 = (String) params.argument("backgroundMd5");
                    layoutinfo.backgroundPictureMd5 = bgMd5 == null ? "00000000000000000000000000000000" : bgMd5;
                    // The layout object goes through sendColorData instead of a built packet, and
                    // the timeout is cancelled right after.
                    callback.watchClient.sendColorData(layoutinfo);
                    callback.cancelTimeout("sendWatchFaceLayout");
                    return;
                }
            case 13:
                {
                    int showPointer = WatchBridge.boolArgOrDefault(params, "showPointer", false) ? 1 : 0;
                    ElementBean[] elements = new ElementBean[4];
                    // The four elements come as maps {type, x, y} under "elements"; a missing one is sent as zeros.
                    List elementArgs = (List) params.argument("elements");
                    for (int k = 0; k < 4; k++) {
                        // Entries beyond the fourth are ignored, and a list entry that is not a
                        // Map fails the cast.
                        Map arg = elementArgs != null && k < elementArgs.size() ? (Map) elementArgs.get(k) : Map.of();
                        elements[k] = new ElementBean();
                        // The type is narrowed with byteValue, so only its low 8 bits are kept.
                        elements[k].type = arg.get("type") instanceof Number n ? n.byteValue() : 0;
                        elements[k].x = arg.get("x") instanceof Number n ? n.intValue() : 0;
                        elements[k].y = arg.get("y") instanceof Number n ? n.intValue() : 0;
                    }
                    MultiTaskHelper client = callback.watchClient;
                    // Four header bytes, bytes 4 to 9 left at zero, then four elements of five
                    // bytes each from offset 10; the last element spans bytes 25 to 29, which
                    // fills the 30 bytes exactly.
                    byte[] resultData = new byte[30];
                    resultData[0] = 38;
                    resultData[1] = 3;
                    resultData[2] = 1;
                    resultData[3] = (byte) showPointer;
                    switch (ElementTypeMappings.table[1]) {
                        case 1:
                            throw null;
                        case 2:
                            throw null;
                        default:
                            {
                                byte none = (byte) 0;
                                resultData[6] = none;
                                resultData[7] = none;
                                resultData[8] = none;
                                resultData[9] = none;
                                // five bytes per element: type, x, y
                                int offset = 10;
                                for (int k = 0; k < 4; k++) {
                                    ElementBean element = elements[k];
                                    resultData[offset] = element.type;
                                    byte[] xBytes = PayloadUtils.toShortBytes(element.x);
                                    resultData[offset + 1] = xBytes[0];
                                    resultData[offset + 2] = xBytes[1];
                                    byte[] yBytes = PayloadUtils.toShortBytes(element.y);
                                    // The position of the final y byte is taken before offset
                                    // advances by five, so it lands at offset + 4.
                                    int lastOffset = offset + 4;
                                    resultData[offset + 3] = yBytes[0];
                                    offset += 5;
                                    resultData[lastOffset] = yBytes[1];
                                }
                                // Command -76 with 38 as the first payload byte.
                                CommandUtils.sendCommand(-76, resultData, client, callback, "sendJieliPhotoWatchFaceLayout");
                                return;
                            }
                    }
                }
            case 14:
                {
                    MultiTaskHelper client = callback.watchClient;
                    int id = WatchBridge.intArgOrDefault(params, "id", 0);
                    boolean save = WatchBridge.boolArgOrDefault(params, "save", true);
                    // Sub-command 17 followed by the id as four bytes; save adds a trailing 1,
                    // making 6 bytes, otherwise the payload is 5 bytes.
                    byte[] payload = new byte[save ? 6 : 5];
                    payload[0] = 17;
                    System.arraycopy(PayloadUtils.intToBytes(id), 0, payload, 1, 4);
                    if (save) {
                        payload[5] = 1;
                    }
                    // Shares command -76 with case 13, told apart by the first payload byte, 17
                    // instead of 38.
                    CommandUtils.sendCommand(-76, payload, client, callback, "sendJieliWatchFaceId");
                    return;
                }
            case 15:
                {
                    MultiTaskHelper client = callback.watchClient;
                    int day = WatchBridge.clampedEnumValue(WatchBridge.intArgOrDefault(params, "day", 0));
                    byte dayByte = EnumCodes.hapticIndexToByte(day);
                    // Only codes up to 2 send anything. The payload shape depends on the clamped
                    // day, not on the code: day 1 uses {1, code}, other days use {1, 1, code}. No
                    // timeout is cancelled here.
                    if (2 >= dayByte) {
                        client.sendBytes(PacketBuilder.buildPacket(-68, day == 1 ? new byte[]{1, dayByte} : new byte[]{1, 1, dayByte}));
                    }
                    return;
                }
            case 16:
                {
                    MultiTaskHelper client = callback.watchClient;
                    // Stored inverted at byte 3, so saved = true is sent as 0 and false as 1.
                    int saved = WatchBridge.boolArgOrDefault(params, "saved", true) ? 1 : 0;
                    List prayers = (List) params.argument("prayers");
                    if (prayers == null) {
                        prayers = new ArrayList<>();
                    }
                    byte[] packet;
                    if (prayers.isEmpty()) {
                        packet = null;
                    } else {
                        // Four header bytes plus two per prayer, so five prayers give 14 bytes.
                        // Each entry must be an Integer for the cast.
                        byte[] payload = new byte[prayers.size() * 2 + 4];
                        payload[0] = 1;
                        payload[1] = 3;
                        payload[2] = 1;
                        payload[3] = (byte) (saved ^ 1);
                        for (int k = 0; k < prayers.size(); k++) {
                            System.arraycopy(PayloadUtils.toShortBytes((Integer) prayers.get(k)), 0, payload, k * 2 + 4, 2);
                        }
                        packet = PacketBuilder.buildPacket(-69, payload);
                    }
                    // The timeout is cancelled whether or not the list was empty.
                    client.sendBytes(packet);
                    callback.cancelTimeout("sendMuslimPrayersState");
                    return;
                }
            case 17:
                {
                    List values = (List) params.argument("menit");
                    // A missing or empty list reports through ErrorHooks and sends nothing; this
                    // branch does not call cancelTimeout.
                    if (values != null && !values.isEmpty()) {
                        int size = values.size();
                        byte[] minutes = new byte[size];
                        for (int k = 0; k < values.size(); k++) {
                            Integer value = (Integer) values.get(k);
                            // Values are clamped before the byte cast, so 200 is sent as 127, -300
                            // as -128, and a null entry as 0.
                            minutes[k] = (byte) (value == null ? 0 : Math.max(-128, Math.min(127, value.intValue())));
                        }
                        MultiTaskHelper client = callback.watchClient;
                        byte[] payload = new byte[10];
                        payload[0] = 1;
                        payload[1] = 6;
                        payload[2] = 0;
                        if (size > 0) {
                            // At most seven values fill bytes 3 to 9; extra values are dropped and
                            // missing ones stay 0.
                            System.arraycopy(minutes, 0, payload, 3, Math.min(size, 7));
                        }
                        CommandUtils.sendCommand(-69, payload, client, callback, "sendMuslimPrayerCompensation");
                    } else {
                        ErrorHooks.triggerWithMessage("menit wajib diisi");
                    }
                    return;
                }
            case 18:
                {
                    LinkedHashMap<PrayerTime, Boolean> states = new LinkedHashMap<>();
                    for (PrayerTime prayer : PrayerTime.values()) {
                        // Each enum constant's lowercase name is the argument key, and a missing
                        // or null value counts as off.
                        Boolean state = (Boolean) params.argument(prayer.name().toLowerCase());
                        states.put(prayer, state != null && state);
                    }
                    MultiTaskHelper client = callback.watchClient;
                    int enable = WatchBridge.boolArgOrDefault(params, "enable", true) ? 1 : 0;
                    byte[] payload = new byte[10];
                    payload[0] = 1;
                    payload[1] = 4;
                    payload[2] = 1;
                    payload[3] = (byte) enable;
                    for (Map.Entry<PrayerTime, Boolean> entry : states.entrySet()) {
                        // Each state is placed at the enum's index plus 4, so every index must lie
                        // between 0 and 5 to fit the 10-byte payload.
                        payload[entry.getKey().index + 4] = (byte) (entry.getValue().booleanValue() ? 1
                                : 0);
                    }
                    CommandUtils.sendCommand(-69, payload, client, callback, "sendMuslimPrayerNotification");
                    return;
                }
            case 19:
                {
                    // Enum valueOf throws IllegalArgumentException for an unknown name, so a bad
                    // type stops the task before anything is sent.
                    CalcMethod method = CalcMethod.valueOf(WatchBridge.stringArgOrDefault(params, "type", "KEMENAG"));
                    String asrType = (String) params.argument("asrType");
                    if (asrType == null) {
                        asrType = "SHAFII";
                    }
                    int asrKind;
                    if (asrType != null) {
                        // SHAFII maps to 1 and HANAFI to 2; any other name reports through
                        // ErrorHooks and maps to 0, which drops the asr byte from the payload.
                        if (asrType.equals("SHAFII")) {
                            asrKind = 1;
                        } else if (asrType.equals("HANAFI")) {
                            asrKind = 2;
                        } else {
                            ErrorHooks.triggerWithMessage("No enum constant com.crrepa.ble.conn.type.CRPMuslimPrayerAsrCalculationType."
                                    .concat(asrType));
                            asrKind = 0;
                        }
                    } else {
                        NullChecks.reportNull("Name is null");
                        asrKind = 0;
                    }
                    MultiTaskHelper client = callback.watchClient;
                    int length;
                    // The payload has five bytes when the asr type is known and four when it is
                    // not.
                    if (asrKind != 0) {
                        length = 5;
                    } else {
                        length = 4;
                    }
                    byte[] payload = new byte[length];
                    payload[0] = 1;
                    payload[1] = 5;
                    payload[2] = 0;
                    // Byte 3 is the chosen method's code.
                    payload[3] = method.code;
                    if (4 < length) {
                        // Shafii is sent as 0, Hanafi as 1
                        if (asrKind != 1) {
                            if (asrKind != 2) {
                                throw null;
                            }
                        } else {
                            asrByte = 0;
                        }
                        payload[4] = (byte) asrByte;
                    }
                    CommandUtils.sendCommand(-69, payload, client, callback, "sendMuslimPrayerCalculationType");
                    return;
                }
            case 20:
                {
                    MultiTaskHelper client = callback.watchClient;
                    // The casts require Double values, and a missing coordinate becomes 0.0.
                    Double latitudeArg = (Double) params.argument("latitude");
                    double latitude = latitudeArg == null ? 0.0 : latitudeArg.doubleValue();
                    Double longitudeArg = (Double) params.argument("longitude");
                    double longitude = longitudeArg != null ? longitudeArg.doubleValue() : 0.0;
                    // Minutes are converted to seconds, so 420 becomes 25200.
                    int offsetSeconds = WatchBridge.intArgOrDefault(params, "timezoneMinutes", 0) * 60;
                    byte[] payload = new byte[14];
                    payload[0] = 1;
                    payload[1] = 1;
                    // Coordinates are scaled by one million and truncated toward zero, so
                    // 106.816666 becomes 106816666. Longitude sits at offset 2, latitude at 6 and
                    // the time offset at 10, which gives 2 + 3 × 4 = 14 bytes.
                    System.arraycopy(PayloadUtils.intToBytes((int) (longitude * 1E06)), 0, payload, 2, 4);
                    System.arraycopy(PayloadUtils.intToBytes((int) (latitude * 1E06)), 0, payload, 6, 4);
                    System.arraycopy(PayloadUtils.toSignedIntBytes(offsetSeconds), 0, payload, 10, 4);
                    CommandUtils.sendCommand(-69, payload, client, callback, "sendMuslimLocation");
                    return;
                }
            case 21:
                {
                    int enable = WatchBridge.boolArgOrDefault(params, "enable", true) ? 1 : 0;
                    // Each value is cast to one byte. The defaults are 05:00 to 21:00, an interval
                    // of 60 and repeat mode 127.
                    byte startHour = (byte) WatchBridge.intArgOrDefault(params, "startHour", 5);
                    byte startMinute = (byte) WatchBridge.intArgOrDefault(params, "startMinute", 0);
                    byte endHour = (byte) WatchBridge.intArgOrDefault(params, "endHour", 21);
                    byte endMinute = (byte) WatchBridge.intArgOrDefault(params, "endMinute", 0);
                    byte interval = (byte) WatchBridge.intArgOrDefault(params, "interval", 60);
                    byte mode = (byte) WatchBridge.intArgOrDefault(params, "repeatMode", 127);
                    MultiTaskHelper client = callback.watchClient;
                    // Header 1, 0, 0, then enable, start, end, interval and mode, ten bytes in
                    // all.
                    CommandUtils.sendCommand(-69, new byte[]{1, 0, 0, (byte) enable, startHour, startMinute, endHour, endMinute, interval, mode}, client, callback,
                            "sendMuslimTasbihSetting");
                    return;
                }
            case 22:
                {
                    MultiTaskHelper client = callback.watchClient;
                    // Same layout as the prayer state case but with one byte per entry: saved is
                    // inverted at byte 3 and the names follow from byte 4.
                    int saved = WatchBridge.boolArgOrDefault(params, "saved", true) ? 1 : 0;
                    List names = (List) params.argument("names");
                    if (names == null) {
                        names = new ArrayList<>();
                    }
                    byte[] packet;
                    if (names.isEmpty()) {
                        packet = null;
                    } else {
                        byte[] payload = new byte[names.size() + 4];
                        payload[0] = 1;
                        payload[1] = 2;
                        payload[2] = 1;
                        payload[3] = (byte) (saved ^ 1);
                        for (; index < names.size(); index++) {
                            // Each entry must be an Integer, and only its low 8 bits are kept.
                            payload[index + 4] = ((Integer) names.get(index)).byteValue();
                        }
                        packet = PacketBuilder.buildPacket(-69, payload);
                    }
                    // The timeout is cancelled whether or not any names were given.
                    client.sendBytes(packet);
                    callback.cancelTimeout("sendMuslimNameState");
                    return;
                }
            case 23:
                {
                    MultiTaskHelper client = callback.watchClient;
                    int type = WatchBridge.intArgOrDefault(params, "type", 0);
                    byte[] packet;
                    // For type 1 the -74 packet is sent here first, and the command 53 packet
                    // follows at the shared send below. Type 2 sends only command 54.
                    if (type == 1) {
                        packet = PacketBuilder.buildPacket(53, new byte[]{0});
                        client.sendBytes(PacketBuilder.buildPacket(-74, new byte[]{2, EnumCodes.hapticIndexToByte(1), 0}));
                    } else {
                        packet = type == 2 ? PacketBuilder.buildPacket(54, new byte[]{0}) : null;
                    }
                    // No timeout is cancelled for this command.
                    client.sendBytes(packet);
                    return;
                }
            case 24:
                {
                    MultiTaskHelper client = callback.watchClient;
                    int day = WatchBridge.clampedEnumValue(WatchBridge.intArgOrDefault(params, "day", 0));
                    // Only day 2 adds command 53 with 4, sent before the -74 packet.
                    if (day == 2) {
                        client.sendBytes(PacketBuilder.buildPacket(53, new byte[]{4}));
                    }
                    // Sent for every day, with the code mapped from the clamped day.
                    client.sendBytes(PacketBuilder.buildPacket(-74, new byte[]{2, EnumCodes.hapticIndexToByte(day), 0}));
                    return;
                }
            default:
                {
                    MultiTaskHelper client = callback.watchClient;
                    int enable = WatchBridge.boolArgOrDefault(params, "enable", true) ? 1 : 0;
                    // Sends the enable flag as one byte under command 24.
                    CommandUtils.sendCommand(24, new byte[]{(byte) enable}, client, callback, "sendQuickView");
                    return;
                }
        }
    }
}

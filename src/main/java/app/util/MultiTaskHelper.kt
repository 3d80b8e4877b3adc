/*
 * A multi-role helper where the integer kind chosen at construction decides what the four untyped
 * slots hold and which methods make sense. Kind 9 turns a compat notification builder into a
 * platform Notification.Builder. Kind 2 answers audio-recorder method-channel calls, keyed by
 * recorderId. Kind 7 sends on and listens to one named message channel. Kind 22 encrypts with
 * AES-GCM under a random key kept wrapped in shared preferences. Kinds 19 and 20 receive migration
 * success or failure, and other kinds hold builder parameters, result queues or parser registries.
 * Methods cast the slots to the types their kind stores, so a method called on an instance of
 * another kind fails at the cast.
 */
package app.util

import android.app.Notification
import android.content.Context
import android.content.IntentFilter
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.MediaCodecList
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.LocaleSpan
import android.text.style.TtsSpan
import android.text.style.URLSpan
import android.util.Base64
import android.util.Log

import androidx.core.graphics.drawable.IconCompat

import app.watch.model.MultiTypeInfo
import app.watch.model.HeartRateInfo as SampleRecord
import app.watch.model.WatchFaceBackgroundInfo
import app.watch.model.WatchFaceLayoutDetailInfo

import app.ble.task.WatchFaceReporter
import app.receiver.ReceiverRecord
import app.receiver.ReceiverRegistry

import background.TaskHolder

import common.CommonUtils
import core.Globals
import enums.EnumOrdinals
import errors.ErrorHelper
import filetrans.FileTransfer

import g8.n0_2
import g8.x0_2

import initiator.BlockInitiator
import initiator.BroadcastInitiator
import initiator.CodecInitiator
import initiator.InitiatorMappings

import io.flutter.embedding.engine.FlutterJNI

import j.*

import app.device.protocol.PayloadUtils

import builder.PacketBuilder

import logging.Log2

import state.AppState

import time.TimeHelper

import java.io.File
import java.io.Serializable
import java.lang.ref.WeakReference
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.ArrayDeque
import java.util.LinkedList
import java.util.Locale
import java.util.Timer
import java.util.concurrent.Executor

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

import photo.PhotoTransfer

import r4.d0_2
import r4.g0_2
import r4.i0_2

import app.ble.queue.Command as PendingResult

import shared.SharedUtils

import support.Rgb565
import app.device.protocol.PacketSender
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import transfer.TransferInitiator

import u.r0_2

import watchface.WatchFaceObserver
import watchface.WatchFaceReceiver

/**
 * Besides the method-channel handler, the class overrides b(Any?) and f(Exception) as success and
 * failure callbacks, c(Context), a and d for encryption and decryption, and get() for building a
 * new instance from providers.
 */
class MultiTaskHelper : MethodChannel.MethodCallHandler, a3.b_2, y5.j_2, z5.e_2 {

    // Selects which role this instance plays; the four slots below are used differently per role.
    @JvmField
    val kind: Int

    /**
     * Holds a different value per kind: the context (9), the permission manager (2), the channel
     * name (7), the preferences name (22), the cipher (19), the algorithm name (20), the mutex
     * (16), the key size for the key-parameter builders, or the text for buildSpannableText.
     */
    @JvmField
    var first: Any? = null

    /**
     * Per kind: the platform notification builder (9), the messenger (2, 7), the GCM cipher (22),
     * the data to re-encrypt (19), the parser map read by registerParser (14), the deferred (16),
     * the IV or tag size for the builders, or the cached wake-lock permission result.
     */
    @JvmField
    var second: Any? = null

    /**
     * Per kind: the compat builder (9), the context (2), the codec (7), the SecureRandom (22), the
     * callback to report to (20) or the old cipher (19), the tag size or hash type for the
     * builders, or the cached network permission result.
     */
    @JvmField
    var third: Any? = null

    /**
     * Per kind: the extras Bundle gathered alongside the notification (9), the recorder map (2),
     * the optional task queue (7), the AES key (22), the key-parser map (14), the variant for the
     * builders, or the single pending result that pollFirstResult returns before any queue.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * Copies every setting of the compat builder onto a platform Notification.Builder, converting
     * icons and actions on the way; afterwards first is the context, second the platform builder,
     * third the compat builder and fourth the extra Bundle.
     */
    constructor(builder: notify.compat.NotifyBuilder) {
        kind = 9
        ArrayList<Any?>()
        // Starts empty and collects the compat builder's extras and a copy of the car extensions
        // built below.
        fourth = Bundle()
        third = builder
        val context = builder.a
        var people: ArrayList<*>? = builder.t
        val persons: ArrayList<*>? = builder.c
        val invisibleActions: ArrayList<*> = builder.d
        first = context
        // From API 26 the platform builder comes from j.h_2.a with the context and builder.q;
        // older releases use the context-only constructor.
        if (Build.VERSION.SDK_INT >= 26) {
            second = j.h_2.a(context, builder.q)
        } else {
            second = Notification.Builder(context)
        }
        val notificationBuilder = second as Notification.Builder
        val notification = builder.s
        // Flag bits become booleans: 2 ongoing, 8 only alert once, 0x10 auto-cancel and 0x80 the
        // full-screen high-priority flag. For example flags 0x12 give ongoing and auto-cancel but
        // not only-alert-once.
        notificationBuilder.setWhen(notification.`when`).setSmallIcon(notification.icon, notification.iconLevel)
            .setContent(notification.contentView)
            .setTicker(notification.tickerText, null).setVibrate(notification.vibrate)
            .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
            .setOngoing((notification.flags and 2) != 0).setOnlyAlertOnce((notification.flags and 8) != 0)
            .setAutoCancel((notification.flags and 0x10) != 0).setDefaults(notification.defaults)
            .setContentTitle(builder.e)
            .setContentText(builder.f).setContentInfo(null).setContentIntent(builder.g)
            .setDeleteIntent(notification.deleteIntent)
            .setFullScreenIntent(null, (notification.flags and 0x80) != 0).setNumber(builder.i)
            .setProgress(0, 0, false)
        val largeIcon = builder.h
        // The large icon is converted with the context only when one is set; otherwise null is
        // passed.
        notificationBuilder.setLargeIcon(if (largeIcon == null) null else largeIcon.f(context))
        notificationBuilder.setSubText(null).setUsesChronometer(false).setPriority(builder.j)
        // Each visible action becomes a platform action; an action with no icon but a non-zero
        // resource id gets an icon created from that id and stored back on the action, so later
        // passes reuse it.
        for (item in builder.b) {
            val action = item as notify.compat.NotifyAction
            if (action.b == null) {
                val iconRes = action.e
                if (iconRes != 0) {
                    action.b = IconCompat.b(iconRes)
                }
            }
            val actionIcon = action.b
            val allowGeneratedReplies = action.c
            val actionExtras = action.a
            val icon = if (actionIcon != null) actionIcon.f(null) else null
            val actionBuilder = Notification.Action.Builder(icon, action.f, action.g)
            val bundle: Bundle
            if (actionExtras != null) {
                // The action's extras are copied so the keys written below do not change the
                // action's own Bundle.
                bundle = Bundle(actionExtras)
            } else {
                bundle = Bundle()
            }
            bundle.putBoolean("android.support.allowGeneratedReplies", allowGeneratedReplies)
            actionBuilder.setAllowGeneratedReplies(allowGeneratedReplies)
            // The semantic action is written as 0 whatever the action holds.
            bundle.putInt("android.support.action.semanticAction", 0)
            val sdkInt = Build.VERSION.SDK_INT
            // Each platform call is made only on the API level that has it: 28, 29 and 31
            // respectively.
            if (sdkInt >= 28) {
                notify.compat.ApiCompat.setSemanticAction(actionBuilder)
            }
            if (sdkInt >= 29) {
                j.j_2.c(actionBuilder)
            }
            if (sdkInt >= 31) {
                notify.compat.LocationCompat.disableAuthRequired(actionBuilder)
            }
            bundle.putBoolean("android.support.action.showsUserInterface", action.d)
            actionBuilder.addExtras(bundle)
            notificationBuilder.addAction(actionBuilder.build())
        }
        val builderExtras = builder.n
        // The builder's extras are merged into fourth as well as being set on the platform builder
        // further down.
        if (builderExtras != null) {
            (fourth as Bundle).putAll(builderExtras)
        }
        notificationBuilder.setShowWhen(builder.k)
        notificationBuilder.setLocalOnly(builder.m)
        notificationBuilder.setGroup(null)
        notificationBuilder.setSortKey(null)
        notificationBuilder.setGroupSummary(false)
        notificationBuilder.setCategory(null)
        notificationBuilder.setColor(builder.o)
        notificationBuilder.setVisibility(builder.p)
        notificationBuilder.setPublicVersion(null)
        notificationBuilder.setSound(notification.sound, notification.audioAttributes)
        // Below API 28 the persons list is folded into the people list; only a null or empty
        // persons list passes, and an empty one gives an empty list that is placed ahead of people
        // in the merge.
        if (Build.VERSION.SDK_INT < 28) {
            val list: ArrayList<Any?>?
            if (persons == null) {
                list = null
            } else {
                list = ArrayList(persons.size)
                val iterator = persons.iterator()
                if (iterator.hasNext()) {
                    iterator.next()
                    ErrorHelper.unsupported()
                    throw NullPointerException()
                }
            }
            if (list != null) {
                if (people == null) {
                    people = list
                } else {
                    val merged = g.f_2<Any?>(people.size + list.size)
                    merged.addAll(list)
                    merged.addAll(people)
                    people = ArrayList<Any?>(merged)
                }
            }
        }
        // Every people entry is cast to String before addPerson, so the list must hold strings.
        if (people != null && !people.isEmpty()) {
            for (person in people) {
                notificationBuilder.addPerson(person as String)
            }
        }
        // Invisible actions go into the car-extensions Bundle under "invisible_actions", one
        // sub-Bundle per action keyed by its index as text; for two actions the keys are "0" and
        // "1".
        if (invisibleActions.size > 0) {
            if (builder.n == null) {
                builder.n = Bundle()
            }
            var carExtensions = builder.n!!.getBundle("android.car.EXTENSIONS")
            if (carExtensions == null) {
                carExtensions = Bundle()
            }
            // The original car Bundle is written back into builder.n and the copy goes into
            // fourth, so each holds its own "invisible_actions" entry.
            val carExtensionsCopy = Bundle(carExtensions)
            val actionsBundle = Bundle()
            for (index in 0 until invisibleActions.size) {
                val key = Integer.toString(index)
                val action = invisibleActions[index] as notify.compat.NotifyAction
                val actionBundle = Bundle()
                if (action.b == null) {
                    val iconRes = action.e
                    if (iconRes != 0) {
                        action.b = IconCompat.b(iconRes)
                    }
                }
                val actionIcon = action.b
                val actionExtras = action.a
                // The icon is stored as the id from c(), or 0 when the action has no icon.
                actionBundle.putInt("icon", if (actionIcon != null) actionIcon.c() else 0)
                actionBundle.putCharSequence("title", action.f)
                actionBundle.putParcelable("actionIntent", action.g)
                val extrasBundle: Bundle
                if (actionExtras != null) {
                    extrasBundle = Bundle(actionExtras)
                } else {
                    extrasBundle = Bundle()
                }
                extrasBundle.putBoolean("android.support.allowGeneratedReplies", action.c)
                actionBundle.putBundle("extras", extrasBundle)
                actionBundle.putParcelableArray("remoteInputs", null)
                actionBundle.putBoolean("showsUserInterface", action.d)
                actionBundle.putInt("semanticAction", 0)
                actionsBundle.putBundle(key, actionBundle)
            }
            carExtensions.putBundle("invisible_actions", actionsBundle)
            carExtensionsCopy.putBundle("invisible_actions", actionsBundle)
            if (builder.n == null) {
                builder.n = Bundle()
            }
            builder.n!!.putBundle("android.car.EXTENSIONS", carExtensions)
            (fourth as Bundle).putBundle("android.car.EXTENSIONS", carExtensionsCopy)
        }
        // builder.n now also carries the car extensions when any invisible action exists.
        notificationBuilder.setExtras(builder.n)
        notificationBuilder.setRemoteInputHistory(null as Array<CharSequence>?)
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 26) {
            j.h_2.m(notificationBuilder)
            j.h_2.o(notificationBuilder)
            j.h_2.p(notificationBuilder)
            j.h_2.q(notificationBuilder)
            j.h_2.n(notificationBuilder)
            // On API 26 and later a non-empty builder.q clears the sound, defaults, lights and
            // vibration set earlier in this constructor.
            if (!TextUtils.isEmpty(builder.q)) {
                notificationBuilder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null)
            }
        }
        // On API 28 and later persons must be non-null, since the !! throws otherwise, and empty
        // to get past this check.
        if (sdkInt >= 28) {
            val iterator = persons!!.iterator()
            if (iterator.hasNext()) {
                iterator.next()
                ErrorHelper.unsupported()
                throw NullPointerException()
            }
        }
        if (sdkInt >= 29) {
            // builder.r is passed on API 29 and later only.
            j.j_2.a(notificationBuilder, builder.r)
            j.j_2.b(notificationBuilder)
        }
        if (sdkInt >= 36) {
            f.b_2.b(notificationBuilder)
        }
    }

    /**
     * Recorder plugin role: first is the permission manager (activity in g, pending permission
     * callback in f), second the messenger handed to each new recorder, third the context, and
     * fourth the map from recorderId to recorder.
     */
    constructor(g1: d6.a_2, h1: BinaryMessenger, i1: Context) {
        kind = 2
        first = g1
        second = h1
        third = i1
        fourth = HashMap<Any?, Any?>()
    }


    /**
     * Stores four values with the given kind; get() uses it to build kind 4 instances.
     */
    constructor(o1: Any?, o2: Any?, o4: Any?, o5: Any?, i1: Int) {
        kind = i1
        first = o1
        second = o2
        third = o4
        fourth = o5
    }

    @Throws(
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Sets up AES-GCM with a 256-bit key kept in the shared preferences named by options.c(). The
     * key cipher wraps a new key or unwraps a stored one, so a cipher passed in must already be
     * initialized for the right direction, because doFinal on an uninitialized Cipher throws
     * IllegalStateException.
     */
    constructor(context: Context, cipher: Cipher?, options: y5.h_2) {
        kind = 22
        val preferencesName = options.c()
        first = preferencesName
        val random = SecureRandom()
        third = random
        var keyCipher = cipher
        if (keyCipher == null) {
            keyCipher = Cipher.getInstance("AES/GCM/NoPadding")
        }
        // Mode 0 is private to the app.
        val sharedPreferences = context.getSharedPreferences(preferencesName, 0)
        val string = sharedPreferences.getString(
            "BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK",
            null
        )
        val spec: SecretKeySpec
        if (string != null) {
            // A stored key is Base64-decoded and passed through the key cipher to get the raw key
            // bytes back.
            val keyBytes = keyCipher!!.doFinal(Base64.decode(string, 0))
            spec = SecretKeySpec(keyBytes, "AES")
        } else {
            // With no stored key, 32 random bytes become the key and only their wrapped form is
            // saved.
            val keyBytes = ByteArray(32)
            random.nextBytes(keyBytes)
            spec = SecretKeySpec(keyBytes, "AES")
            val encryptedKey = keyCipher!!.doFinal(keyBytes)
            val editor = sharedPreferences.edit()
            editor.putString(
                "BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK",
                Base64.encodeToString(encryptedKey, 0)
            )
            // apply writes the preferences in the background, so the key is usable at once even
            // before the write finishes.
            editor.apply()
        }
        fourth = spec
        // A separate cipher instance serves a() and d(), apart from the key cipher used only here.
        second = Cipher.getInstance("AES/GCM/NoPadding")
    }

    /**
     * Keeps the scope and consumer, builds the two working objects stored in third and fourth,
     * and, when the scope's context has an element under g8.s_2.g, registers r0_2 with onComplete
     * and this through k.
     */
    constructor(scope: g8.t_2, onComplete: u.a0_2, consumer: k8.c_2) {
        kind = 17
        first = scope
        second = consumer
        third = i8.j_2.a(Int.MAX_VALUE, null, 6)
        fourth = g7.a_2(24)
        val job = scope.g().get(g8.s_2.g)
        if (job != null) {
            job.k(r0_2(onComplete, this))
        }
    }

    /**
     * Copies all four maps so later registrations on this instance leave g1's maps unchanged;
     * registerParser uses the second copy and registerKeyParser the fourth.
     */
    constructor(
        g1: i0_2
    ) {
        kind = 14
        first = HashMap(g1.a)
        second = HashMap(g1.b)
        third = HashMap(g1.c)
        fourth = HashMap(g1.d)
    }

    /**
     * Channel role: the slot order differs from the parameters, with the name in first and the
     * messenger in second; sendSerializable and invokeCallback read these.
     */
    constructor(messenger: BinaryMessenger, channelName: String, codec: MessageCodec, taskQueue: y0.e_2?) {
        kind = 7
        second = messenger
        first = channelName
        third = codec
        fourth = taskQueue
    }

    /**
     * Only the kind is set; all four slots stay null.
     */
    constructor(i1: Int, z: Boolean) {
        kind = i1
    }

    /**
     * Kind 3 gets three maps and a 1440-byte buffer, 13 the three queues read by pollFirstResult,
     * 14 four empty parser maps, 18 a set, loader and queue, and 21 the packet sender. Every other
     * kind, including the singleton's kind 0, gets null slots and an ArrayDeque in fourth.
     */
    constructor(i1: Int) {
        kind = i1
        when (i1) {
            3 -> {
                first = HashMap<Any?, Any?>()
                second = HashMap<Any?, Any?>()
                third = ByteArray(1440)
                fourth = HashMap<Any?, Any?>()
            }

            13 -> {
                first = LinkedList<Any?>()
                second = LinkedList<Any?>()
                third = LinkedList<Any?>()
            }

            14 -> {
                first = HashMap<Any?, Any?>()
                second = HashMap<Any?, Any?>()
                third = HashMap<Any?, Any?>()
                fourth = HashMap<Any?, Any?>()
            }

            18 -> {
                val loader = k5.e_2(14)
                val queue = y0.e_2(13)
                first = HashSet<Any?>()
                second = loader
                third = queue
            }

            21 -> second = PacketSender.getInstance()

            else -> {
                first = null
                second = null
                third = null
                fourth = ArrayDeque<Any?>()
            }
        }
    }

    /**
     * first is a mutex, second a deferred that invokeSuspend checks, third a snapshot copy of the
     * init tasks, so later changes to list are not seen, and fourth the data store.
     */
    constructor(dataStore: u.d0_2, list: List<*>) {
        kind = 16
        fourth = dataStore
        first = o8.b_2()
        val deferred: x0_2 = g8.l(true)
        deferred.F(null)
        second = deferred
        third = list.toList()
    }

    /**
     * value is stored in fourth and handler in third, the reverse of their parameter order.
     */
    constructor(name: String, names: Array<String>, value: String, handler: e7.p_2) {
        kind = 6
        first = name
        second = names
        fourth = value
        third = handler
    }

    /**
     * Migration callback: b reports success and f handles failure using storage, store, callback
     * and the algorithm name.
     */
    constructor(storage: y5.g_2, store: o3.b0_2, callback: y5.j_2, algorithm: String) {
        kind = 20
        fourth = storage
        second = store
        third = callback
        first = algorithm
    }

    /**
     * Callback after the second biometric authentication; b re-encrypts data with cipher and f
     * cancels the migration through migration.k.
     */
    constructor(migration: y5.c_2, cipher: Cipher, data: HashMap<*, *>, oldCipher: z5.e_2) {
        kind = 19
        fourth = migration
        first = cipher
        second = data
        third = oldCipher
    }


    /**
     * Both branches do the same thing: only 16, 24 or 32 bytes (AES-128, -192, -256) are accepted;
     * for example 20 throws with 20 in the message and leaves first unchanged.
     */
    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(i1: Int) {
        if (kind == 11) {
            if (i1 != 16 && i1 != 24 && i1 != 32) {
                throw InvalidAlgorithmParameterException(
                    String.format(
                        "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                        i1
                    )
                )
            }
            first = i1
            return
        }
        if (i1 != 16 && i1 != 24 && i1 != 32) {
            throw InvalidAlgorithmParameterException(
                String.format(
                    "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                    i1
                )
            )
        }
        first = i1
    }


    /**
     * Only 12 or 16 IV bytes are accepted; the size goes into second for the builders to read.
     */
    @Throws(GeneralSecurityException::class)
    fun setIvSize(i1: Int) {
        if (i1 != 12 && i1 != 16) {
            throw GeneralSecurityException(
                String.format(
                    "Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes",
                    i1
                )
            )
        }
        second = i1
    }

    /**
     * 12 bytes is the standard GCM nonce length.
     */
    fun setIvSizeDefault() {
        second = 12
    }

    /**
     * Both branches set the same 16-byte tag size.
     */
    fun setTagSizeDefault() {
        if (kind == 11) {
            third = 16
            return
        }
        third = 16
    }


    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class
    )
    /**
     * A fresh 12-byte IV is drawn on each call, since GCM must not repeat an IV under one key, and
     * it is prefixed to the output for d() to read back. A 5-byte input gives 21 bytes of
     * ciphertext with its 16-byte tag, so 33 bytes are returned.
     */
    override fun a(bs: ByteArray): ByteArray {
        val iv = ByteArray(12)
        (third as SecureRandom).nextBytes(iv)
        val parameterSpec =
            GCMParameterSpec(128, iv)
        val cipher = second as Cipher
        cipher.init(Cipher.ENCRYPT_MODE, fourth as SecretKeySpec, parameterSpec)
        val encrypted = cipher.doFinal(bs)
        val output = ByteArray(encrypted.size + 12)
        System.arraycopy(iv, 0, output, 0, 12)
        System.arraycopy(
            encrypted, 0,
            output, 12, encrypted.size
        )
        return output
    }

    companion object {

        /**
         * Set lazily by getInstance; being a public var, other code can also replace it.
         */
        @JvmField
        var instance: MultiTaskHelper? = null

        /**
         * Synchronized so concurrent first calls create one kind 0 instance.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): MultiTaskHelper {
            if (instance == null) {
                instance = MultiTaskHelper(0)
            }
            return instance!!
        }

        @JvmStatic
        fun startPhotoSession(info: MultiTypeInfo, callback: WatchFaceReporter) {
            val manager = PhotoTransfer.manager
            manager.callback = callback
            val files = manager.files
            Log2.info("start: info = $info")
            val photoList = info.payload as List<*>?
            if (photoList == null || photoList.isEmpty() || info.extra as Bitmap? == null) {
                Log2.error("photoList is null or empty")
                return
            }
            manager.info = info
            manager.sentFiles.clear()
            manager.failedFiles.clear()
            files.clear()
            manager.results.clear()
            val thumbnail = info.extra as Bitmap
            val file = File(TransferInitiator.cacheDir(), "thumb.png")
            CommonUtils.saveBitmap(thumbnail, file)
            files.add(file)
            files.addAll(info.payload as List<Any?>)
            manager.startTransfer()
        }


        @JvmStatic
        fun releaseTransferInitiator(info: WatchFaceBackgroundInfo, callback: WatchFaceReporter) {
            val nativeMethodType: Int
            val initiator: TransferInitiator
            val fileTransInitiator = FileTransfer.initiator
            Log2.info("FileTransInitiator release")
            val timer = fileTransInitiator.timer as Timer?
            if (timer != null) {
                timer.cancel()
                fileTransInitiator.timer = null
            }
            val protocolVersion = info.type
            // Type 0 skips the table and uses 1; a table value outside 1 to 6 also gives 1. For
            // example a table value of 4 gives 6.
            if (protocolVersion != 0) {
                nativeMethodType = when (InitiatorMappings.protocolCases[EnumOrdinals.ordinal(protocolVersion)]) {
                    1 -> 2
                    2 -> 3
                    3 -> 5
                    4 -> 6
                    5 -> 7
                    6 -> 8
                    else -> 1
                }
            } else {
                nativeMethodType = 1
            }
            when (InitiatorMappings.compressTypeCases[EnumOrdinals.ordinal(nativeMethodType)]) {
                1 -> initiator = CodecInitiator(1)
                2 -> initiator = CodecInitiator(3)
                3 -> initiator = CodecInitiator(5)
                4 -> initiator = CodecInitiator(2)

                // The broadcast initiator needs a receiver: the observer holds the receiver
                // strongly while the receiver holds the observer only through a WeakReference. The
                // receiver is registered for two actions directly in the registry's maps.
                5 -> {
                    val broadcastInitiator = BroadcastInitiator()
                    initiator = broadcastInitiator
                    val observer = WatchFaceObserver()
                    val receiver = WatchFaceReceiver(0)
                    receiver.ownerRef = WeakReference(observer)
                    observer.receiver = receiver
                    Log2.info("registerReceiver WatchFaceBroadcast")
                    val intentFilter = IntentFilter()
                    intentFilter.addAction("com.lordanix.watchfacelibrary.broadcast.BROADCAST_WATCHFACE_STATE")
                    intentFilter.addAction("com.lordanix.watchfacelibrary.broadcast.BROADCAST_PROGRESS")
                    val broadcastManager = ReceiverRegistry.getInstance(AppState.context)
                    // Both maps are updated inside one synchronized block on receivers, so code
                    // taking the same lock sees the receiver-to-records and action-to-records
                    // entries together.
                    synchronized(broadcastManager.receivers) {
                        val record = ReceiverRecord(intentFilter, receiver)
                        var records = broadcastManager.receivers.get(receiver) as ArrayList<Any?>?
                        if (records == null) {
                            records = ArrayList(1)
                            broadcastManager.receivers.put(receiver, records)
                        }
                        records.add(record)
                        for (index in 0 until intentFilter.countActions()) {
                            val action = intentFilter.getAction(index)
                            var actionRecords = broadcastManager.actionReceivers.get(action) as ArrayList<Any?>?
                            if (actionRecords == null) {
                                actionRecords = ArrayList(1)
                                broadcastManager.actionReceivers.put(action, actionRecords)
                            }
                            actionRecords.add(record)
                        }
                    }
                    broadcastInitiator.watcher = observer
                    // Only the broadcast initiator gets an explicit packet size here.
                    initiator.packetSize = 8192
                }

                6 -> initiator = CodecInitiator(0)
                7 -> initiator = CodecInitiator(4)
                8 -> initiator = BlockInitiator()

                else -> {
                    val typeName = when (nativeMethodType) {
                        1 -> "ORIGINAL"
                        2 -> "LZO"
                        3 -> "RGB_LINE"
                        4 -> "AVATAR"
                        5 -> "LORDANIX"
                        6 -> "BLUETRUM"
                        7 -> "RTK_8773"
                        8 -> "JIELI"
                        else -> "null"
                    }
                    s4.n_2.i("BaseWatchFaceBackgroudTransInitiator Unexpected value: ".plus(typeName))
                    return
                }
            }
            // All settings are made before start so the task reads them from its first step;
            // TaskHolder keeps the current task.
            initiator.bitmaps = arrayOf(info.bitmap, info.thumBitmap)
            initiator.option = info.timeout
            initiator.callback = callback
            TaskHolder.INSTANCE.task = initiator
            initiator.start()
        }

        /**
         * Zeroes every entry after the slot of the current time of day.
         */
        @JvmStatic
        fun clearExpiredEntries(list: ArrayList<Any?>, interval: Int) {
            // For example, with minutesOfDay() at 607 and interval 5 the index is 121 + 1 = 122,
            // so entries from 122 to the end become 0 and entry 121 is kept. An interval of 0
            // throws ArithmeticException.
            var index = TimeHelper.minutesOfDay() / interval + 1
            // A list no longer than the index is left untouched.
            if (list.size > index) {
                while (index < list.size) {
                    list[index] = 0
                    index++
                }
            }
        }

        /**
         * Converts raw bytes to values, replacing those outside 40..200 with 0.
         */
        @JvmStatic
        fun toIntList(bs: ByteArray?): ArrayList<Int> {
            val list = ArrayList<Int>()
            if (bs != null && bs.size >= 1) {
                for (byteValue in bs) {
                    // Bytes are read as unsigned, so byte -56 becomes 200 and is kept, while -55
                    // becomes 201 and is replaced by 0. Each byte gives one entry, so positions
                    // match the input; null or empty input gives an empty list.
                    var value = byteValue.toInt() and 0xff
                    if (value < 40 || value > 200) {
                        value = 0
                    }
                    list.add(value)
                }
            }
            return list
        }

    }

    /**
     * Builds a 37-byte payload: three layout bytes, two RGB565 colour bytes at 3, and 32 bytes at
     * 5 holding one hex digit value per byte, sent as packet type 56. The MD5 text must be
     * lowercase and at most 32 characters: an uppercase or other character gives indexOf -1,
     * stored as 0xFF, and longer text overruns digits.
     */
    fun sendColorData(detail: WatchFaceLayoutDetailInfo) {
        val bs = ByteArray(37)
        bs[0] = detail.timePosition.toByte()
        bs[1] = detail.timeTopContent.toByte()
        bs[2] = detail.timeBottomContent.toByte()
        val colorInt = Rgb565.parseColor(detail.textColor)
        Log2.debug("colorInt: $colorInt")
        System.arraycopy(Rgb565.toTwoBytes(colorInt), 0, bs, 3, 2)
        val digits = ByteArray(32)
        val hexCode = detail.backgroundPictureMd5
        val length = hexCode.length
        for (index in 0 until length) {
            // Each character becomes its value 0 to 15; for example "a3" gives 10 then 3.
            digits[index] = "0123456789abcdef".indexOf(hexCode[index]).toByte()
        }
        // Only length digits are copied, so a shorter hash leaves the remaining bytes 0.
        System.arraycopy(digits, 0, bs, 5, length)
        sendBytes(PacketBuilder.buildPacket(56, bs))
    }

    /**
     * The message is encoded with the channel codec; a reply handler is wrapped only when a reply
     * is given, so passing null sends without waiting for an answer.
     */
    fun sendSerializable(serializable: Serializable, reply: BasicMessageChannel.Reply?) {
        (second as BinaryMessenger).send(
            first as String,
            (third as MessageCodec).encodeMessage(serializable),
            if (reply == null) null else BasicMessageChannel.IncomingReplyHandler(0, this, reply)
        )
    }

    /**
     * A null handler passes null to the messenger, which clears the channel's handler; a non-null
     * one is wrapped in d0_2 with this. The task queue, when present, is passed so messages are
     * handled on it.
     */
    fun invokeCallback(handler: BasicMessageChannel.MessageHandler?) {
        val channelName = first as String
        val taskQueue = fourth as y0.e_2?

        val messenger = second as BinaryMessenger
        if (taskQueue != null) {
            messenger.setMessageHandler(channelName, handler?.let { d0_2(11, this, it) }, taskQueue)
            return
        }
        messenger.setMessageHandler(channelName, handler?.let { d0_2(11, this, it) })
    }

    fun sendBytes(bs: ByteArray?) {
        // A task with no frame for its arguments passes null: nothing is sent.
        if (bs == null) return
        PacketSender.send(0, false, bs)
    }


    /**
     * Every call needs a non-empty recorderId, even the three device-level methods answered first.
     * "create" adds a recorder, and every other method looks up an existing one, where reads and
     * pause or resume go through recorder.b and start, stop and cancel are queued on the
     * recorder's thread.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val context = third as Context
        val method = call.method
        val recorderId = call.argument("recorderId") as String?
        if (recorderId != null && recorderId.length != 0) {
            when (method) {
                "listInputDevices" -> {
                    // Input devices only (flag 1), leaving out telephony (18), remote submix (25)
                    // and echo reference (28) sources.
                    val audioManager = context.getSystemService("audio") as AudioManager
                    val devices = audioManager.getDevices(1)
                    val inputs = devices.asList().filter { info ->
                        info.isSource && info.type != 18 && info.type != 25 && info.type != 28
                    }
                    val list = inputs.map { info ->
                        val type = when (info.type) {
                            3 -> "wiredHeadset"
                            15 -> "builtIn"
                            5, 6, 19 -> "lineIn"
                            11, 12, 22 -> "usb"
                            26, 27, 30 -> "bluetoothLe"
                            9, 10, 29 -> "hdmi"
                            7 -> "bluetoothSco"
                            8 -> "bluetoothA2dp"
                            else -> "unknown"
                        }
                        // Each device becomes a map whose id is sent as text, as Flutter receives
                        // it.
                        mapOf(
                            "id" to info.id.toString(),
                            "label" to info.productName,
                            "type" to type,
                            "sampleRates" to info.sampleRates.toList()
                        )
                    }
                    result.success(list)
                    return
                }

                "hasPermission" -> {
                    // request defaults to true, so a missing argument asks the user when
                    // permission is absent.
                    val request = call.argument("request") as Boolean?
                    val shouldRequest = request ?: true
                    val permissionManager = first as d6.a_2
                    val permissionCallback = c6.e_2(result)
                    val activity = permissionManager.g
                    // Without an attached activity the answer is false and no request is made.
                    if (activity == null) {
                        result.success(false)
                        return
                    }
                    val granted = PayloadUtils.checkPermission(activity, "android.permission.RECORD_AUDIO") == 0
                    if (!granted && shouldRequest) {
                        // The reply is left to the callback stored in permissionManager.f once the
                        // request with code 1001 returns; nothing is sent here.
                        permissionManager.f = permissionCallback
                        PayloadUtils.requestPermissions(
                            permissionManager.g,
                            arrayOf("android.permission.RECORD_AUDIO"),
                            1001
                        )
                        return
                    }
                    result.success(granted)
                    return
                }

                "isEncoderSupported" -> {
                    val encoder = call.argument("encoder") as String?
                    var mimeType: String? = null
                    // Encoder names map to MIME types; an unknown name is unsupported, and
                    // "audio/raw" counts as supported without querying codecs.
                    if (encoder == "aacLc" || encoder == "aacEld" || encoder == "aacHe") {
                        mimeType = "audio/mp4a-latm"
                    } else if (encoder == "amrNb") {
                        mimeType = "audio/3gpp"
                    } else if (encoder == "amrWb") {
                        mimeType = "audio/amr-wb"
                    } else if (encoder == "wav" || encoder == "pcm16bits") {
                        mimeType = "audio/raw"
                    } else if (encoder == "opus") {
                        mimeType = "audio/opus"
                    } else if (encoder == "flac") {
                        mimeType = "audio/flac"
                    }
                    var supported = true
                    if (mimeType != null) {
                        if (mimeType != "audio/raw") {
                            // Regular codecs (0) are searched, and the first encoder listing the
                            // MIME type, ignoring case, answers true; none found gives false.
                            val codecInfos = MediaCodecList(0).codecInfos
                            for (info in codecInfos) {
                                if (info.isEncoder) {
                                    for (supportedType in info.supportedTypes) {
                                        if (supportedType != null && supportedType.equals(mimeType, ignoreCase = true)) {
                                            result.success(supported)
                                            return
                                        }
                                    }
                                }
                            }
                            supported = false
                        }
                    } else {
                        supported = false
                    }
                    result.success(supported)
                    return
                }
            }
            val recorders = fourth as HashMap<String, c6.q_2>
            // "create" with an id already in use returns success without making a new recorder; a
            // failing constructor returns a "record" error.
            if (method == "create") {
                if (recorders.containsKey(recorderId)) {
                    result.success(null)
                    return
                }
                try {
                    recorders.put(recorderId, c6.q_2(context, recorderId, second as BinaryMessenger))
                    result.success(null)
                    return
                } catch (e: Exception) {
                    result.error("record", "Cannot create recorder.", e.message)
                    return
                }
            }
            val recorder = recorders[recorderId]
            if (recorder == null) {
                result.error("record", "Recorder has not yet been created or has already been disposed.", null)
                return
            }
            val recorderThread = recorder.a
            val recorderResult = c6.d_2(result)
            // The number passed to c6.l selects the query or action: 1 isRecording, 0 resume, 2
            // isPaused, 4 pause, 3 getAmplitude.
            when (method) {
                "isRecording" -> {
                    recorder.b(recorderResult, c6.l(recorder, 1))
                    return
                }

                "startStream" -> {
                    val config = Globals.readRecordConfig(call, context)
                    // A config with i set means the legacy recorder, which cannot stream, so the
                    // call ends in an error.
                    if (config.i) {
                        recorderResult.error("record", "Cannot stream audio while using the legacy recorder", null)
                        return
                    }
                    // Kind 1 records to the stream; kind 0, used by "start", records to a file.
                    recorderThread.a(c6.m_2(recorder, config, recorderResult, 1))
                    return
                }

                "cancel" -> {
                    // "cancel" and "stop" differ only in the number given to c6.i_2: 1 for cancel,
                    // 0 for stop.
                    val stopAction = c6.i_2(recorder, 1)
                    recorderThread.a(c6.b_2(stopAction, recorderResult, recorder, 1))
                    return
                }

                "resume" -> {
                    recorder.b(recorderResult, c6.l(recorder, 0))
                    return
                }

                "isPaused" -> {
                    recorder.b(recorderResult, c6.l(recorder, 2))
                    return
                }

                "stop" -> {
                    val stopAction = c6.i_2(recorder, 0)
                    recorderThread.a(c6.b_2(stopAction, recorderResult, recorder, 1))
                    return
                }

                "pause" -> {
                    recorder.b(recorderResult, c6.l(recorder, 4))
                    return
                }

                "start" -> {
                    val config = Globals.readRecordConfig(call, context)
                    recorderThread.a(c6.m_2(recorder, config, recorderResult, 0))
                    return
                }

                "getAmplitude" -> {
                    recorder.b(recorderResult, c6.l(recorder, 3))
                    return
                }

                "dispose" -> {
                    // The disposal task gets recorderResult while both sinks are closed with null
                    // and cleared, and the id is removed so later calls report that the recorder
                    // is disposed; this branch sends no reply itself.
                    recorder.a.a(c6.k_2(recorder, recorderResult))
                    val stateSink = recorder.e
                    if (stateSink != null) {
                        stateSink.c(null)
                    }
                    recorder.e = null
                    val recordSink = recorder.f
                    if (recordSink != null) {
                        recordSink.c(null)
                    }
                    recorder.f = null
                    (fourth as HashMap<String, c6.q_2>).remove(recorderId)
                    return
                }
            }
            // Any other method name falls through to result.notImplemented().
            result.notImplemented()
            return
        }
        // Reached when recorderId is missing or empty.
        result.error("record", "Call missing mandatory parameter recorderId.", null)
    }

    /**
     * Each call resolves all four providers again and returns a new kind 4 instance built from
     * them.
     */
    override fun get(): Any {
        val executor = (first as n7.a_2).get() as Executor
        val firstStore = (second as n7.a_2).get() as f3.g_2
        val dependency = (third as c1.a_2).get() as c1.a_2
        val secondStore = (fourth as n7.a_2).get() as f3.g_2
        return MultiTaskHelper(executor, firstStore, dependency, secondStore, 4)
    }

    /**
     * Type 1 takes groups 0 to 3 and any other type groups 4 to 7, removing each from the map, so
     * a series can be built once. If a group is missing, null is returned and the groups removed
     * before it stay removed; for example groups 0 to 2 present but 3 missing leaves the map
     * without 0 to 2.
     */
    fun buildSeries(type: Int): SampleRecord? {
        var n = 0
        // Type 2 is anchored at dayStart(-1), every other type at dayStart(0).
        val dayStart = TimeHelper.dayStart(if (type == 2) -1 else 0)
        val isStartRecord = type == 1

        val groups = fourth as HashMap<Int, List<Any?>>
        val last: Int
        if (isStartRecord) {
            last = 3
        } else {
            n = 4
            last = 7
        }
        val serial: ArrayList<Any?> = ArrayList()
        while (n <= last) {
            val group = groups.remove(n) ?: return null
            serial.addAll(group)
            n += 1
        }
        // Only type 1 has entries after the current five-minute slot zeroed.
        if (isStartRecord) {
            clearExpiredEntries(
                serial,
                5
            )
        }
        return SampleRecord(
            dayStart,
            serial,
            5,
            true,
            type,
        )
    }


    /**
     * The check runs once; the Boolean is cached in third, where null means not yet checked. The
     * missing-permission note is logged only when debug logging (3) is on for the tag.
     */
    fun hasNetworkPermission(context: Context): Boolean {
        if (third == null) {
            val checkCallingOrSelfPermission = context.checkCallingOrSelfPermission(
                "android.permission.ACCESS_NETWORK_STATE"
            )
            third = checkCallingOrSelfPermission == 0
        }
        if (third == false && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }
        return third == true
    }


    /**
     * As hasNetworkPermission, but the cached result lives in second.
     */
    fun hasWakeLockPermission(context: Context): Boolean {
        if (second == null) {
            val checkCallingOrSelfPermission = context.checkCallingOrSelfPermission(
                "android.permission.WAKE_LOCK"
            )
            second = checkCallingOrSelfPermission == 0
        }
        if (second == false && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }
        return second == true
    }


    /**
     * 获取 flutter 原生动态库文件
     */
    fun getNativeLibraryFile(context: Context): File {
        // mapLibraryName adds the platform prefix and suffix, giving "libflutter.so" on Android;
        // getDir creates the private "lib" directory when it is missing.
        val libname = System.mapLibraryName("flutter")
        return File(context.getDir("lib", 0), libname)
    }


    @Throws(GeneralSecurityException::class)
    fun registerParser(parser: r4.b_2) {
        val parserClass = r4.c0_2::class.java
        val bytes = parser.a
        val key = g0_2(parserClass, bytes)
        val parsers = second as HashMap<g0_2, r4.b_2>
        if (parsers.containsKey(key)) {
            val oldParser = parsers.get(key)
            if (oldParser != parser || parser != oldParser) {
                ErrorHelper.failConflict(key, "Attempt to register non-equal parser for already existing object of type: ")

            }
            return
        }
        parsers.put(key, parser)
    }

    @Throws(GeneralSecurityException::class)
    fun registerKeyParser(parser: r4.q_2) {
        val parserClass = d0_2::class.java
        val bytes = parser.a
        val key = g0_2(parserClass, bytes)
        val parsers = fourth as HashMap<g0_2, r4.q_2>
        if (parsers.containsKey(key)) {
            val oldParser = parsers[key]
            if (oldParser != parser || parser != oldParser) {
                ErrorHelper.failConflict(key, "Attempt to register non-equal parser for already existing object of type: ")
            }
            return
        }
        parsers.put(key, parser)
    }

    /**
     * With init tasks, the state comes from running u.k_2 through dataStore.h().b; otherwise from
     * u.d0_2.e with false. Either way it is passed to dataStore.m through z.
     */
    suspend fun resumeCoroutine() {
        val dataStore = fourth as u.d0_2
        val initTasks = third as List<*>?
        val state: u.c_2
        if (initTasks != null && !initTasks.isEmpty()) {
            state = dataStore.h().b(u.k_2(dataStore, this, null)) as u.c_2
        } else {
            state = u.d0_2.e(dataStore, false) as u.c_2
        }
        (fourth as u.d0_2).m.z(state)
    }

    /**
     * Kind 19 finishes the migration after the second authentication. Data is re-encrypted with
     * the new cipher before the backup is deleted, and the old key is deleted only after the
     * markers are updated, so a failure before those steps leaves the backup in place. Any
     * exception goes to callback.f and success to callback.b(null). Every other kind logs success,
     * runs y5.g_2.z on the store and reports success.
     */
    override fun b(o: Any?) {
        when (kind) {
            19 -> {
                y5.a_2.n(o)

                val data = second as HashMap<*, *>
                val migration = fourth as y5.c_2
                val callback = migration.k
                val storage = migration.l
                try {
                    Log.d("FlutterSecureStorage", "Step 4/8: Initializing current biometric cipher...")
                    val store = migration.j
                    val preferences = migration.h
                    val storageContext = storage.b
                    val newCipher = storage.e.f(storage.b, first as Cipher)

                    if (data.isEmpty()) {
                        Log.i("FlutterSecureStorage", "Step 5/8: No data to encrypt, skipping...")
                    } else {
                        Log.d(
                            "FlutterSecureStorage",
                            "Step 5/8: Encrypting all data with current biometric cipher..."
                        )
                        y5.g_2.f(
                            data,
                            preferences,
                            newCipher
                        )
                    }
                    Log.d("FlutterSecureStorage", "Step 6/8: Deleting backup after successful re-encryption...")
                    SharedUtils.deleteBackup(
                        preferences,
                        migration.i,
                        store,
                        storage.a.c
                    )
                    Log.d("FlutterSecureStorage", "Step 7/8: Updating algorithm markers to current...")
                    storage.A(store)
                    Log.d(
                        "FlutterSecureStorage",
                        "Step 8/8: Deleting old biometric AES key from Android KeyStore..."
                    )
                    // A failure to delete the old key is only logged; the migration still counts
                    // as complete.
                    if (storage.e.c()) {
                        try {
                            storage.e.g(storageContext).e()
                            (third as z5.e_2).c(storageContext)
                            Log.d("FlutterSecureStorage", "Old key deleted from KeyStore")
                        } catch (e: java.lang.Exception) {
                            Log.w(
                                "FlutterSecureStorage",
                                "Failed to delete old key from KeyStore (may not exist)",
                                e
                            )
                        }
                    }
                    storage.d = newCipher
                    Log.i(
                        "FlutterSecureStorage",
                        "Biometric\u2192Biometric migration WITH BACKUP completed! Data now uses new biometric cipher."
                    )
                    Log.i(
                        "FlutterSecureStorage",
                        "Migrated ${data.size} data items with new biometric algorithm."
                    )
                    callback.b(null)
                } catch (e: java.lang.Exception) {
                    Log.e("FlutterSecureStorage", "Failed to complete migration after second authentication", e)
                    callback.f(e)
                }
            }

            else -> {
                Log.i("FlutterSecureStorage", "Data migration completed successfully!")
                y5.g_2.z(second as o3.b0_2)
                (third as y5.j_2).b(null)
            }


        }
    }


    /**
     * Kind 19 wraps the authentication failure as a cancelled migration. Other kinds delete all
     * data through storage.e when storage.a.d is set, handing the callback to it, or else report
     * the failure with the algorithm name from first.
     */
    override fun f(e: Exception) {
        when (kind) {
            19 -> {
                Log.e("FlutterSecureStorage", "Second biometric authentication failed for migration", e)
                (fourth as y5.c_2).k.f(
                    Exception(
                        "Migration cancelled: Second biometric authentication failed",
                        e
                    )
                )

            }

            else -> {
                val callback = third as y5.j_2
                val store = second as o3.b0_2
                Log.e("FlutterSecureStorage", "Data migration failed: " + e.message, e)
                val storage = fourth as y5.g_2
                if (storage.a.d) {
                    Log.w("FlutterSecureStorage", "resetOnError is enabled. Deleting all data as fallback...")
                    storage.e(store, callback)
                    y5.g_2.z(store)
                } else {
                    Log.e(
                        "FlutterSecureStorage",
                        "Set resetOnError=true to automatically delete data after migration failure."
                    )
                    val s1 = "Migration failed after algorithm change (" + (first as String?) +
                            "). Enable resetOnError=true or call deleteAll()."
                    callback.f(Exception(s1, e))
                }
            }

        }
    }

    /**
     * Removes the wrapped key entry; the next kind 22 construction on these preferences creates a
     * new key, with which data encrypted under the old one no longer decrypts.
     */
    override fun c(context: Context) {
        context.getSharedPreferences(first as String, 0).edit()
            .remove("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK").apply()
    }


    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class
    )
    /**
     * Reverses a(): the first 12 bytes are the IV and the rest is ciphertext with its 16-byte tag.
     * For 33 bytes the payload is 21 and 5 plaintext bytes come back. A wrong key or altered data
     * fails the tag check with AEADBadTagException, a BadPaddingException.
     */
    override fun d(bs: ByteArray): ByteArray {
        val iv = ByteArray(12)
        System.arraycopy(bs, 0, iv, 0, 12)
        val payload = ByteArray(bs.size - 12)
        System.arraycopy(bs, 12, payload, 0, payload.size)
        val parameterSpec =
            GCMParameterSpec(128, iv)
        val cipher = second as Cipher
        cipher.init(Cipher.DECRYPT_MODE, fourth as SecretKeySpec, parameterSpec)
        return cipher.doFinal(payload)
    }

    /**
     * Locale.US keeps numbers formatted the same under any default locale; the text is formatted
     * even when fourth is null and then dropped.
     */
    fun logFormatted(format: String, vararg args: Any?) {
        val str = String.format(Locale.US, format, *args)
        if (fourth != null) {
            FlutterJNI.a(str)
        }
    }


    /**
     * Checks key, IV, variant and tag size in that order, reports the first missing one through
     * ErrorHelper.fail and returns null.
     */
    fun buildKeyParams(): j4.n_2? {
        val num: Int? = first as Int?
        if (num == null) {
            ErrorHelper.fail("Key size is not set")
            return null
        } else if (second == null) {
            ErrorHelper.fail("IV size is not set")
            return null
        } else if (fourth == null) {
            ErrorHelper.fail("Variant is not set")
            return null
        } else if (third != null) {
            return j4.n_2(
                num, second as Int, third as Int, fourth as j4.j_2
            )
        } else {
            ErrorHelper.fail("Tag size is not set")
            return null
        }
    }

    /**
     * Same checks as buildKeyParams but with variant before IV size, so the reported message
     * differs when both are missing.
     */
    fun buildKeyTemplate(): j4.q_2? {
        val num: Int? = first as Int?
        if (num == null) {
            ErrorHelper.fail("Key size is not set")
            return null
        } else if (fourth == null) {
            ErrorHelper.fail("Variant is not set")
            return null
        } else if (second == null) {
            ErrorHelper.fail("IV size is not set")
            return null
        } else if (third != null) {
            return j4.q_2(
                num, second as Int, third as Int, fourth as j4.j_2
            )
        } else {
            ErrorHelper.fail("Tag size is not set")
            return null
        }
    }


    @Synchronized
    fun pollFirstResult(): PendingResult? {
        val pending = fourth as PendingResult?
        var result: PendingResult? = null
        if (pending != null) {
            result = PendingResult(
                pending.code,
                pending.message
            )
            fourth = null
        } else {
            val queue: LinkedList<*>
            if (!(third as LinkedList<*>).isEmpty()) {
                queue = third as LinkedList<*>
            } else if (!(second as LinkedList<*>).isEmpty()) {
                queue = second as LinkedList<*>
            } else {
                if ((first as LinkedList<*>).isEmpty()) {
                    return result
                }
                queue = first as LinkedList<*>
            }
            result = queue.removeFirst() as PendingResult
        }

        return result
    }

    @Throws(GeneralSecurityException::class, InvalidAlgorithmParameterException::class)
    fun buildTagParams(): s4.j_2? {
        if (first == null) {
            ErrorHelper.fail("key size is not set")
            return null
        }
        if (second == null) {
            ErrorHelper.fail("tag size is not set")
            return null
        }
        if (third == null) {
            ErrorHelper.fail("hash type is not set")
            return null
        }
        if (fourth == null) {
            ErrorHelper.fail("variant is not set")
            return null
        }
        if (((first) as Int) < 16) {
            throw InvalidAlgorithmParameterException(
                String.format(
                    "Invalid key size in bytes %d; must be at least 16 bytes",
                    first
                )
            )
        }
        if ((second as Int) < 10) {
            throw GeneralSecurityException(
                String.format(
                    "Invalid tag size in bytes %d; must be at least 10 bytes",
                    second
                )
            )
        }
        if (third == s4.h_2.b) {
            if (second as Int > 20) {
                throw GeneralSecurityException(
                    String.format(
                        "Invalid tag size in bytes %d; can be at most 20 bytes for SHA1",
                        second
                    )
                )
            }
        } else if (third == s4.h_2.c) {
            if (second as Int > 28) {
                throw GeneralSecurityException(
                    String.format(
                        "Invalid tag size in bytes %d; can be at most 28 bytes for SHA224",
                        second
                    )
                )
            }
        } else if (third == s4.h_2.d) {
            if (second as Int > 32) {
                throw GeneralSecurityException(
                    String.format(
                        "Invalid tag size in bytes %d; can be at most 32 bytes for SHA256",
                        second
                    )
                )
            }
        } else if (third == s4.h_2.e) {
            if (second as Int > 48) {
                throw GeneralSecurityException(
                    String.format(
                        "Invalid tag size in bytes %d; can be at most 48 bytes for SHA384",
                        second
                    )
                )
            }
        } else if (third != s4.h_2.f) {
            ErrorHelper.fail("unknown hash type; must be SHA256, SHA384 or SHA512")
            return null
        } else if (second as Int > 64) {
            throw GeneralSecurityException(
                String.format(
                    "Invalid tag size in bytes %d; can be at most 64 bytes for SHA512",
                    second
                )
            )
        }
        return s4.j_2(
            first as Int, second as Int, fourth as s4.i_2, third as s4.h_2
        )
    }

    /**
     * Needs parameters in first and two key materials: second must match parameter size a and
     * third size b. The ID in fourth must be present exactly when the parameters require one, and
     * the variant decides which r4.p_2 value goes into the key.
     */
    fun buildKey(): j4.e_2? {
        if (first == null) {
            ErrorHelper.fail("Cannot build without parameters")
            return null
        }
        if (second == null || third == null) {
            ErrorHelper.fail("Cannot build without key material")
            return null
        }
        // For example, parameters with a = 16 and a 32-byte key in second give "AES key size
        // mismatch".
        if ((first as j4.k_2).a == ((second as w6.b_2).f as y4.a_2).a_3.size) {
            if ((first as j4.k_2).b != ((third as w6.b_2).f as y4.a_2).a_3.size) {
                ErrorHelper.fail("HMAC key size mismatch")
                return null
            }
            if ((first as j4.k_2).a() && fourth as Int? == null) {
                ErrorHelper.fail("Cannot create key without ID requirement with parameters with ID requirement")
                return null
            }
            if (!(first as j4.k_2).a() && fourth as Int? != null) {
                ErrorHelper.fail("Cannot create key with ID requirement with parameters without ID requirement")
                return null
            }
            val variant: y4.a_2
            val e: j4.j_2 = (first as j4.k_2).e
            if (e === j4.j_2.j) {
                variant = r4.p_2.a
            } else if (e === j4.j_2.i) {
                variant = r4.p_2.a(fourth as Int?)
            } else {
                if (e !== j4.j_2.h) {
                    ErrorHelper.failUnknownValue(
                        (first as j4.k_2).e, "Unknown AesCtrHmacAeadParameters.Variant: "
                    )
                    return null
                }
                variant = r4.p_2.b(fourth as Int?)
            }
            return j4.e_2(
                first as j4.k_2,
                second as w6.b_2,
                third as w6.b_2,
                variant,
                fourth as Int?
            )
        } else {
            ErrorHelper.fail("AES key size mismatch")
            return null
        }
    }

    /**
     * Returns null without text. Listed spans cover [a, b): ordinal 0 marks the text verbatim for
     * speech, 1 sets the locale from the span's tag, and other ordinals are skipped. A non-empty
     * URL and language then each cover the whole text.
     */
    fun buildSpannableText(): SpannableString? {
        if (first as String? == null) {
            return null
        }
        val spObj = SpannableString(first as String)
        val spans = second as List<io.flutter.view.m_2>?
        if (spans != null) {
            for (span in spans) {
                when (EnumOrdinals.ordinal(span.c)) {
                    0 -> {
                        spObj.setSpan(
                            TtsSpan.Builder<TtsSpan.Builder<*>>("android.type.verbatim").build(),
                            span.a,
                            span.b,
                            0
                        )
                    }

                    1 -> {
                        val locale =
                            Locale.forLanguageTag((span as io.flutter.view.k_2).d)
                        spObj.setSpan(
                            LocaleSpan(locale),
                            span.a,
                            span.b,
                            0
                        )
                    }
                }
            }
        }

        val url = fourth as String?
        if (url != null && !url.isEmpty()) {
            spObj.setSpan(URLSpan(fourth as String), 0, (first as String).length, 0)
        }
        val language = third as String?
        if (language != null && !language.isEmpty()) {
            val locale = Locale.forLanguageTag(third as String)
            spObj.setSpan(
                LocaleSpan(locale),
                0,
                (first as String).length,
                0
            )
        }
        return spObj
    }


    /**
     * The deferred's state is checked before and after taking the mutex, so among waiting callers
     * only the first one that still finds an n0_2 runs resumeCoroutine and completes second with
     * Unit. The finally block releases the mutex even when resumeCoroutine throws.
     */
    suspend fun invokeSuspend() {
        if (x0_2.f.get(second as g8.l) !is n0_2) {
            return
        }
        val mutex = first as o8.b_2
        mutex.c()
        try {
            if (x0_2.f.get(second as g8.l) is n0_2) {
                resumeCoroutine()
                (second as g8.l).I(Unit)
            }
        } finally {
            mutex.e(null)
        }
    }

}

package j

import android.os.Bundle

/*
 * The names MultiTaskHelper's compat-builder role (kind 9) reads NotifyBuilder and NotifyAction
 * under: androidx's builder and action fields in declaration order.
 */
typealias g_2 = notify.compat.NotifyBuilder
typealias a_2 = notify.compat.NotifyAction

val g_2.a get() = context
val g_2.b get() = actions
val g_2.c get() = people
val g_2.d get() = wearableActions
val g_2.e get() = contentTitle
val g_2.f get() = contentText
val g_2.g get() = contentIntent
val g_2.h get() = largeIcon
val g_2.i get() = number
val g_2.j get() = defaults
val g_2.k get() = showWhen
val g_2.m get() = localOnly
var g_2.n: Bundle?
    get() = extras
    set(value) {
        extras = value
    }
val g_2.o get() = color
val g_2.p get() = visibility
val g_2.q get() = channelId
val g_2.r get() = groupSummary
val g_2.s get() = notification
val g_2.t get() = pendingActions

val a_2.a get() = extras
var a_2.b
    get() = icon
    set(value) {
        icon = value
    }
val a_2.c get() = allowGeneratedReplies
val a_2.d get() = visible
val a_2.e get() = iconResId
val a_2.f get() = title
val a_2.g get() = actionIntent

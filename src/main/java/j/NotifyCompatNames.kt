/*
 * Gives NotifyBuilder and NotifyAction short extension-property aliases, each getter reading its
 * named field on every access, so code using the short names sees the current values.
 */
package j

import android.os.Bundle

import notify.compat.NotifyAction
import notify.compat.NotifyBuilder

/*
 * The names MultiTaskHelper's compat-builder role (kind 9) reads NotifyBuilder and NotifyAction
 * under: androidx's builder and action fields in declaration order.
 */
val NotifyBuilder.a get() = context
val NotifyBuilder.b get() = actions
val NotifyBuilder.c get() = people
val NotifyBuilder.d get() = wearableActions
val NotifyBuilder.e get() = contentTitle
val NotifyBuilder.f get() = contentText
val NotifyBuilder.g get() = contentIntent
val NotifyBuilder.h get() = largeIcon
val NotifyBuilder.i get() = number
val NotifyBuilder.j get() = defaults
val NotifyBuilder.k get() = showWhen
val NotifyBuilder.m get() = localOnly
/**
 * Unlike the other builder aliases, n is writable: assigning it replaces the builder's extras, and
 * null is allowed.
 */
var NotifyBuilder.n: Bundle?
    get() = extras
    set(value) {
        extras = value
    }
val NotifyBuilder.o get() = color
val NotifyBuilder.p get() = visibility
val NotifyBuilder.q get() = channelId
val NotifyBuilder.r get() = groupSummary
val NotifyBuilder.s get() = notification
val NotifyBuilder.t get() = pendingActions

val NotifyAction.a get() = extras
/**
 * The only writable action alias; its type is inferred from icon.
 */
var NotifyAction.b
    get() = icon
    set(value) {
        icon = value
    }
val NotifyAction.c get() = allowGeneratedReplies
val NotifyAction.d get() = visible
val NotifyAction.e get() = iconResId
val NotifyAction.f get() = title
val NotifyAction.g get() = actionIntent

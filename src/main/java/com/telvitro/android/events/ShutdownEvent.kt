/*
 * Single shared instance with no data, so every shutdown post is the same object.
 */
package com.telvitro.android.events

object ShutdownEvent

/*
 * Plain class wrapping an LED set task result; equality is by identity.
 */
package com.telvitro.android.events

import com.telvitro.android.managers.hardware.TaskResult

class LedSetEvent(val taskResult: TaskResult)

/*
 * Plain class wrapping a gain change task result; equality is by identity.
 */
package com.telvitro.android.events

import com.telvitro.android.managers.hardware.TaskResult

class GainChangedEvent(val taskResult: TaskResult)

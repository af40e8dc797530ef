/*
 * Plain class wrapping a mode change task result; equality is by identity.
 */
package com.telvitro.android.events

import com.telvitro.android.managers.hardware.TaskResult

class ModeChangedEvent(val taskResult: TaskResult)

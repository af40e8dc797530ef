/*
 * Represents one queued command with its start delay, priority and monitor timeout. equals and
 * hashCode look only at priority, so any two Tasks with the same priority count as equal, whatever
 * their command.
 */
package com.telvitro.android.managers.hardware

data class Task(
    @JvmField val command: String = "",
    @JvmField val delayMillis: Long = 0,
    @JvmField val priority: Int = 0,
    val monitorTimeout: Long = 1000,
) {
    override fun equals(other: Any?): Boolean {
        return (other
                != null
                && other.javaClass
                == javaClass
                && (other as Task).priority
                == priority)
    }

    override fun hashCode(): Int {
        return priority.hashCode()
    }
}

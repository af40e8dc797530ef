/*
 * Data class with the outcome of an auto-zero request and the response text.
 */
package com.telvitro.android.events

data class AutoZeroResponseEvent(val isSuccess: Boolean, val response: String)

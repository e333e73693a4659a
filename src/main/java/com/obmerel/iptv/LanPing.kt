/*
 * Checks whether a host answers by trying up to three probes in turn and stopping at the first
 * success. It tries a TCP connect to the given port, then a TCP connect to 3255 when that port
 * differs, then InetAddress reachability. canConnect opens and closes a socket and turns any
 * Exception into false.
 */
package com.obmerel.iptv

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

fun lanPingReachable(host: String, port: Int, timeoutMs: Int): Boolean {
    var ok = canConnect(host, port, timeoutMs)
    if (!ok && port != 3255) {
        ok = canConnect(host, 3255, timeoutMs)
    }
    if (!ok) {
        try {
            ok = InetAddress.getByName(host).isReachable(timeoutMs)
        } catch (e: Exception) {
            // ignore
        }
    }
    return ok
}

private fun canConnect(host: String, port: Int, timeoutMs: Int): Boolean {
    return try {
        val socket = Socket()
        try {
            socket.connect(InetSocketAddress(host, port), timeoutMs)
        } catch (e: Throwable) {
            // Closes the unconnected socket and attaches any close failure to the connect error
            // before rethrowing it.
            try {
                socket.close()
            } catch (closeError: Throwable) {
                e.addSuppressed(closeError)
            }
            throw e
        }
        // A failure while closing does not undo the successful connect
        try {
            socket.close()
        } catch (e: Exception) {
        }
        true
    } catch (e: Exception) {
        false
    }
}

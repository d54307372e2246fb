/*
 * Needs Linux's /proc: set reads it first and returns early when cmdline already holds the name.
 */
package com.brivalix.scan.entirepeople.start

import java.io.File
import java.io.RandomAccessFile

/**
 * The host's part: on Android the main process's /proc/self/cmdline holds the package name padded
 * with NULs, and QMMyApplication inits only there. Under Robolectric it holds the JVM's command line,
 * so before the app boots, the package name is written over the process's argument area (its bounds
 * are fields 48 and 49 of /proc/self/stat).
 */
object ProcessName {
    fun set(name: String) {
        if (File("/proc/self/cmdline").readText().trimEnd('\u0000') == name) return
        val stat = File("/proc/self/stat").readText()
        // The command name in parentheses may hold spaces, so splitting starts after the last ')',
        // the 2 skipping it and the space after it.
        val fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ")
        // fields[0] is field 3 of the file
        val start = fields[48 - 3].toLong()
        val end = fields[49 - 3].toLong()
        // copyOf pads with zero bytes up to the area's length (or cuts a longer name), so every
        // old argument byte is overwritten.
        val bytes = name.toByteArray().copyOf((end - start).toInt())
        RandomAccessFile("/proc/self/mem", "rw").use { it.seek(start); it.write(bytes) }
    }
}

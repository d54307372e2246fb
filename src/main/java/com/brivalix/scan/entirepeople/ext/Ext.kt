/*
 * Two small shared helpers: the app theme's resource id and a lambda shorthand for click
 * listeners.
 */
package com.brivalix.scan.entirepeople.ext

import android.view.View
import com.brivalix.scan.entirepeople.R

/** the theme every screen of the app uses */
fun getAppTheme() = R.style.AppTheme

/**
 * Sets the view's single click listener, replacing any earlier one.
 */
fun View.click(action: (View) -> Unit) = setOnClickListener(action)

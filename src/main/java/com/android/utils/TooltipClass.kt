/*
 * Shows one tooltip at a time through shared companion state. mGetTooltip hides any current
 * tooltip, cancels any queued show, and posts a new tooltip after 700 ms. dismiss cancels queued
 * shows and hides the current tooltip.
 */
package com.android.utils

import android.content.Context
import android.os.Handler
import android.view.View

import com.android.productcut.R

import it.sephiroth.android.library.xtooltip.ClosePolicy
import it.sephiroth.android.library.xtooltip.Tooltip

open class TooltipClass {

    companion object {

        @JvmField
        var tooltip: Tooltip? = null

        private var pendingHandler: Handler? = null

        @JvmStatic
        fun mGetTooltip(context: Context, view: View?, text: String, gravity: Tooltip.Gravity) {
            tooltip?.hide();
            // Drops a show still queued from an earlier call, so only the latest request creates a
            // tooltip.
            pendingHandler?.removeCallbacksAndMessages(null)
            // Show the new tooltip after a short delay so the anchor view is laid out
            val handler = Handler()
            pendingHandler = handler
            // The view must be non-null by the time this runs, because the anchor call asserts it
            // with !!.
            handler.postDelayed(Runnable {
                val tooltip = Tooltip.Builder(context)
                        .anchor(view!!, 0, 0, false)
                        .text(text)
                        .styleId(R.style.ToolTipAltStyle)
                        .arrow(false)
                        .overlay(true)
                        .floatingAnimation(Tooltip.Animation.SLOW)
                        .closePolicy(getClosePolicy())
                        .build();
                // Stored in the shared field so a later mGetTooltip or dismiss can hide it.
                TooltipClass.tooltip = tooltip
                if (!tooltip.isShown()) {
                    tooltip.show(view, gravity, true)
                }
            }, 700)
        }

        @JvmStatic
        fun getClosePolicy(): ClosePolicy {
            return ClosePolicy(0)
        }

        @JvmStatic
        fun dismiss() {
            pendingHandler?.removeCallbacksAndMessages(null)
            // Only a shown tooltip is hidden; the reference is cleared either way.
            tooltip?.let {
                if (it.isShown()) {
                    it.hide()
                }
                tooltip = null
            }
        }
    }
}

/*
 * Full-screen dialog base that inflates a subclass's content layout into a shared frame and can
 * lift a view out of the activity's layout to overlay it at the same window position. onCreateView
 * sets rootView, so highlightView works only after it. onDismiss moves the lifted view back into
 * its old parent, index and layout params. A tap on the root outside the content dismisses the
 * dialog.
 */
package com.daltanor.cortex.ui.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.daltanor.cortex.R
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.ShareIconView

abstract class HighlightViewDialog : BaseFullScreenDialogFragment() {

  /**
   * These are stored so onDismiss can return the view to its original parent at its original
   * index with its original layout params.
   */
  private var highlightView: View? = null
  private var highlightViewParent: ViewGroup? = null
  private var highlightViewParams: ViewGroup.LayoutParams? = null
  /**
   * Stays -1 when the view had no parent; addView with -1 appends at the end.
   */
  private var highlightViewIndex: Int = -1

  /**
   * Set in onCreateView; reading it earlier throws.
   */
  protected lateinit var rootView: View

  @LayoutRes
  abstract fun getContentLayoutId(): Int

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setStyle(STYLE_NORMAL, R.style.HighlightViewDialog)
  }

  final override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val rootView = (inflater.inflate(R.layout.fragment_hightlight_view_dialog, container, false) as ViewGroup)
      .also { this.rootView = it }
    val contentStub = rootView.findViewById<ViewStub>(R.id.dialog_content_stub).apply {
      // The stub's layout must be set before inflate(), which replaces the stub.
      layoutResource = getContentLayoutId()
    }
    contentStub.inflate().apply {
      // Clickable content consumes taps, so they don't reach the root listener that dismisses.
      isClickable = true
      isFocusable = true
    }

    dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimFade

    return rootView
  }

  @CallSuper
  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)

    // Restore highlight view if it is shown
    highlightView?.apply {
      (view as ViewGroup).removeView(this)
      // If the view had no parent, it is only removed from the dialog.
      highlightViewParent?.addView(this, highlightViewIndex, highlightViewParams)
      visible()

      // Always made clickable again, whatever its state was before highlighting.
      isClickable = true

      if (this is ShareIconView) {
        isAnimated(true)
      }
    }
  }

  @CallSuper
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    rootView.setOnClickListener {
      dismiss()
    }
  }

  fun highlightView(
    @IdRes highlightViewResId: Int,
    clickable: Boolean = false,
    adjustTop: Int = 0
  ) {
    // Extract highlight view from parent, then reposition it in root view.
    highlightView = activity?.findViewById<View>(highlightViewResId).also {
      // Captured before the view is re-added, since addView below gives it new params.
      highlightViewParams = it?.layoutParams
    }?.apply {
      // Window position becomes margins; a view at (40, 300) with adjustTop 24 gets left 40, top
      // 276.
      val (leftMargin, topMargin) = IntArray(2).apply {
        getLocationInWindow(this)
      }

      val layoutParams = FrameLayout.LayoutParams(width, height).apply {
        this.leftMargin = leftMargin
        this.topMargin = topMargin - adjustTop
      }

      (parent as? ViewGroup).also { parent ->
        highlightViewParent = parent
        // Index is taken before removal so restoring returns the view to the same slot.
        highlightViewIndex = parent?.indexOfChild(this) ?: -1
        parent?.removeView(this)
      }

      (this@HighlightViewDialog.rootView as ViewGroup).addView(this, layoutParams)

      isClickable = clickable

      if (this is ShareIconView) {
        isAnimated(true)
      }
    }
  }
}

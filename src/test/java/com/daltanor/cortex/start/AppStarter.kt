package com.daltanor.cortex.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Host-side start of the app under Robolectric, as a phone would start it: Robolectric has
 * already created the Application named in the manifest (and run its onCreate); this sends the
 * launcher intent, or the intent/URI given, to the activity the manifest resolves it to, follows
 * the activities that activity starts (trampolines such as LinkActivity), lets the main looper
 * run, and draws the windows on screen into a PNG.
 */
object AppStarter {

    /** What [start] left on screen. */
    class Started(val controllers: List<ActivityController<out Activity>>) {
        val activity: Activity get() = controllers.last().get()
        val chain: String get() = controllers.joinToString(" -> ") { it.get().javaClass.name }
    }

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** A phone's screen, in Robolectric resource qualifiers. */
    const val PHONE = "w360dp-h760dp-port-xhdpi"

    /**
     * The intent a launcher sends: ACTION_MAIN/CATEGORY_LAUNCHER resolved against the manifest.
     */
    fun launcherIntent(): Intent {
        val query = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(query, 0).firstOrNull()?.activityInfo
            ?: error("The manifest declares no ACTION_MAIN/CATEGORY_LAUNCHER activity")
        return Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(info.packageName, info.name)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
    }

    /**
     * [spec]: empty or "launcher" for the launcher intent; "intent:..." for an intent URI
     * (Intent.toUri(URI_INTENT_SCHEME) form); anything else is a URI opened with ACTION_VIEW, as a
     * browser or a notification would open a deep link (cortex://..., https://...).
     */
    fun intentFor(spec: String?): Intent {
        val s = spec?.trim().orEmpty()
        if (s.isEmpty() || s == "launcher") return launcherIntent()
        val intent = if (s.startsWith("intent:")) {
            Intent.parseUri(s, Intent.URI_INTENT_SCHEME)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(s)).addCategory(Intent.CATEGORY_BROWSABLE)
        }
        if (intent.component == null) {
            val info = app.packageManager.queryIntentActivities(Intent(intent).setPackage(app.packageName), 0)
                .firstOrNull()?.activityInfo
                ?: error("No activity of ${app.packageName} in the manifest handles $intent")
            intent.setClassName(info.packageName, info.name)
        }
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /**
     * Starts [intent]'s activity through create/start/resume, then follows each activity the
     * one on top starts (at most [maxHops]); the one below is paused and stopped, or destroyed if
     * it finished (a singleTask activity that runs already gets the intent instead: [bringBack];
     * NEW_TASK|CLEAR_TASK ends the running ones first). After each start the app runs in step with
     * real time until that activity starts another, or it is one that [arrived] names (then the
     * start ends there), at most [waitMs].
     * [below]: what an earlier start left on screen; the new activities go on top of it (its top
     * one is paused and stopped), as an intent opened while the app runs does on a phone.
     */
    fun start(intent: Intent, waitMs: Long = 5000, maxHops: Int = 5, below: Started? = null,
              arrived: (Activity) -> Boolean = { false }): Started {
        // Frames come at the display's pace, as on a phone: a frame callback that posts the next one
        // (the app's FPS meter) runs once a frame interval of looper time, not without end.
        ShadowChoreographer.setPaused(true)
        val controllers = below?.controllers.orEmpty().toMutableList()
        val first = controllers.size
        var next: Intent? = intent
        while (next != null && controllers.size - first <= maxHops) {
            val name = next.component?.className ?: error("Intent names no activity: $next")
            println("start: $name <- $next")
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(name, true, javaClass.classLoader) as Class<out Activity>
            // A singleTask activity started while one runs (the main screen, for LinkActivity, a notification or the launcher)
            // is not made again, unless the intent clears its task (NEW_TASK|CLEAR_TASK: a new one).
            val running = all.lastOrNull { it.get().javaClass == cls && !it.get().isFinishing && !it.get().isDestroyed }
                ?.takeIf { next!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK == 0 && app.packageManager.getActivityInfo(next!!.component!!, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK }
            if (next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) end(all.reversed())
            if (running == null) controllers.lastOrNull()?.let { below -> if (!below.get().isFinishing) below.pause() }
            // An activity started for a result has the one below as its caller, which gets the result once it finishes ([back]).
            val caller = controllers.lastOrNull()?.get()?.takeIf { shadowOf(it).peekNextStartedActivityForResult()?.intent === next }
            val controller = running?.let { bringBack(it, next!!) }
                ?: Robolectric.buildActivity(cls, next).also { c -> caller?.let { shadowOf(c.get()).setCallingActivity(it.componentName) } }.setup()
            controllers.lastOrNull()?.takeIf { running == null && !it.get().isDestroyed }?.let { below ->
                if (below.get().isFinishing) below.pause().stop().destroy() else below.stop()
                // A stopped activity's window stays added but is not shown (ActivityThread hides it),
                // and it is stopped, so its views lay out no more (Activity.performStop does this on a
                // phone; Robolectric's stop() keeps the window going, as for a relaunch).
                if (!below.get().isDestroyed) shown(below, false)
            }
            controllers += controller
            if (running == null) all += controller
            until(waitMs) { arrived(controller.get()) || shadowOf(controller.get()).peekNextStartedActivity() != null }
            if (arrived(controller.get())) break
            next = shadowOf(controller.get()).nextStartedActivity
            if (next != null && next.component == null) {
                next = app.packageManager.queryIntentActivities(next, 0).firstOrNull()?.activityInfo
                    ?.let { Intent(next).setClassName(it.packageName, it.name) }
                    ?: null.also { if (next?.action == Intent.ACTION_VIEW) browse(controllers.toList()) else println("start: leaves unresolved intent $next") }
            }
        }
        return Started(controllers)
    }

    private val all = mutableListOf<ActivityController<out Activity>>()

    /**
     * What the system does for a singleTask activity that runs already (Robolectric applies no launch mode): the
     * activities over it in its task finish, and it comes back on screen, getting the [intent] (onNewIntent) before onResume.
     */
    private fun bringBack(running: ActivityController<out Activity>, intent: Intent): ActivityController<out Activity> {
        val over = all.drop(all.indexOf(running) + 1).reversed().filter { !it.get().isDestroyed }
        for (c in over) {
            c.get().finish()
            if (state(c) == Lifecycle.State.RESUMED) c.pause()
        }
        println("start: ${running.get().javaClass.name} runs already (singleTask): it gets the intent")
        // A launcher start comes after the user left the app (Home): it was stopped.
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && state(running) == Lifecycle.State.RESUMED) running.pause().stop()
        val stopped = !state(running).isAtLeast(Lifecycle.State.STARTED)
        if (state(running) == Lifecycle.State.RESUMED) running.pause()
        shown(running, true)
        // ActivityThread's order: a stopped activity is started again, then gets the intent, then is resumed; the ones
        // that were over it are stopped and destroyed after that.
        return (if (stopped) running.restart() else running).newIntent(intent).resume().also { end(over) }
    }

    /**
     * A browser opened over the top one of [controllers] (a link no activity of the app takes, such as a Custom Tab): another
     * app's window over it, which stops it. The user's Back there closes the browser: the activity comes back on screen with
     * the window focus, unless it finishes then ([back]).
     */
    private fun browse(controllers: List<ActivityController<out Activity>>) {
        val below = controllers.last()
        println("start: a browser opens over ${below.get().javaClass.name}")
        below.pause().stop()
        shown(below, false)
        val browser = object : View(app) {
            override fun dispatchKeyEvent(event: KeyEvent): Boolean {
                if (event.keyCode != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event)
                if (event.action == KeyEvent.ACTION_UP) {
                    app.getSystemService(WindowManager::class.java).removeView(this)
                    shown(below, true)
                    below.restart().resume()
                    back(controllers)
                }
                return true
            }
        }
        app.getSystemService(WindowManager::class.java).addView(browser, WindowManager.LayoutParams())
    }

    /**
     * What the system does once the top one of [controllers] is back on top: it takes the window focus, unless it finishes
     * then while one below it runs; then that one comes back on screen, getting the result first if it started the finished
     * one for one, the finished one ends, and the same again for the one below.
     */
    private fun back(controllers: List<ActivityController<out Activity>>) {
        val top = controllers.last()
        shadowOf(Looper.getMainLooper()).idle()
        if (controllers.size < 2 || !top.get().isFinishing) {
            top.windowFocusChanged(true)
            return
        }
        val below = controllers[controllers.size - 2]
        if (state(top) == Lifecycle.State.RESUMED) top.pause()
        shown(below, true)
        below.restart()
        if (top.get().callingActivity != null) shadowOf(below.get()).receiveResult(top.get().intent, shadowOf(top.get()).resultCode, shadowOf(top.get()).resultIntent)
        below.resume()
        end(listOf(top))
        back(controllers.dropLast(1))
    }

    /** Whether the window of [c] shows: a stopped activity's window stays added, not shown, and lays out no more ([start]). */
    private fun shown(c: ActivityController<out Activity>, shown: Boolean) {
        c.get().window.decorView.visibility = if (shown) View.VISIBLE else View.INVISIBLE
        WindowManagerGlobal.getInstance().setStoppedState(c.get().activityToken, !shown)
    }

    private fun state(c: ActivityController<out Activity>) = (c.get() as? LifecycleOwner)?.lifecycle?.currentState ?: Lifecycle.State.RESUMED

    /** Activities that end (finished, their task cleared): each is paused and stopped as far as it still runs, and destroyed. */
    private fun end(controllers: List<ActivityController<out Activity>>) {
        for (c in controllers.filter { !it.get().isDestroyed }) {
            c.get().finish()
            if (state(c) == Lifecycle.State.RESUMED) c.pause()
            if (state(c).isAtLeast(Lifecycle.State.STARTED)) c.stop()
            c.destroy()
        }
    }

    /**
     * Ends the app's activities (the process, its objects and memory stay) and starts it again from the launcher: a new
     * main screen, which the launcher start of the running app (singleTask: [bringBack]) would not make; what it left on screen.
     */
    fun reopen(waitMs: Long, arrived: (Activity) -> Boolean): Started {
        end(all.reversed())
        endAll()
        return start(launcherIntent(), waitMs, arrived = arrived)
    }

    /** What is on screen: the last activity [start] started that is resumed, for an intent opened over it ([start]'s below). */
    fun onScreen(): Started? = all.lastOrNull { (it.get() as? LifecycleOwner)?.lifecycle?.currentState == Lifecycle.State.RESUMED }
        ?.let { Started(listOf(it)) }

    /**
     * The end of the app's process (after a test): each activity [start] started is destroyed, so
     * that nothing of one test's app (observers, subscriptions) runs on in the next.
     */
    fun endAll() {
        for (controller in all.reversed()) {
            if (controller.get().isDestroyed) continue
            runCatching { controller.pause() }
            runCatching { controller.stop() }
            runCatching { controller.destroy() }
        }
        all.clear()
        // Windows still up (the ended activities' dialogs and popups) go with the process, while their looper is this test's.
        for (root in windowRoots()) runCatching { WindowManagerGlobal.getInstance().removeView(root, true) }.onFailure { println("start: a window stays: $it") }
    }

    /** Lets the main looper run in step with real time for [ms] of real time. */
    fun settle(ms: Long) {
        until(ms) { false }
    }

    /**
     * Lets the main looper run only as far as real time has passed (its delayed posts come when
     * they would on a phone, and background threads get the same time), until [done] holds or
     * [maxMs] of real time have passed; whether [done] held.
     */
    fun until(maxMs: Long, done: () -> Boolean): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.nanoTime() + maxMs * 1_000_000
        var last = System.nanoTime()
        while (true) {
            looper.idle()
            if (done()) return true
            if (System.nanoTime() >= deadline) return false
            Thread.sleep(10)
            val now = System.nanoTime()
            // A frame interval at a time, while the steps keep up with real time (the paused choreographer's vsync comes once per
            // step of the clock, so one long step would give one frame where a phone draws many, and a view's fade, which
            // Robolectric ends by frames, would lag behind); behind it, the rest in one step, as a busy phone drops frames.
            val frame = ShadowChoreographer.getFrameDelay().toNanos()
            while (now - last >= frame && System.nanoTime() - now < frame) { looper.idleFor(Duration.ofNanos(frame)); last += frame }
            if (now - last >= frame) { looper.idleFor(Duration.ofNanos(now - last)); last = now }
        }
    }

    /**
     * Draws what the screen shows: the activity's window, then every other window of it (dialogs, and
     * popups of its windows) or of the app (overlays, toasts) on top of it at its gravity, dimmed behind
     * where the window asks for it. Windows of other activities (earlier screens, finished ones) are not drawn.
     */
    fun screenshot(activity: Activity, file: File): File {
        val metrics = activity.resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.BLACK)
        val decor = activity.window.decorView
        // A window is the activity's when its token is the activity's (its own window, its dialogs) or
        // that of a window of the activity (a popup over it); one with no token is the app's (an overlay),
        // unless its context is another activity.
        val owner = { root: View -> generateSequence(root.context) { (it as? android.content.ContextWrapper)?.baseContext }.firstOrNull { it is Activity } }
        val tokens = mutableSetOf<Any?>(activity.activityToken)
        val roots = windowRoots().filter { root ->
            val token = (root.layoutParams as? WindowManager.LayoutParams)?.token
            (if (token == null) owner(root).let { it == null || it === activity } else token in tokens)
                .also { if (it) root.windowToken?.let(tokens::add) }
        }.ifEmpty { listOf(decor) }
        // The activity's own window first, the others in the order they were added.
        for (root in listOf(decor) + roots.filter { it !== decor }) {
            if (root.visibility != View.VISIBLE) continue
            val lp = root.layoutParams as? WindowManager.LayoutParams
            if (root !== decor && lp != null && lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
            }
            if (root.width == 0 || root.height == 0 || root.isLayoutRequested) {
                val w = if (lp == null || lp.width == ViewGroup.LayoutParams.MATCH_PARENT) width else if (lp.width > 0) lp.width else width
                val h = if (lp == null || lp.height == ViewGroup.LayoutParams.MATCH_PARENT) height else if (lp.height > 0) lp.height else height
                root.measure(
                    View.MeasureSpec.makeMeasureSpec(w, if (lp?.width == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.AT_MOST else View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, if (lp?.height == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.AT_MOST else View.MeasureSpec.EXACTLY)
                )
                root.layout(0, 0, root.measuredWidth, root.measuredHeight)
            }
            val gravity = lp?.gravity ?: Gravity.NO_GRAVITY
            val x = when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.LEFT -> 0
                Gravity.RIGHT -> width - root.width
                Gravity.CENTER_HORIZONTAL -> (width - root.width) / 2
                else -> if (root === decor) 0 else (width - root.width) / 2
            } + (lp?.x ?: 0)
            val y = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.TOP -> 0
                Gravity.BOTTOM -> height - root.height
                Gravity.CENTER_VERTICAL -> (height - root.height) / 2
                else -> if (root === decor) 0 else (height - root.height) / 2
            } + (lp?.y ?: 0)
            canvas.save()
            canvas.translate(x.toFloat(), y.toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absoluteFile
    }

    /** Root views of the windows currently added, oldest first. */
    fun windowRoots(): List<View> {
        val global = WindowManagerGlobal.getInstance()
        return global.viewRootNames.mapNotNull { global.getRootView(it) }
    }

    /** The view tree under [view], one line a view: class, id name, size, visibility, text. */
    fun dump(view: View, depth: Int = 0, out: StringBuilder = StringBuilder()): StringBuilder {
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? android.widget.TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val vis = when (view.visibility) { View.VISIBLE -> ""; View.INVISIBLE -> " invisible"; else -> " gone" }
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName)
            .append(id?.let { " #$it" } ?: "").append(" ${view.width}x${view.height}").append(vis).append(text).append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1, out)
        return out
    }
}

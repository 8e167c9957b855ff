package com.daltanor.cortex.start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The start command (host side; not part of the default test run, see pom.xml):
 *
 *     mvn -B test -Dtest=StartApp [-Dstart.intent=cortex://www.deeplink.example/cortex/mobile?nav=achieve]
 *         [-Dstart.wait=5000] [-Dstart.out=target/start/screen.png] [-Dstart.dump=true]
 *         [-Dstart.qualifiers=w360dp-h760dp-port-xhdpi] [-Dstart.settings=stubs/servers/razer_config.properties]
 *
 * start.intent: empty/"launcher" (default) for the launcher intent, a URI to open with ACTION_VIEW,
 * or an "intent:..." URI. start.wait: milliseconds of real time the app runs (in step) after each activity start.
 * start.qualifiers: the device (Robolectric resource qualifiers; default a 360x760 dp phone).
 * start.dump: print each window's view tree.
 * start.tap: comma-separated view id names to tap, in order, after the start (as a user does), e.g. btn_data_accept.
 * With start.tap and a start.intent other than the launcher, the app starts from the launcher, the taps
 * are done there, and then the intent is opened on top, as a user who first accepts the consent and then
 * follows a link does (MainActivity drops deep links until the data-collection consent is accepted).
 * start.settings: the settings file put into the app's files directory before Application.onCreate
 * (default stubs/servers/razer_config.properties: the stand-in servers at their default ports).
 * start.certificate: the TLS certificate of those servers, which the start trusts
 * (default target/stub-servers/stand-in.pem, where stubs/servers/run.sh puts it).
 * Prints the activities started and the path of the PNG of what the screen shows.
 */
@RunWith(StartApp.Runner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StandInSettingsInstrumentation::class])
class StartApp {

    /** The start runner, trusting the stand-in servers' certificate. */
    class Runner(testClass: Class<*>) : PhoneStartRunner(testClass) {
        init {
            val certificate = File(System.getProperty("start.certificate")?.takeIf { it.isNotBlank() } ?: "target/stub-servers/stand-in.pem")
            if (certificate.isFile) trust(certificate) else println("start: no servers' certificate $certificate (stubs/servers/run.sh puts it there)")
        }
    }

    @Test
    fun start() {
        val spec = System.getProperty("start.intent")
        val waitMs = System.getProperty("start.wait")?.toLongOrNull() ?: 5000L
        val out = System.getProperty("start.out")?.takeIf { it.isNotBlank() }
            ?: "target/start/screen-${SimpleDateFormat("yyyyMMdd-HHmmss").format(Date())}.png"
        RuntimeEnvironment.setQualifiers(System.getProperty("start.qualifiers")?.takeIf { it.isNotBlank() } ?: AppStarter.PHONE)
        println("start: application ${AppStarter.app.javaClass.name}")
        val intent = AppStarter.intentFor(spec)
        val taps = System.getProperty("start.tap")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
        val launcherFirst = taps.isNotEmpty() && spec?.trim().orEmpty().let { it.isNotEmpty() && it != "launcher" }
        val first = AppStarter.start(if (launcherFirst) AppStarter.launcherIntent() else intent, waitMs)
        println("start: activities ${first.chain}")
        taps.forEach { name ->
            val id = AppStarter.app.resources.getIdentifier(name, "id", AppStarter.app.packageName)
            val view = AppStarter.windowRoots().reversed().firstNotNullOfOrNull { it.findViewById<android.view.View>(id) }
            println("start: tap $name ${if (view?.performClick() == true) "done" else "not found"}")
            AppStarter.settle(waitMs)
        }
        val started = if (launcherFirst) AppStarter.start(intent, waitMs, below = first) else first
        if (launcherFirst) println("start: activities ${started.chain}")
        val roots = AppStarter.windowRoots()
        println("start: windows ${roots.joinToString { it.javaClass.simpleName + "(" + (it.layoutParams as? android.view.WindowManager.LayoutParams)?.title + ")" }}")
        if (System.getProperty("start.dump") == "true") {
            roots.forEach { println(AppStarter.dump(it)) }
        }
        val png = AppStarter.screenshot(started.activity, File(out))
        println("start: screenshot $png")
    }
}

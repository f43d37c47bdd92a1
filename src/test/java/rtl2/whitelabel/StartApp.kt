package rtl2.whitelabel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start (README, "Start"): `mvn -B test -Dtest=StartApp` starts the backend stand-in and the app from its
 * launcher as a device would, follows a first-time user through the tutorial, lets the main looper settle, then
 * prints what the screen shows and saves it as target/start.png. Not a test (surefire's default names leave it out).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val main = AppHost.startToMain() as FragmentActivity
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        println("activity: ${main.javaClass.name}")
        println("fragments: ${main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass.name }}")
        val root = main.window.decorView
        println("texts: ${texts(root).joinToString(" | ")}")
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/start.png")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

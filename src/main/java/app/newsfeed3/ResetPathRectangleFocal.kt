/*
 * A rectangle prompt focal whose getPath returns the parent's path object after reset has emptied
 * it, so callers get a path with no outline.
 */
package app.newsfeed3

import android.graphics.Path
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal

class ResetPathRectangleFocal : RectanglePromptFocal() {
    override fun getPath(): Path {
        val floodPath = super.getPath()
        floodPath.reset()
        return floodPath
    }
}

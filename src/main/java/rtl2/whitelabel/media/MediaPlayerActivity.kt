/*
 * Hosts the video player fragment in its own screen. The fragment container id is set in
 * initializeViews, and key presses are offered to the player fragment in that container before the
 * default handling.
 */
package rtl2.whitelabel.media

import android.os.Bundle
import android.view.KeyEvent
import app.auth.BaseActivity
import app.navigation.NavigationFragmentType
import app.player.video.VideoPlayerFragment
import de.rtl2apps.loveisland.R

class MediaPlayerActivity : BaseActivity() {

    override fun initializeListeners() {
        // This activity accepts only the media player fragment.
        supportedFragmentTypes.add(NavigationFragmentType.MEDIA_PLAYER)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_player)
    }

    override fun initializeViews() {
        fragmentContainerId = R.id.fragment_container
    }

    /** Volume keys go to the player's controls. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val player = supportFragmentManager.findFragmentById(fragmentContainerId) as? VideoPlayerFragment
        // The player sees the key first. If the container holds no VideoPlayerFragment (the cast
        // yields null), or the player answers false, the default handling runs.
        return player?.handleKeyEvent(keyCode) == true || super.onKeyDown(keyCode, event)
    }
}

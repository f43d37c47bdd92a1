/*
 * Hosts the chat screen by inflating the chat layout, setting the header to show the profile in
 * navigation mode with the right button hidden, and filling the inherited fragmentContainerId and
 * supportedFragmentTypes with the chat container and the CHAT type.
 */
package rtl2.whitelabel.modules.chat

import android.os.Bundle
import app.auth.BaseActivity
import de.rtl2apps.loveisland.R
import app.navigation.NavigationFragmentType
import rtl2.whitelabel.common.views.HeaderCustomView

class ChatScreenActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)

        headerCustomView = findViewById<HeaderCustomView>(R.id.custom_header)?.apply {
            setProfileVisible(true)
            setNavigationMode(true)
            setRightButtonVisible(false)
        }

    }

    override fun initializeViews() {
        fragmentContainerId = R.id.fragment_container
    }

    override fun initializeListeners() {
        supportedFragmentTypes.add(NavigationFragmentType.CHAT)
    }
}

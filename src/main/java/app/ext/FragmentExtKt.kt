/*
 * Shows a child fragment under a tag in the given container. If a fragment with that tag already
 * exists, it pops the child back stack to the entry named by the tag and asks the fragment to
 * reset its navigation. Otherwise the factory is called once and its fragment replaces the
 * container.
 */
package app.ext

import androidx.fragment.app.Fragment
import app.auth.BaseNavigationFragment

fun Fragment.showChildFragment(
    fragmentTag: String,
    fragmentPlaceholderId: Int,
    createFragmentAction: () -> Fragment
) {
    val transaction = childFragmentManager.beginTransaction()
    val fragment = childFragmentManager.findFragmentByTag(fragmentTag)

    if (fragment != null) {
        // Flags 0 pops down to the named entry but keeps that entry on the stack.
        childFragmentManager.popBackStackImmediate(fragmentTag, 0)

        (fragment as? BaseNavigationFragment)?.onNavigationReset()
    } else {
        transaction.replace(fragmentPlaceholderId, createFragmentAction(), fragmentTag)
    }

    // Runs in both branches; when the fragment already existed, the transaction has no operations.
    transaction.commitAllowingStateLoss()
}

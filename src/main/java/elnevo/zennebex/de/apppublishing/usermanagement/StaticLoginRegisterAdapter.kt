/*
 * Supplies a two-page pager with the static login on page 0 and the static registration on page 1.
 */
package elnevo.zennebex.de.apppublishing.usermanagement

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * With this behavior only the selected page reaches RESUMED, and the other page stays STARTED.
 */
class StaticLoginRegisterAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {

        return when (position) {
            0 -> {
                LoginFragmentStatic()
            }
            1 -> {
                RegisterFragmentStatic()
            }
            else -> {
                Fragment()
            }
        }
    }

    override fun getCount(): Int {
        return 2
    }
}

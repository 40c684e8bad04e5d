/*
 * Provides a two-page pager with login at position 0 and registration at position 1.
 */
package elnevo.zennebex.de.apppublishing.usermanagement

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * With this behaviour only the visible page's fragment is resumed.
 */
class LoginRegisterAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {

        return when (position) {
            0 -> LoginFragment()
            // Since getCount is 2, positions outside 0 and 1 are not requested.
            1 -> RegisterFragment()
            else -> Fragment()
        }
    }

    override fun getCount(): Int {
        return 2
    }
}

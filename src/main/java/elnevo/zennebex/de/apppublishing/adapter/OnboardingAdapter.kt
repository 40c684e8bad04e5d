/*
 * Supplies the three onboarding screens to a ViewPager as fragments, one per position.
 */
package elnevo.zennebex.de.apppublishing.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import elnevo.zennebex.de.apppublishing.fragments.onboarding.OnboardingPageOne
import elnevo.zennebex.de.apppublishing.fragments.onboarding.OnboardingPageThree
import elnevo.zennebex.de.apppublishing.fragments.onboarding.OnboardingPageTwo

class OnboardingAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * Builds a new fragment on each call; positions outside 0..2 get an empty Fragment, and a
     * getCount of 3 keeps the pager from asking for them.
     */
    override fun getItem(position: Int): Fragment {
        return when(position) {
            0 -> {
                OnboardingPageOne()
            }

            1 -> {
                OnboardingPageTwo()
            }

            2 -> {
                OnboardingPageThree()
            }

            else -> Fragment()
        }
    }

    override fun getCount(): Int {
        return 3
    }

}

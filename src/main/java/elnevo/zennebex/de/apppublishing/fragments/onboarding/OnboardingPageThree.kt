/*
 * Builds the third onboarding page from its layout: three image views receive bitmaps loaded
 * through ImageLoader, and six text views receive typefaces from FontManager. The images follow
 * the same null-guarded pattern as the other onboarding pages, so a failed load or an absent view
 * is skipped. The text views are split between two fonts: the title and both time labels use the
 * headline font, while the body text and both day labels use the text font.
 */
package elnevo.zennebex.de.apppublishing.fragments.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.fragments.BaseFragment
import elnevo.zennebex.de.apppublishing.utils.FontManager
import elnevo.zennebex.de.apppublishing.utils.ImageLoader

/**
 * This fragment contains a bunch of ImageViews and TextViews which show various elements for the third onboarding page.
 */
class OnboardingPageThree : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater,
                              parent: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Find all the views of the scene and set their parameter, typeface, etc.
        val rootView = inflater.inflate(R.layout.onboarding_page_three, parent, false)

        val imageMoon = rootView?.findViewById<ImageView>(R.id.onboarding_page_three_image_moon)
        val imageTablet = rootView?.findViewById<ImageView>(R.id.onboarding_page_three_image_cover)
        val imageSun = rootView?.findViewById<ImageView>(R.id.onboarding_page_three_image_sun)

        val bitmapMoon = ImageLoader.loadImageResource(resources, R.drawable.icon_moon)
        val bitmapTablet = ImageLoader.loadImageResource(resources, R.drawable.device_ipad)
        val bitmapSun = ImageLoader.loadImageResource(resources, R.drawable.icon_sun)

        // The image is set only when both the view and the decoded bitmap are non-null, so the
        // layout's own content stays in place otherwise.
        if (null != imageMoon && null != bitmapMoon){
            imageMoon.setImageBitmap(bitmapMoon)
        }
        if(null != imageTablet && null != bitmapTablet){
            imageTablet.setImageBitmap(bitmapTablet)
        }
        if(null != imageSun && null != bitmapSun){
            imageSun.setImageBitmap(bitmapSun)
        }

        val headline = rootView?.findViewById<TextView>(R.id.onboarding_page_three_title)
        // Each text view asks FontManager.getInstance(context) again, and because of the safe call
        // the typeface step is skipped for any id the layout does not contain.
        headline?.typeface = FontManager.getInstance(context).onboardingHeadlineFont

        val text = rootView?.findViewById<TextView>(R.id.onboarding_page_three_text)
        text?.typeface = FontManager.getInstance(context).onboardingTextFont

        // The time labels take the headline font, the same as the title, whereas the day labels
        // below use the body text font.
        val timeOne = rootView?.findViewById<TextView>(R.id.time_label_right)
        timeOne?.typeface = FontManager.getInstance(context).onboardingHeadlineFont

        val timeTwo = rootView?.findViewById<TextView>(R.id.time_label_left)
        timeTwo?.typeface = FontManager.getInstance(context).onboardingHeadlineFont

        val amPmOne = rootView?.findViewById<TextView>(R.id.day_label_right)
        amPmOne?.typeface = FontManager.getInstance(context).onboardingTextFont

        val amPmTwo = rootView?.findViewById<TextView>(R.id.day_label_left)
        amPmTwo?.typeface = FontManager.getInstance(context).onboardingTextFont

        return rootView
    }
}

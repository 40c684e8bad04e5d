/*
 * Builds the first onboarding page: it inflates the page layout, fills three image views with
 * bitmaps loaded through ImageLoader, and gives the title and body text the onboarding fonts from
 * FontManager. Every view lookup and bitmap is null-checked, so a missing view id or a failed load
 * leaves that element as the layout defines it instead of stopping the page.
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
 * This fragment contains a bunch of ImageViews and TextViews which show various elements for the first onboarding page.
 */
class OnboardingPageOne: BaseFragment(){

    override fun onCreateView(inflater: LayoutInflater,
                              parent: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Passing false for attachToRoot uses the parent only for layout parameters, and the
        // hosting container attaches the returned view itself.
        val rootView = inflater.inflate(R.layout.onboarding_page_one, parent, false)

        // Find the ImageViews, load the images and assign them to the ImageViews.
        val imageNewspaper = rootView?.findViewById<ImageView>(R.id.onboarding_page_one_image_one)
        val imageFastFeedback = rootView?.findViewById<ImageView>(R.id.onboarding_page_one_image_two)
        val imageOffline = rootView?.findViewById<ImageView>(R.id.onboarding_page_one_image_three)

        val bitmapNewspaper = ImageLoader.loadImageResource(resources, R.drawable.onboarding_newspaper_left)
        val bitmapFastFeedback = ImageLoader.loadImageResource(resources, R.drawable.device_ipad)
        val bitmapOffline = ImageLoader.loadImageResource(resources, R.drawable.device_iphone)

        // Each image is set only when both its view and its bitmap exist; otherwise the view keeps
        // whatever the layout gave it.
        if(null != bitmapNewspaper && null != imageNewspaper){
            imageNewspaper.setImageBitmap(bitmapNewspaper)
        }
        if (null != bitmapFastFeedback && null != imageFastFeedback){
            imageFastFeedback.setImageBitmap(bitmapFastFeedback)
        }
        if (null != bitmapOffline && null != imageOffline){
            imageOffline.setImageBitmap(bitmapOffline)
        }

        // Find the TextViews and assign the fonts accordingly.
        val headline = rootView?.findViewById<TextView>(R.id.onboarding_page_one_title)
        // The headline and the body use different typefaces, each taken from the FontManager
        // instance for the current context.
        headline?.typeface = FontManager.getInstance(context).onboardingHeadlineFont

        val bodyCopy = rootView?.findViewById<TextView>(R.id.onboarding_page_one_text)
        bodyCopy?.typeface = FontManager.getInstance(context).onboardingTextFont

        return rootView
    }
}

/*
 * Builds the second onboarding page, which shows seven images plus a title and body text. Instead
 * of one guarded assignment per image, it collects the seven image views and the seven loaded
 * bitmaps into two arrays whose entries correspond by index, then assigns them in one loop. The
 * title gets the headline font and the body text gets the text font from FontManager.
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
 * This fragment contains a bunch of ImageViews and TextViews which show various elements for the second onboarding page.
 */
class OnboardingPageTwo: BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater,
                              parent: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Find all the views of the scene and set their parameter, typeface, etc.
        val rootView = inflater.inflate(R.layout.onboarding_page_two, parent, false)

        val imagePlane = rootView?.findViewById<ImageView>(R.id.onboarding_page_two_image_one)
        val imageSunBed = rootView?.findViewById<ImageView>(R.id.onboarding_page_two_image_two)
        val imageTent = rootView?.findViewById<ImageView>(R.id.onboarding_page_two_image_three)
        val imageDevice = rootView?.findViewById<ImageView>(R.id.onboarding_page_two_image_four)
        val imageRocket = rootView?.findViewById<ImageView>(R.id.onboarding_page_two_image_five)
        val imageSnorkel = rootView?.findViewById<ImageView>(R.id.onboarding_page_two_image_six)
        val imageLuggage = rootView?.findViewById<ImageView>(R.id.onboarding_page_two_image_seven)

        val bitmapPlane = ImageLoader.loadImageResource(resources, R.drawable.icon_plane)
        val bitmapSunBed = ImageLoader.loadImageResource(resources, R.drawable.icon_sunbed)
        val bitmapTent = ImageLoader.loadImageResource(resources, R.drawable.icon_tent)
        val bitmapDevice = ImageLoader.loadImageResource(resources, R.drawable.device_ipad)
        val bitmapRocket = ImageLoader.loadImageResource(resources, R.drawable.icon_rocket)
        val bitmapSnorkel = ImageLoader.loadImageResource(resources, R.drawable.icon_snorkel)
        val bitmapLuggage = ImageLoader.loadImageResource(resources, R.drawable.icon_luggage)

        // The two arrays are paired by position: index 3 holds both the device view and the
        // device_ipad bitmap. Adding, removing or reordering an image must change both arrays in
        // the same way.
        val imageViewArray = arrayOf(imagePlane, imageSunBed, imageTent, imageDevice, imageRocket, imageSnorkel, imageLuggage)
        val bitmapArray = arrayOf(bitmapPlane, bitmapSunBed, bitmapTent, bitmapDevice, bitmapRocket, bitmapSnorkel, bitmapLuggage)

        // The loop runs over the bitmap indices, so a bitmap array longer than the view array
        // would throw an index exception, while a longer view array would leave its extra views
        // untouched.
        for (i in bitmapArray.indices){
            // A null bitmap or a missing view skips that slot, and the view keeps the content from
            // the layout.
            if (null != bitmapArray[i]) imageViewArray[i]?.setImageBitmap(bitmapArray[i])
        }

        val headline = rootView?.findViewById<TextView>(R.id.onboarding_page_two_title)
        headline?.typeface = FontManager.getInstance(context).onboardingHeadlineFont

        val text = rootView?.findViewById<TextView>(R.id.onboarding_page_two_text)
        text?.typeface = FontManager.getInstance(context).onboardingTextFont

        return rootView
    }
}

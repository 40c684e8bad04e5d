package elnevo.zennebex.de.apppublishing.utils.customconfig

import elnevo.zennebex.de.apppublishing.adapter.MainNavigationItem

/**
 * Here, you can configure some options that might be unique for specific customers to comply with their wishes or needs
 * - Feel free to edit this class as you see fit.
 *
 * General settings:
 * @var firebaseAnalyticsEnabled: if true, firebase analytics will be able to track user interactions
 *
 * Custom Navigation settings:
 * @var shouldShowGridAsSearchResultFragment: if true, we will not show the SearchableActivity, but open the given GridUri in a GridFragment instead
 * @var shouldShowInAppBrowserFromGrid: if true, we will open Gridlinks within our InAppBrowser, otherwise they will open in an external browser
 * @var shouldShowToolbarLogo: if true, we will hide the toolbar title and show a logo instead
 * @var shouldShowDividerInbetweenNavigationItemsInMenu: if true, we will add a divider between every navigation item added to the menu
 *
 * @method getMainNavigationCustomConfig(): responsible for creating menu items that should be created independently of the CSS Navigation
 */
object NavigationCustomConfiguration {

    // Enables tracking of user interactions with firebase analytics
    const val firebaseAnalyticsEnabled = true // -> default: true


    //builds the customized navigation menu items
    fun getMainNavigationCustomConfig(): ArrayList<MainNavigationItem> {

        // The list is built fresh on every call, and the order of the add calls is the order of
        // the returned items.
        val navigationItems = arrayListOf<MainNavigationItem>()

        //separator between system options and menu items
        navigationItems.add(MainNavigationItem("", 11, "", 0, ""))

        // Pick between regional publications
        val regionPicker = MainNavigationItem(
            "Verfügbare Ausgaben",
            12,
            "",
            0,
            ""
        )
        // The source type is not a constructor argument here, so it is set after construction and
        // before the item is added.
        regionPicker.sourceType = "region_picker"
        navigationItems.add(regionPicker)

        //menu system options
        navigationItems.add(MainNavigationItem("Einstellungen", 13, "", 0, ""))

        // Logout
        navigationItems.add(MainNavigationItem("Abmelden", 14, "", 0, ""))

        // white background
        navigationItems.add(MainNavigationItem("", 33, "", 0, ""))

        // Always returns five items: separator, region picker, settings, logout and the background
        // entry.
        return navigationItems
    }


    // This makes sure, that we will hide the DefaultTitle of the action Bar and show your logo instead
    const val shouldShowToolbarLogo = false

    // If this is enabled, we will add a divider between every navigation item added to the menu
    const val shouldShowDividerInbetweenNavigationItemsInMenu = false

    // If this is activated, we will not show the SearchableActivity, but a GridFragment with a searchValue
    const val shouldShowGridAsSearchResultFragment = false

    // Here, we decide, whether we should show Gridlinks within our InAppBrowser or let the SystemBrowser handle all those calls
    const val shouldShowInAppBrowserFromGrid: Boolean = true

}

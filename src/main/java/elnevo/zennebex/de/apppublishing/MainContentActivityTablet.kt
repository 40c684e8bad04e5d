package elnevo.zennebex.de.apppublishing

/**
 * The hub on tablets, where the navigation shows its labels; callers name its binding mBinder.
 */
class MainContentActivityTablet : MainContentActivity() {
    val mBinder: ContentServiceInterface?
        get() = binder
}

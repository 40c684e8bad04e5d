package elnevo.zennebex.de.apppublishing.gridlayout;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int aspectRatio = 0x7c020000;

    public static final int spanCount = 0x7c020001;
  }

  public static final class drawable {
    private drawable() {}

    /**
     * Background of the text part of a grid view cell.
     */
    public static final int grid_cell_text_container_background = 0x7c030000;
  }

  public static final class id {
    private id() {}

    public static final int grid_badge_layout_attached_to_cell = 0x7c040000;

    public static final int grid_badge_layout_attached_to_image = 0x7c040001;

    public static final int grid_button_group = 0x7c040002;

    public static final int grid_cell_back_view_container = 0x7c040003;

    public static final int grid_cell_badge_c = 0x7c040004;

    public static final int grid_cell_badge_e = 0x7c040005;

    public static final int grid_cell_badge_n = 0x7c040006;

    public static final int grid_cell_badge_ne = 0x7c040007;

    public static final int grid_cell_badge_nw = 0x7c040008;

    public static final int grid_cell_badge_s = 0x7c040009;

    public static final int grid_cell_badge_se = 0x7c04000a;

    public static final int grid_cell_badge_sw = 0x7c04000b;

    public static final int grid_cell_badge_w = 0x7c04000c;

    public static final int grid_cell_front_view_container = 0x7c04000d;

    public static final int grid_cell_headline = 0x7c04000e;

    public static final int grid_cell_image = 0x7c04000f;

    /**
     * Overline shown by some of the card views.
     */
    public static final int grid_cell_overline = 0x7c040010;

    public static final int grid_cell_teaser = 0x7c040011;

    public static final int grid_cell_text_container = 0x7c040012;

    /**
     * Id of the RecyclerView of the grid fragment.
     */
    public static final int grid_fragment_recycler = 0x7c040013;

    public static final int grid_swipe_refresh_layout = 0x7c040014;

    public static final int grid_view_holder_parent_layout = 0x7c040015;
  }

  public static final class animator {
    private animator() {}

    public static final int grid_teaser_in_animation = 0x7c010000;

    public static final int grid_teaser_out_animation = 0x7c010001;
  }

  public static final class integer {
    private integer() {}

    /**
     * Length of the card flip animation.
     */
    public static final int anim_length = 0x7c050000;

    /**
     * Half the length of the card flip animation.
     */
    public static final int anim_length_half = 0x7c050001;
  }

  public static final class layout {
    private layout() {}

    public static final int grid_badge_layout = 0x7c060000;

    public static final int grid_fragment = 0x7c060001;

    public static final int grid_view_holder_image_top = 0x7c060002;

    public static final int grid_view_holder_no_image = 0x7c060003;

    public static final int grid_view_holder_with_image_full = 0x7c060004;
  }

  public static final class string {
    private string() {}

    /**
     * Fallback query used when a search finds no results.
     */
    public static final int search_failed_fallback_query = 0x7c070000;

    /**
     * Query parameter carrying the search query.
     */
    public static final int search_query_param = 0x7c070001;

    public static final int title_gridlayout = 0x7c070002;
  }

  public static final class styleable {
    private styleable() {}

    /**
     * Attributes of SpannableGridLayoutManager: android:orientation, aspectRatio, spanCount.
     */
    public static final int[] SpannableGridLayoutManager = {
      0x010100c4, 0x7c020000, 0x7c020001
    };

    public static final int SpannableGridLayoutManager_android_orientation = 0;

    public static final int SpannableGridLayoutManager_aspectRatio = 1;

    public static final int SpannableGridLayoutManager_spanCount = 2;
  }
}

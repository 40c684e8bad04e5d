/*
 * Gives typed access to the tutorial_activity layout: a button, a close image, and two text views
 * for the tutorial heading and description. The inflate overloads create the view tree from that
 * layout id, and bind wraps an existing tree. Both routes end in ViewDataBinding library calls,
 * with DataBindingUtil's default component filled in when the caller gives none. The four views
 * are exposed as final fields assigned once in the constructor.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.R;

public abstract class TutorialActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final TextView tutorialDescriptionText;

  @NonNull
  public final TextView tutorialText;

  /**
   * Stores the four views exactly as the subclass passes them, taken from the tree it maps from
   * the root view.
   */
  protected TutorialActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, ImageView closeImageView, TextView tutorialDescriptionText,
      TextView tutorialText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.closeImageView = closeImageView;
    this.tutorialDescriptionText = tutorialDescriptionText;
    this.tutorialText = tutorialText;
  }

  @NonNull
  public static TutorialActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so callers need only the inflater, parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TutorialActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TutorialActivityBinding>inflateInternal(inflater, R.layout.tutorial_activity, root, attachToRoot, component);
  }

  @NonNull
  public static TutorialActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent here: inflation uses a null root and attachToRoot false, so the caller attaches
    // the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TutorialActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TutorialActivityBinding>inflateInternal(inflater, R.layout.tutorial_activity, null, false, component);
  }

  public static TutorialActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TutorialActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from tutorial_activity, since that layout id selects
    // the binding class.
    return (TutorialActivityBinding)bind(component, view, R.layout.tutorial_activity);
  }
}

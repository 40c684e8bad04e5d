package pridano.zennebex.de.datalibrary.dagger;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import dagger.internal.Preconditions;

public final class DaggerDataLibraryComponent implements DataLibraryComponent {
  private DaggerDataLibraryComponent() {

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Same as builder().build(), since no module has to be supplied first.
   */
  public static DataLibraryComponent create() {
    return new Builder().build();
  }

  @Override
  public void inject(AndroidViewModel androidViewModel) {
  }

  @Override
  public void inject(Application application) {
  }

  public static final class Builder {
    private Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder databaseModule(DatabaseModule databaseModule) {
      Preconditions.checkNotNull(databaseModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder netModule(NetModule netModule) {
      Preconditions.checkNotNull(netModule);
      return this;
    }

    /**
     * Modules passed to the builder are dropped, so a new component carries no state.
     */
    public DataLibraryComponent build() {
      return new DaggerDataLibraryComponent();
    }
  }
}

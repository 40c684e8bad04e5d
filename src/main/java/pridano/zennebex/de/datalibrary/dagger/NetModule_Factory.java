/*
 * Dagger factory for NetModule that is itself a shared singleton, while each get() builds a fresh
 * module.
 */
package pridano.zennebex.de.datalibrary.dagger;

import dagger.internal.Factory;

public final class NetModule_Factory implements Factory<NetModule> {
  @Override
  public NetModule get() {
    return newInstance();
  }

  public static NetModule_Factory create() {
    // The holder class loads only on the first create(), so INSTANCE is built once and shared.
    return InstanceHolder.INSTANCE;
  }

  public static NetModule newInstance() {
    return new NetModule();
  }

  private static final class InstanceHolder {
    private static final NetModule_Factory INSTANCE = new NetModule_Factory();
  }
}

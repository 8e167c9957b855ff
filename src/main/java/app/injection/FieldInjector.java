/*
 * Assigns a PackageAppRepository straight into a PackageChangeReceiver's field, with no null check
 * or copying.
 */
package app.injection;

import com.daltanor.cortex.repositories.PackageAppRepository;

public final class FieldInjector {
  public static void injectPackageAppRepository(PackageChangeReceiver receiver, PackageAppRepository packageAppRepository) {
    receiver.packageAppRepository = packageAppRepository;
  }
}

package app.injection;

import achievement.GameAppSyncManager;

public final class FieldInjector {
  public static void injectPackageAppRepository(PackageChangeReceiver receiver, GameAppSyncManager packageAppRepository) {
    // Direct field write, so the receiver's field must stay package-visible.
    receiver.packageAppRepository = packageAppRepository;
  }
}

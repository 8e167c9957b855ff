/*
 * Assembles SocialSharingRepository objects for a Dagger graph from seven providers. get() pulls
 * one value from each and hands them to newInstance(), which passes them unchanged, in the same
 * order, to the SocialSharingRepository constructor. The factory holds no other state.
 */
package achievement;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;

import ads.CortexUserManager;
import ads.ErrorMessageMapper;

import app.config3.ImageUploadRepository;
import com.daltanor.cortex.sources.RemoteConfigSource;
import app.di.factory.UserPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NotificationFactory implements Factory<SocialSharingRepository> {
  private final Provider<CortexApplication> applicationProvider;

  /**
   * settingsProvider yields the CortexUserManager from the ads package, the same type ShareFactory
   * and PushMessageRepositoryFactory use, not the managers-package type in CareerFactory.
   */
  private final Provider<CortexUserManager> settingsProvider;

  private final Provider<UserPreferences> accountProvider;

  /**
   * Further mismatches between names and types: cacheProvider yields ErrorMessageMapper,
   * storageProvider RemoteConfigSource and clientProvider ImageUploadRepository.
   */
  private final Provider<ErrorMessageMapper> cacheProvider;

  private final Provider<RemoteConfigSource> storageProvider;

  private final Provider<ImageUploadRepository> clientProvider;

  private final Provider<Gson> gsonProvider;

  public NotificationFactory(Provider<CortexApplication> applicationProvider,
                             Provider<CortexUserManager> settingsProvider,
                             Provider<UserPreferences> accountProvider,
                             Provider<ErrorMessageMapper> cacheProvider,
                             Provider<RemoteConfigSource> storageProvider,
                             Provider<ImageUploadRepository> clientProvider,
                             Provider<Gson> gsonProvider) {
    // The constructor only stores providers; no dependency is created until get().
    this.applicationProvider = applicationProvider;
    this.settingsProvider = settingsProvider;
    this.accountProvider = accountProvider;
    this.cacheProvider = cacheProvider;
    this.storageProvider = storageProvider;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  public static NotificationFactory create(
      Provider<CortexApplication> applicationProvider,
      Provider<CortexUserManager> settingsProvider,
      Provider<UserPreferences> accountProvider,
      Provider<ErrorMessageMapper> cacheProvider,
      Provider<RemoteConfigSource> storageProvider,
      Provider<ImageUploadRepository> clientProvider, Provider<Gson> gsonProvider) {
    return new NotificationFactory(applicationProvider, settingsProvider, accountProvider, cacheProvider, storageProvider, clientProvider, gsonProvider);
  }

  /**
   * The seven parameter types are distinct, so the compiler rejects a misordered call. Match by
   * type, since names such as profileService for the RemoteConfigSource and cache for the
   * ErrorMessageMapper follow neither the fields nor the types.
   */
  public static SocialSharingRepository newInstance(CortexApplication context,
                                                    CortexUserManager userSettings,
                                                    UserPreferences accountService,
                                                    ErrorMessageMapper cache,
                                                    RemoteConfigSource profileService,
                                                    ImageUploadRepository imageService, Gson gson) {
    return new SocialSharingRepository(context, userSettings, accountService, cache, profileService, imageService, gson);
  }

  @Override public SocialSharingRepository get() {
    // Every call queries all seven providers and builds a new repository.
    return newInstance(applicationProvider.get(), settingsProvider.get(), accountProvider.get(), cacheProvider.get(), storageProvider.get(), clientProvider.get(), gsonProvider.get());
  }
}

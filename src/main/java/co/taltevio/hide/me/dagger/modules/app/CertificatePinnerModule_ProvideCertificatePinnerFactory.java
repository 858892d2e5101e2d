/*
 * Supplies a CertificatePinner for the base endpoint. Each get calls provideCertificatePinner,
 * which reads DataUtil.getBaseIp and builds a fresh pinner from the current shared pin list, so
 * pins added later appear in pinners obtained afterwards.
 */
package co.taltevio.hide.me.dagger.modules.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.CertificatePinner;

public final class CertificatePinnerModule_ProvideCertificatePinnerFactory
    implements Factory<CertificatePinner> {
  public final CertificatePinnerModule module;

  public CertificatePinnerModule_ProvideCertificatePinnerFactory(CertificatePinnerModule module) {
    this.module = module;
  }

  @Override
  public CertificatePinner get() {
    return Preconditions.checkNotNull(
        module.provideCertificatePinner(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CertificatePinner> create(CertificatePinnerModule module) {
    return new CertificatePinnerModule_ProvideCertificatePinnerFactory(module);
  }
}

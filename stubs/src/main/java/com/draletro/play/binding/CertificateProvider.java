// Stand-in for the streaming client's store of the paired host's certificate; the host stand-in uses
// none, so it is null until one is set.
package com.draletro.play.binding;

import java.security.cert.X509Certificate;

public class CertificateProvider {
    private static X509Certificate certificate;

    public static X509Certificate getCertificate() {
        return certificate;
    }

    public static void setCertificate(X509Certificate serverCertificate) {
        certificate = serverCertificate;
    }
}

// Stand-in for the streaming client's store of the paired host's certificate; the host stand-in uses
// none, so there is no certificate.
package com.draletro.play.binding;

import java.security.cert.X509Certificate;

public class CertificateProvider {
    private static X509Certificate certificate;

    public static X509Certificate getCertificate() {
        return certificate;
    }
}

package com.renmevex.decodecertutils.utils;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * Pulls fields out of the text of the certificate's toString(), so results depend on the
 * provider's text layout. Any missing marker throws, and null is returned.
 */
public class DecodeCERTUtil {


    /**
     * Shared static fields that every parse call overwrites.
     */
    private static String serial;//证书序列号

    private static String issuer;//证书发放机构

    private static String email;//邮箱

    /**
     * 解析签名文件
     */
    public static SignInfo parseSignature(byte[] signature) {

        try {

            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
            String certStr = cert.toString();


            //Modulus
            String Modulus = certStr.split("Modulus:")[1];
            // Keeps the text between "Modulus:" and "Exponent" with all spaces and newlines
            // removed, e.g. "ab cd\n ef" becomes "abcdef".
            Modulus = Modulus.split("Exponent")[0];
            Modulus = Modulus.trim();
            Modulus = Modulus.replace('\n', ' ');
            Modulus = Modulus.replace(" ", "");

            //hashID
            String hashID = certStr.split("Encryption")[3];
            // Takes the fourth piece after splitting on "Encryption", so the text needs at least
            // three occurrences of that word.
            hashID = hashID.trim();
            hashID = hashID.replace("\n", " ");
            hashID = hashID.replace(" ", "");


            Date expireDate = cert.getNotAfter();
            Date startingDate = cert.getNotBefore();
            serial = certStr.split("Serial Number:")[1];
            serial = serial.split("Signature")[0];
            // For a serial printed with "0x", the text after the prefix is cut to its trimmed
            // length minus one and passed to NumberFormat.baseFormat. Otherwise it is kept trimmed
            // as printed.
            if (serial.contains("0x")) {
                serial = serial.split("0x")[1];
                int len = serial.trim().length() - 1;
                serial = serial.substring(0, len);
                serial = NumberFormat.baseFormat(serial);
            } else {
                serial = serial.trim();
            }

            // The email is null when the certificate text has no emailAddress= field.
            if (cert.toString().contains("emailAddress=")) {
                email = certStr.split("emailAddress=")[1].split("Validity")[0].trim();//邮箱
            } else {
                email = null;
            }
            String issuerdn = cert.getIssuerDN() + "";

            // When the DN contains "OID", its first comma-separated component is dropped, e.g.
            // "OID.x=1, CN=A, O=B" becomes "CN=A, O=B".
            if (issuerdn.contains("OID")) {
                String s[] = issuerdn.split(",");
                StringBuilder builder = new StringBuilder();
                //去除 OID.1.2.3.4.5.6.7.7=109,
                for (int i = 1; i < s.length; i++) {
                    if (i != s.length - 1)
                        builder.append(s[i] + ",");
                    else
                        builder.append(s[i]);
                }
                issuer = builder.toString().trim();
            } else {
                issuer = issuerdn;
            }

            SignInfo signInfo = new SignInfo();
            signInfo.setHashId(hashID);
            signInfo.setIssuer(issuer);
            signInfo.setPublicKeyModelus(Modulus);
            signInfo.setSerialNumber(serial);
            signInfo.setSigAlgName(cert.getSigAlgName());//证书算法
            signInfo.setVersion(cert.getVersion() + "");
            signInfo.setExpiringDate(DateUtils.parseTime(expireDate));//过期时间
            signInfo.setStartingDate(DateUtils.parseTime(startingDate));//开始时间
            signInfo.setEmailAddress(email);
            return signInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}

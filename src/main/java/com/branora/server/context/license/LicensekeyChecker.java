/*
 * Decides at startup which license applies and writes it into LicenseProperties. check takes the
 * single ".lic" file from the data directory set in ApplicationArguments. readLicenseFile splits
 * that file into a data section and a signature section, and verifySignature checks the signature
 * against an embedded RSA public key. Only after that check passes are the KEY=value data lines
 * copied into LicenseProperties. A missing, ambiguous, badly signed, incomplete or expired license
 * drops to the FREE edition with 3 users, 300 records and ONPREM mode, and after a successful read
 * LDAP in ConfigProperties is switched off unless the edition is ENTERPRISE.
 */
package com.branora.server.context.license;

import com.branora.common.log.L;
import com.branora.server.context.config.ApplicationArguments;
import com.branora.server.context.config.ConfigProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.codec.binary.Base64;

public class LicensekeyChecker {

    /**
     * Returns true only when the Base64 signature verifies under MD5withRSA and the embedded key,
     * over the bytes of data in the platform default charset. Every failure, including a malformed
     * key or signature, is logged and yields false instead of throwing.
     */
    public static boolean verifySignature(String data, String signature) {


        boolean valid = false;

        // read public key (static value with Base64 encoding)
        String publicKeyBase64 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiXAXqLWv+/yoYs20cp6cHp73eOFT8xwLpkiOZ+q8+R0e8kHEW9FDaJQqgM8ssDkmhwX0VeBj2YXWhKM6DcW6k1U22VsJ76n+0bOLcLNIKR54jEkud6YRHNkcSP9+izSsPJRDZKKhdbemR01w6aNNDn/nrHm6DlxBE+sgCxTbFehnZGXqLzbi3nMG0omBErl85TGia/XQLAbbt6CGUydxg+Lg4hijhT52nPUz8GmjKjDstw3Q6AVmit9xo/c+hnFwFgi9TzOtfNPRJVLQcEZtHvWY+mtP3gnBGpYyRmXj+K8qUc1H11E5Ijo0ZcYLqS/sL1JJ8ZLeqhQPX/aumpAYQwIDAQAB";

        // set up public key
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec pubSpec = new X509EncodedKeySpec(Base64.decodeBase64(publicKeyBase64));
            RSAPublicKey pubKey = (RSAPublicKey) keyFactory.generatePublic(pubSpec);

            // set up signature object
            java.security.Signature sig = java.security.Signature.getInstance("MD5WithRSA");
            sig.initVerify(pubKey);

            // calculate data that need to be checked
            sig.update(data.getBytes());

            // A signature with the wrong length or format raises SignatureException, which is
            // caught here and logged as a format problem rather than by the outer handler.
            try {
                // check if signature matches the calculated data
                valid = sig.verify(Base64.decodeBase64(signature));
            } catch (SignatureException e) {
                L.LOG.warn("Format of signature is not valid", e);
            }

        } catch (Exception e) {
            L.LOG.warn("Error reading license key file", e);
        }
        return valid;
    }

    /**
     * Returns the single entry ending in ".lic" in the data directory. It returns null when the
     * directory cannot be listed, holds none, or holds more than one, and each of these cases is
     * logged.
     */
    private static File getLicensefile() {
        File dir = new File(ApplicationArguments.INSTANCE.getDataPath());
        final class ExtensionFilter implements FilenameFilter {
            private String extension;

            public ExtensionFilter(String extension) {
                this.extension = extension;
            }

            @Override
            public boolean accept(File dir, String name) {
                // Matching is case-sensitive and by suffix only, so "key.LIC" is not picked up.
                return name.endsWith(extension);
            }
        }
        String[] list = dir.list(new ExtensionFilter(".lic"));
        if (list == null) {
            L.LOG.error("Data path cannot be found");
            return null;
        }
        if (list.length == 0) {
            L.LOG.debug("No license file found");
            return null;
        }
        // Two or more candidates are refused outright instead of picking one, so check falls back
        // to FREE.
        if (list.length > 1) {
            L.LOG.warn("Only one license file with the ending \"*.lic\" must be in the installation path. more than one license files found.");
            return null;
        }
        String licensekeyFilename = list[0];
        File file = new File(ApplicationArguments.INSTANCE.getDataPath() + File.separator + licensekeyFilename);
        if (!file.exists()) {
            L.LOG.debug("No license file found");
            return null;
        }
        return file;
    }

    /**
     * Scans the file line by line with two flags. Lines after ">>>Data>>>" are collected with a
     * newline each, lines after ">>>Signature>>>" are joined without separators, and any marker
     * line ends the current section. The data lines are parsed only when the signature over
     * exactly that data text verifies. The method returns false on an I/O error, a bad signature,
     * a bad value or a required property left null.
     */
    private static boolean readLicenseFile(File file) {
        String data = "";
        StringBuilder signature = new StringBuilder();
        boolean dataArea = false;
        boolean signatureArea = false;
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            String line = null;
            while ((line = in.readLine()) != null) {
                // Markers match anywhere in a line, and text outside both sections is ignored.
                if (line.contains(">>>Data>>>")) {
                    dataArea = true;
                    signatureArea = false;
                } else if (line.contains("<<<Data<<<")) {
                    dataArea = false;
                    signatureArea = false;
                } else if (line.contains(">>>Signature>>>")) {
                    dataArea = false;
                    signatureArea = true;
                } else if (line.contains("<<<Signature<<<")) {
                    dataArea = false;
                    signatureArea = false;
                } else {
                    if (dataArea) {
                        // Each data line gets a trailing "\n", and verification runs over exactly
                        // this text. For example, the lines "LID=7" and "MODE=SAAS" are checked as
                        // "LID=7\nMODE=SAAS\n".
                        data += line + "\n";
                    } else if (signatureArea) {
                        // Signature lines are concatenated with no separator, so a Base64
                        // signature may be wrapped over several lines.
                        signature.append(line);
                    }
                }
            }
        } catch (IOException e) {
            L.LOG.warn("io error occured", e);
            return false;
        }
        boolean isSignatureValid = verifySignature(data, signature.toString());
        if (isSignatureValid) {
            L.LOG.debug("License file signature is correct");
            String[] properties = data.split("\n");
            boolean editionFound = false; // if no edition exists, PRO will be used
            for (String property : properties) {
                // The line is split at every "=", and only the first two pieces are used:
                // "NAME=A=B" stores just "A".
                String[] keyValue = property.split("=");
                String key = keyValue[0];
                String value = keyValue[1];
                if (key.equals("LID")) {
                    LicenseProperties.INSTANCE.setLicenseId(value);
                } else if (key.equals("MODE")) {
                    // Only these exact upper-case words are accepted; anything else rejects the
                    // whole license.
                    if (value.equals("ONPREM")) {
                        LicenseProperties.INSTANCE.setMode(LicenseModeEnum.ONPREM);
                    } else if (value.equals("SAAS")) {
                        LicenseProperties.INSTANCE.setMode(LicenseModeEnum.SAAS);
                    } else {
                        L.LOG.error("mode is not valid: " + value);
                        return false;
                    }
                } else if (key.equals("EDITION")) {
                    editionFound = true;
                    // FREE is not accepted here, so a signed file cannot name the free edition.
                    if (value.equals("PRO")) {
                        LicenseProperties.INSTANCE.setEdition(LicenseEditionEnum.PRO);
                    } else if (value.equals("ENTERPRISE")) {
                        LicenseProperties.INSTANCE.setEdition(LicenseEditionEnum.ENTERPRISE);
                    } else {
                        L.LOG.error("edition is not valid: " + value);
                        return false;
                    }
                } else if (key.equals("USERS")) {
                    try {
                        // parseInt rejects blanks, decimals and values outside the int range, and
                        // each of these fails the license.
                        Integer users = Integer.parseInt(value);
                        LicenseProperties.INSTANCE.setUsers(users);
                    } catch (NumberFormatException e) {
                        L.LOG.error("users property must be a number: " + value);
                        return false;
                    }
                } else if (key.equals("RECORDS")) {
                    try {
                        Integer records = Integer.parseInt(value);
                        LicenseProperties.INSTANCE.setRecords(records);
                    } catch (NumberFormatException e) {
                        L.LOG.error("records property must be a number: " + value);
                        return false;
                    }
                } else if (key.equals("VALID")) {
                    if (value.equals("unlimited")) {
                        LicenseProperties.INSTANCE.setValidUntil(null);
                    } else {
                        // Dates use yyyy-MM-dd at midnight in the default time zone.
                        // SimpleDateFormat is lenient by default, so an out-of-range month or day
                        // rolls into a later date instead of failing.
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date date = dateFormat.parse(value);
                            LicenseProperties.INSTANCE.setValidUntil(date);
                        } catch (ParseException e) {
                            L.LOG.error("valid date cannot be parsed", e);
                            return false;
                        }
                    }
                } else if (key.equals("ISSUED")) {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date = dateFormat.parse(value);
                        LicenseProperties.INSTANCE.setIssued(date);
                    } catch (ParseException e) {
                        L.LOG.error("issued date cannot be parsed", e);
                        return false;
                    }
                } else if (key.equals("COMPANY")) {
                    LicenseProperties.INSTANCE.setCompany(value);
                } else if (key.equals("NAME")) {
                    LicenseProperties.INSTANCE.setContactPersonName(value);
                } else if (key.equals("EMAIL")) {
                    LicenseProperties.INSTANCE.setContactPersonEmail(value);
                } else if (key.equals("COUNTRY")) {
                    LicenseProperties.INSTANCE.setCountry(value);
                } else if (key.equals("CITY")) {
                    LicenseProperties.INSTANCE.setCity(value);
                } else if (key.equals("POSTALCODE")) {
                    LicenseProperties.INSTANCE.setPostalCode(value);
                } else if (key.equals("STREET")) {
                    LicenseProperties.INSTANCE.setStreet(value);
                }
            }
            // This default is applied only after the loop, so an EDITION line anywhere in the data
            // takes precedence.
            if (!editionFound) {
                // if no edition exists, PRO will be used
                LicenseProperties.INSTANCE.setEdition(LicenseEditionEnum.PRO);
            }
            // The required fields are the license id, mode, edition, users, issue date and every
            // licensee detail; records and the end date may stay at their defaults.
            if (LicenseProperties.INSTANCE.getLicenseId() == null || LicenseProperties.INSTANCE.getMode() == null
                    || LicenseProperties.INSTANCE.getEdition() == null || LicenseProperties.INSTANCE.getUsers() == null
                    || LicenseProperties.INSTANCE.getIssued() == null || LicenseProperties.INSTANCE.getCompany() == null
                    || LicenseProperties.INSTANCE.getContactPersonName() == null
                    || LicenseProperties.INSTANCE.getContactPersonEmail() == null
                    || LicenseProperties.INSTANCE.getCountry() == null || LicenseProperties.INSTANCE.getCity() == null
                    || LicenseProperties.INSTANCE.getPostalCode() == null
                    || LicenseProperties.INSTANCE.getStreet() == null) {
                // A valid signature with missing fields still fails. Fields already written stay
                // in LicenseProperties, and check resets only the edition, users, records and
                // mode.
                return false;
            }
            return true;
        } else {
            L.LOG.warn("License file signature is not correct");
            return false;
        }
    }

    /**
     * Picks the effective license, and relies on ApplicationArguments having set the data path,
     * since getLicensefile builds its directory from it. Each outcome leaves LicenseProperties
     * describing the edition in force.
     */
    public static void check() {
        File licensefile = getLicensefile();

        if (licensefile == null) {
            // This is the free fallback: edition FREE, 3 users, 300 records and ONPREM. The same
            // four values are set on expiry and on a rejected file.
            LicenseProperties.INSTANCE.setEdition(LicenseEditionEnum.FREE);
            LicenseProperties.INSTANCE.setUsers(3);
            LicenseProperties.INSTANCE.setRecords(300);
            LicenseProperties.INSTANCE.setMode(LicenseModeEnum.ONPREM);
            L.LOG.info("No license file found. Running FREE edition.");
        } else {
            if (readLicenseFile(licensefile)) {
                L.LOG.info("License found for up to " + LicenseProperties.INSTANCE.getUsers() + " users and "
                        + LicenseProperties.INSTANCE.getRecords() + " records.");
                Date date = LicenseProperties.INSTANCE.getValidUntil();
                // A null end date means unlimited, so the expiry test and the days-left and
                // licensee log lines are skipped.
                if (date != null) {
                    //valid or invalid?
                    if (date.before(new Date(System.currentTimeMillis()))) {
                        // The end date parses to midnight at its start, so a license counts as
                        // expired from that day onward.
                        L.LOG.warn("License expired. Running FREE edition.");
                        LicenseProperties.INSTANCE.setEdition(LicenseEditionEnum.FREE);
                        LicenseProperties.INSTANCE.setUsers(3);
                        LicenseProperties.INSTANCE.setRecords(300);
                        LicenseProperties.INSTANCE.setMode(LicenseModeEnum.ONPREM);
                    } else {
                        // Days left are rounded down by integer division: 36 hours left gives 1,
                        // and under 24 hours gives 0.
                        long daysLeft = (date.getTime() - System.currentTimeMillis()) / (1000 * 60 * 60 * 24);
                        L.LOG.info("License is valid for another " + daysLeft + " days");
                        L.LOG.info("License edition: " + LicenseProperties.INSTANCE.getEdition());

                        L.LOG.info("Licensee: " + LicenseProperties.INSTANCE.getCompany() + ", " + LicenseProperties.INSTANCE.getCountry()
                                + ", " + LicenseProperties.INSTANCE.getCity() + ", " + LicenseProperties.INSTANCE.getPostalCode() + ", "
                                + LicenseProperties.INSTANCE.getStreet());
                    }
                }

                //ldap requires the ENTERPRISE edition
                if (ConfigProperties.INSTANCE.isLdap() && LicenseProperties.INSTANCE.getEdition() != LicenseEditionEnum.ENTERPRISE) {
                    // An expired license was already set to FREE above, so it also loses LDAP
                    // here.
                    L.LOG.warn("LDAP is disabled, because license edition ENTERPRISE is required!");
                    ConfigProperties.INSTANCE.setLdap(false);
                }
            } else {
                // Any rejection by readLicenseFile ends here. LDAP is left as configured on this
                // path and when no license file exists.
                L.LOG.warn("License file is not correct. Running FREE edition.");
                LicenseProperties.INSTANCE.setEdition(LicenseEditionEnum.FREE);
                LicenseProperties.INSTANCE.setUsers(3);
                LicenseProperties.INSTANCE.setRecords(300);
                LicenseProperties.INSTANCE.setMode(LicenseModeEnum.ONPREM);
            }
        }
    }

}

package com.tallavik.android.core;

/**
 * One licensed app as listed by the license code requests.
 */
public class App {
    public String Id;
    public String Product;
    public String LicenseCode;
    public String Status;

    @Override
    public String toString() {
        return "App [Id=" + Id + ", Product=" + Product + ", LicenseCode=" + LicenseCode + ", Status=" + Status + "]";
    }
}

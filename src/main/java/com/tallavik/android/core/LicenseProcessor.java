/*
 * Runs license get, create and update requests for a user and an app, and returns the app list
 * from a successful response. Each method builds its request and calls Execute. On failure it
 * checks whether the response's token is still valid: if so it throws CopException carrying the
 * response, otherwise InvalidTokenException. The singleton holds no state of its own.
 */
package com.tallavik.android.core;

import com.tallavik.android.core.cop.GetLicenseCodeRequest;
import com.tallavik.android.core.cop.PostLicenseCodeRequest;
import com.tallavik.android.core.cop.PutLicenseCodeRequest;

import java.util.List;

public class LicenseProcessor {

    private static LicenseProcessor instance;

    private LicenseProcessor() {}


    public static synchronized LicenseProcessor getInstance() {
        if (instance == null)
            instance = new LicenseProcessor();
        return instance;
    }




    /**
     * Fetches the license list for appId; failures map to exceptions as the overview describes.
     */
    public List<App> GetLicense(IRazerUser razerUser, String appId) throws CopException, InvalidTokenException, NotLoggedInException {
        GetLicenseCodeRequest request = new GetLicenseCodeRequest(razerUser, appId);
        if (request.Execute()) {
            return request.GetResponse().GetAppList();
        }
        else {
            if (request.GetResponse().IsTokenValid())
                throw new CopException(request.GetResponse());
            else
                throw new InvalidTokenException();
        }
    }

    /**
     * Passes every argument straight to PostLicenseCodeRequest; prices and modes are sent as
     * strings with no checks here.
     */
    public List<App> PostLicense(IRazerUser razerUser, String appId, String product, String appName, String outrightPrice, String preInstalledStatus
    , String isProductionMode, boolean disablePreinstallNotification) throws CopException, InvalidTokenException, NotLoggedInException {
        PostLicenseCodeRequest request = new PostLicenseCodeRequest(razerUser, appId, product, appName, outrightPrice, preInstalledStatus, isProductionMode, disablePreinstallNotification);
        if (request.Execute()) {
            return request.GetResponse().GetAppList();
        }
        else {
            if (request.GetResponse().IsTokenValid())
                throw new CopException(request.GetResponse());
            else
                throw new InvalidTokenException();
        }
    }

    /**
     * Uses the same success and failure handling as GetLicense, with the production-mode flag
     * given as a string.
     */
    public List<App> PutLicense(IRazerUser razerUser, String appId, String is_production_mode) throws CopException, InvalidTokenException, NotLoggedInException {
        PutLicenseCodeRequest request = new PutLicenseCodeRequest(razerUser, appId, is_production_mode);
        if (request.Execute()) {
            return request.GetResponse().GetAppList();
        }
        else {
            if (request.GetResponse().IsTokenValid())
                throw new CopException(request.GetResponse());
            else
                throw new InvalidTokenException();
        }
    }
}

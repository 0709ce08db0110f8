package com.renmevex.sdk.installer;

/**
 * Told how installs and uninstalls run by PackageManagement go.
 */
public interface IPackageCallbackListener {

    void onInstalling(String packageName);

    void onInstallSuccess(String packageName);

    void onInstallFailure(int code, String packageName);

    void onUninstalling(String packageName);

    void onUninstallSucces(String packageName);

    void onUninstallFailure(int code, String packageName);
}

package com.zendarel.sdk.extension.identifier.tv.base.core;

/**
 * A province plug-in: registers its handlers with the controller and releases them.
 */
public interface ProvincePlugin {

    void load(TVIdentifierController controller);

    void destroy();
}

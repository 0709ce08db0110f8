// Stand-in gateway area: the catalogue: each menu tab's modules, subjects, tags. Data: gateway/catalogue.json.
package com.talrario.stub.gateway;

class CatalogueArea extends GatewayArea {

    CatalogueArea(GatewayServer server) {
        super(server, "catalogue");
    }
}

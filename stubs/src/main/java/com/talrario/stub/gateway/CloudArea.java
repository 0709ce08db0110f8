// Stand-in gateway area: cloud play: cloud games, tokens, remaining time. Data: gateway/cloud.json.
package com.talrario.stub.gateway;

class CloudArea extends GatewayArea {

    CloudArea(GatewayServer server) {
        super(server, "cloud");
    }
}

// Stand-in gateway area: the Mine pages: the user's games, updates. Data: gateway/mine.json.
package com.talrario.stub.gateway;

class MineArea extends GatewayArea {

    MineArea(GatewayServer server) {
        super(server, "mine");
    }
}

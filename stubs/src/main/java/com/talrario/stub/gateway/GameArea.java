// Stand-in gateway area: games: detail, search, download, install, collections. Data: gateway/game.json.
package com.talrario.stub.gateway;

class GameArea extends GatewayArea {

    GameArea(GatewayServer server) {
        super(server, "game");
    }
}

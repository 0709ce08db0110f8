// Stand-in gateway area: the start: versions, hotline, menus, ads, the visitor's sign-in, server settings, the exit page. Data: gateway/start.json.
package com.talrario.stub.gateway;

class StartArea extends GatewayArea {

    StartArea(GatewayServer server) {
        super(server, "start");
    }
}

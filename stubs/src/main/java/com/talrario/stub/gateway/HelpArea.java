// Stand-in gateway area: help columns, messages, feedback, the virtual gamepad. Data: gateway/help.json.
package com.talrario.stub.gateway;

class HelpArea extends GatewayArea {

    HelpArea(GatewayServer server) {
        super(server, "help");
    }
}

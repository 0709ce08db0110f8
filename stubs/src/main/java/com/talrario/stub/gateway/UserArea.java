// Stand-in gateway area: users: sign-in by token, QR polling, user info. Data: gateway/user.json.
package com.talrario.stub.gateway;

class UserArea extends GatewayArea {

    UserArea(GatewayServer server) {
        super(server, "user");
    }
}

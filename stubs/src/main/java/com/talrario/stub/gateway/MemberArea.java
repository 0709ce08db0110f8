// Stand-in gateway area: member packages, orders and pay, peripherals, cards. Data: gateway/member.json.
package com.talrario.stub.gateway;

class MemberArea extends GatewayArea {

    MemberArea(GatewayServer server) {
        super(server, "member");
    }
}

// Stand-in gateway area: videos: play records, boutique lists. Data: gateway/video.json.
package com.talrario.stub.gateway;

class VideoArea extends GatewayArea {

    VideoArea(GatewayServer server) {
        super(server, "video");
    }
}

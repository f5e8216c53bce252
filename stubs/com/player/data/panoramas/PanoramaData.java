// Stand-in for the PanoPlayer SDK (com.player.data.panoramas): the scene being shown.
package com.player.data.panoramas;

public class PanoramaData {

    public final Image image = new Image();
}

// Stand-in for the PanoPlayer SDK (com.player.data.panoramas): a scene's image and its initial
// rotation in degrees.
package com.player.data.panoramas;

public class Image {

    public float rz;
}

// Stand-in for the PanoPlayer SDK (com.player.data.panoramas): a hotspot of a scene.
package com.player.data.panoramas;

public class Hotspot {
}

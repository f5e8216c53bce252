// Stand-in for the PanoPlayer SDK (com.player.panoplayer, a vendor SDK with native rendering, not
// served): how a panorama is shown.
package com.player.panoplayer;

public enum ViewMode {
    VIEWMODE_DEF, VIEWMODE_PLANE, VIEWMODEL_LINEFLAT, VIEWMODE_VR_HORIZONTAL, VIEWMODE_VR_VERTICAL
}

// Stand-in for the SenseTime mobile SDK (com.sensetime.stmobile, native by design, not served): the faces
// found in one frame.
package com.sensetime.stmobile.model;

public class STHumanAction {

    public int faceCount;
}

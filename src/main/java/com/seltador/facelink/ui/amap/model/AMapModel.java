/*
 * Empty model for the map screen's contract; the screen reads its data from the Intent.
 */
package com.seltador.facelink.ui.amap.model;

import com.seltador.facelink.ui.amap.contract.AMapContract;

public class AMapModel implements AMapContract.Model {
}

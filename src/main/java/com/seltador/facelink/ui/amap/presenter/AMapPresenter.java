/*
 * Presenter for the map screen that adds nothing beyond the base start hook.
 */
package com.seltador.facelink.ui.amap.presenter;

import com.seltador.facelink.ui.amap.contract.AMapContract;

public class AMapPresenter extends AMapContract.Presenter {


	@Override
	public void onStart() {
		super.onStart();
	}
}

/*
 * Butter Knife binding for AMapActivity: the constructor fills the target's mMapView from the view
 * with id map under source, and unbind empties that field and drops the target.
 */
package com.seltador.facelink.ui.amap.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.seltador.facelink.R;

public class AMapActivity_ViewBinding<T extends AMapActivity> implements Unbinder {
  protected T target;

  public AMapActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws, so each binding unbinds at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMapView = null;

    this.target = null;
  }
}

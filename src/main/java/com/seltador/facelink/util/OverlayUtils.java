/*
 * Places label and face-boundary views on an overlay container by handing the container and
 * coordinates to each view's own addTo. Also scales lengths by display width.
 */
package com.seltador.facelink.util;

import android.view.ViewGroup;

import com.seltador.facelink.InstaMaterialApplication;
import com.seltador.facelink.ui.album.widget.FaceBoundaryView;
import com.seltador.facelink.ui.album.widget.LabelView;
import com.seltador.facelink.ui.album.widget.MyHighlightView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OverlayUtils {
	
	private static final String TAG = OverlayUtils.class.getSimpleName();
	
	private static List<MyHighlightView> highlightViews = new CopyOnWriteArrayList<MyHighlightView>();
	
	public static void addLabel(ViewGroup overlay, LabelView label, int x, int y) {
		addLabelInternal(overlay, label, x, y);
	}
	
	private static void addLabelInternal(ViewGroup overlay, LabelView label, int x, int y) {
		label.addTo(overlay, x, y);
	}
	
	public static void addFaceBoundary(ViewGroup overlay, FaceBoundaryView faceBoundaryView, int x, int y) {
		faceBoundaryView.addTo(overlay, x, y);
	}
	
	/**
	 * Album LabelFaceActivity's name for addLabel and addFaceBoundary: the label's point and the
	 * face box's top-left corner land at (x, y) in the container.
	 */
	public static void addView(ViewGroup overlay, LabelView label, int x, int y) {
		label.addTo(overlay, x, y);
	}
	
	public static void addView(ViewGroup overlay, FaceBoundaryView faceBoundaryView, int x, int y) {
		faceBoundaryView.addTo(overlay, x, y);
	}
	
	/////// 转换长度 ///////
	public static int toScreenPixels(float srcPixels, float displayWidth) {
		
		// Multiplies srcPixels by 1242 divided by the width: with displayWidth 621, srcPixels 100
		// gives 1242 / 621 * 100 = 200.
		float scale = 0;
		// A zero or negative width falls back to the application's screen width, which also keeps
		// the divisor from being zero when that width is positive.
		if (displayWidth <=0) {
			scale = InstaMaterialApplication.instance.getScreenWidth();
		} else {
			scale = displayWidth;
		}
		
		return (int)(1242 / scale * srcPixels);
	}
	
}

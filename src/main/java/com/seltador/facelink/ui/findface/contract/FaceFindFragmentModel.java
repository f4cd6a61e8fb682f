/*
 * Declares an empty class with no fields, methods or explicit supertype.
 */
package com.seltador.facelink.ui.findface.contract;

public class FaceFindFragmentModel {
}

/*
 * Empty abstract class with no members or behavior.
 */
package com.seltador.facelink.ui.album.base;

public abstract class BaseModelABS {
}

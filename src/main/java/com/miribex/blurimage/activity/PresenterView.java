/*
 * Marker type that limits which views a presenter can be attached to.
 */
package com.miribex.blurimage.activity;

public interface PresenterView {

}

package com.garmetro.guideview;

/**
 * Shape of the lit hole around a guide's target. It is read from the target's tag
 * {@code R.id.tag_light_type}.
 */
public enum LightType {
    Rectangle
}

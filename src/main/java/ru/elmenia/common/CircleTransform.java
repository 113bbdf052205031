package ru.elmenia.common;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * Crops a loaded image to a circle (avatars).
 */
public class CircleTransform extends CropCircleTransformation {
}

/*
 * Stand-in for the banner library's page animations (the library is not served by the registry):
 * only Default, which changes the image without an animation.
 */
package com.youth.banner;

public enum Transformer {
    Default
}

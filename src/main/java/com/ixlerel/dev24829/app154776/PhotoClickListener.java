/*
 * Defines one callback that receives the zero-based position of the tapped photo in a gallery
 * index.
 */
package com.ixlerel.dev24829.app154776;

/** Told which photo of a gallery index was tapped. */
public interface PhotoClickListener {
    void onPhotoClick(int index);
}

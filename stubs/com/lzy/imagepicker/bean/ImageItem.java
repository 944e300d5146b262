// Stand-in for lzy ImagePicker (com.lzy.imagepicker), written from this project's callers; not the real library.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** A picked image, handed back in the result extra "extra_result_items" (an ArrayList of these). */
public class ImageItem implements Serializable {
    /** Absolute path of the image file. */
    public String path;
}

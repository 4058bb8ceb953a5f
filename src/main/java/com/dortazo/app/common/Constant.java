package com.dortazo.app.common;

/**
 * App-wide constants.
 */
public class Constant {

    /**
     * Where a share picture comes from; ShareImageView lays the picture out by it.
     */
    public enum ShareSource {
        EXAMINER_COMMENTS
    }
}

package com.dortazo.app;

import com.garmetro.mylibrary.BaseApplication;

/**
 * Test-only application while GarmeTroApplication does not compile yet; it starts nothing.
 */
public class TestApplication extends BaseApplication {

    @Override
    public void init() {
    }

    @Override
    public void release() {
    }
}

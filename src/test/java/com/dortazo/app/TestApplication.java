package com.dortazo.app;

import com.dortazo.app.api.ApiService;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.http.HttpLoader;

/**
 * Test-only application while GarmeTroApplication does not compile yet. It starts only the HTTP
 * loader, as GarmeTroApplication.initHttp does, because the DAO reports its database copies
 * through CommonApi.
 */
public class TestApplication extends BaseApplication {

    @Override
    public void init() {
        new HttpLoader.Builder<ApiService>().setBaseUrl("https://api.example/").build(this, ApiService.class);
    }

    @Override
    public void release() {
    }
}

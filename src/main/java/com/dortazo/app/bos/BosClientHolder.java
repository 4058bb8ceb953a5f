/*
 * Builds one shared BosClient on the first getClient call from the static key and endpoint fields,
 * then returns that same instance. Fields changed after that first call no longer reach the
 * client, but callers read bucketName again on every request.
 */
package com.dortazo.app.bos;

import com.baidubce.auth.DefaultBceCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.garmetro.mylibrary.http.StandInInterceptor;

public class BosClientHolder {
    public static String accessKey = "";
    public static String secretKey = "";
    public static String endpoint = "https://bj.bcebos.com";
    public static String bucketName = "";

    private static BosClient client;

    public static BosClient getClient() {
        if (client != null) {
            return client;
        }
        BosClientConfiguration configuration = new BosClientConfiguration();
        configuration.setCredentials(new DefaultBceCredentials(accessKey, secretKey));
        configuration.setEndpoint(StandInInterceptor.rewrite(endpoint));
        // 1800000 ms is 30 minutes, used for both the connect and the socket timeout.
        configuration.setConnectionTimeoutInMillis(1800000);
        configuration.setSocketTimeoutInMillis(1800000);
        configuration.setMaxConnections(15);
        client = new BosClient(configuration);
        return client;
    }
}

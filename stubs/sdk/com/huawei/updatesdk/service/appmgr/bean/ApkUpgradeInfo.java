// Stand-in for the Huawei update SDK (com.huawei.updatesdk): the update info carried in the result intent.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}

// Stand-in for Huawei HMS tasks (com.huawei.hmf.tasks): the failure callback of an HMS task.
package com.huawei.hmf.tasks;

public interface OnFailureListener {

    void onFailure(Exception exception);
}

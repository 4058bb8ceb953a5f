/*
 * Uploads post images to BOS object storage and later moves or removes them. Each job runs inside
 * an RxJava Observable passed to AsyncUtils.subscribeAndObserve, which reports to the
 * IHttpResponse. uploadImages stores every file with a known type under the tmp/ prefix and emits
 * one ImgsBean per stored image. finalizePostImages takes those beans as JSON, copies each tmp/
 * object to its final key when isEdit is true, and deletes the tmp/ object. Both use
 * BosClientHolder's client and bucket, and both retry one item at a time until five failures in a
 * row.
 */
package com.dortazo.app.media;

import android.graphics.BitmapFactory;

import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.model.ObjectMetadata;
import com.google.gson.reflect.TypeToken;
import com.dortazo.app.api.ApiRequests;
import com.dortazo.app.bos.BosClientHolder;
import com.dortazo.app.module.community.bean.ImgsBean;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.dortazo.app.utils.PathUtils;
import com.dortazo.app.utils.UploadPathUtils;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class CommunityImageUploader {

    /**
     * 上传发帖图片
     */
    public static void uploadImages(
        final String pathName,
        final List<String> filePaths,
        IHttpResponse<List<ImgsBean>> iHttpResponse
    ) {
        Observable<List<ImgsBean>> observable = Observable.create(new Observable.OnSubscribe<List<ImgsBean>>() {
            @Override
            public void call(Subscriber<? super List<ImgsBean>> subscriber) {
                // i indexes the current file and moves forward only after a success or a skipped
                // file. j counts failures in a row and each success resets it. Example: file 0
                // fails twice and then succeeds (j goes 1, 2, then 0), so file 1 starts with five
                // tries again.
                int i = 0;
                int j = 0;
                List<ImgsBean> contentListImgs = new ArrayList<>();
                BosClient client = BosClientHolder.getClient();
                // 最多重试5次
                while (j < 5 && i < filePaths.size()) {
                    String filePath = filePaths.get(i);
                    File file = new File(filePath);
                    String fileType = PathUtils.getFileType(filePath);
                    // PathUtils may find no type for a file. Then i still advances, but nothing is
                    // uploaded and no bean is added, so the emitted list can be shorter than
                    // filePaths.
                    if (!StringUtils.isEmpty(fileType)) {
                        // The object is first stored under tmp/, which is the key
                        // finalizePostImages later copies from and deletes.
                        String ossFileName = "tmp/"
                            + UploadPathUtils.buildUploadPath(pathName, filePath);

                        try {
                            ObjectMetadata objectMetadata = new ObjectMetadata();
                            objectMetadata.setContentType("image/" + fileType);
                            client.putObject(BosClientHolder.bucketName, ossFileName, file, objectMetadata);
                            RLog.d(
                                "putObject destName:"
                                    + ossFileName
                                    + " file:"
                                    + file.getAbsolutePath()
                                    + " file type:"
                                    + fileType
                            );
                        } catch (BceServiceException bceServiceException) {
                            // A service error gets one immediate second attempt through
                            // putImageFallback. If that succeeds, the file is recorded as
                            // uploaded; otherwise the same file is tried again next round.
                            try {
                                putImageFallback(client, file, fileType, ossFileName);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // 不递增i，下一轮重试同一文件
                                j++;
                                continue;
                            }
                            // 可以获取详细错误信息
                            RLog.e(bceServiceException);
                        } catch (BceClientException bceClientException) {
                            RLog.e(bceClientException);
                            // On a client error the fallback upload runs, followed by a 5-second
                            // pause. Whether or not the fallback worked, j increases and the same
                            // file is put again next round. A client error from the fallback skips
                            // the pause.
                            try {
                                // 重试上传
                                putImageFallback(client, file, fileType, ossFileName);

                                Thread.sleep(5 * 1000);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            } catch (BceClientException bceClientE) {

                            }

                            // 不递增i，下一轮重试同一文件
                            j++;
                            RLog.d("send post uploadImages reload " + ossFileName);
                            continue;
                        }
                        // Drops the tmp/ prefix so the bean holds the final key that
                        // finalizePostImages copies to.
                        ossFileName = ossFileName.replace("tmp/", "");
                        RLog.d("send post success " + ossFileName);

                        ImgsBean contentImg = new ImgsBean();
                        contentImg.setN(ossFileName);
                        contentImg.setE(fileType);
                        contentImg.setS(file.length() + "");
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inJustDecodeBounds reads only the image size without allocating pixels.
                        // If the file cannot be decoded, outHeight and outWidth come back as -1.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, options);
                        contentImg.setH(options.outHeight);
                        contentImg.setW(options.outWidth);
                        contentListImgs.add(contentImg);
                        j = 0;
                    }

                    i++;
                }
                // i is short of the list only when five failures in a row stopped the loop. The
                // error names the file that failed, and no partial list is emitted.
                if (i < filePaths.size()) {
                    subscriber.onError(new IllegalStateException("upload failed: " + filePaths.get(i)));
                    return;
                }

                subscriber.onNext(contentListImgs);
                subscriber.onCompleted();
            }
        });
        AsyncUtils.subscribeAndObserve(observable, iHttpResponse);
    }

    /**
     * Repeats the putObject with fresh metadata after calling ensureConfigLoaded. Its exceptions
     * go back to the catch blocks in uploadImages.
     */
    private static void putImageFallback(
        BosClient client,
        File file,
        String fileType,
        String ossFileName) {
        ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.setContentType("image/" + fileType);

        ensureConfigLoaded();

        client.putObject(
            BosClientHolder.bucketName,
            ossFileName,
            file,
            objectMetadata
        );
    }

    private static void ensureConfigLoaded() {

        // Calls ApiRequests.reportBoscopyClick with a callback that ignores every result, so
        // nothing here uses its outcome.
        ApiRequests.reportBoscopyClick(new IHttpResponse() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object stringCommunityTokenResultBean) {

            }
        });
    }

    /**
     * 发帖完成，操作图片
     */
    public static void finalizePostImages(
        final String jsonString,
        boolean isEdit,
        IHttpResponse<String> iHttpResponse
    ) {

        Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // i indexes the image; j counts client errors in a row and is reset after each
                    // image succeeds.
                    int i = 0, j = 0;
                    List<ImgsBean> imgs = JsonUtils.fromJson(jsonString, new TypeToken<ArrayList<ImgsBean>>() {
                    });
                    // With no images there are no storage calls, and the original JSON is emitted
                    // as is.
                    if (imgs == null || imgs.size() == 0) {
                        subscriber.onNext(jsonString);
                        subscriber.onCompleted();
                        return;
                    }

                    BosClient client = BosClientHolder.getClient();
                    // 最多重试5次
                    while (j < 5 && i < imgs.size()) {
                        String ossFileName = imgs.get(i).getN();
                        try {
                            // When isEdit is false the copy is skipped and only the tmp/ object is
                            // deleted.
                            if (isEdit) {
                                // 1.先将tmp目录下的文件复制出来
                                client.copyObject(BosClientHolder.bucketName, "tmp/" + ossFileName, BosClientHolder.bucketName, ossFileName);
                            }
                            // 2.再进行文件删除
                            client.deleteObject(BosClientHolder.bucketName, "tmp/" + ossFileName);
                        } catch (BceServiceException bceServiceException) {
                            // A service error ends the whole job at once with no retry, unlike a
                            // client error.
                            RLog.e(bceServiceException);
                            subscriber.onError(bceServiceException);
                            return;
                        } catch (BceClientException bceClientException) {
                            // 其他异常时 可能是图片文件操作 异常
                            RLog.e(bceClientException);
                            try {
                                // Waits 5 seconds before the next try at the same image. After the
                                // fifth failure in a row the loop exits and the check below
                                // reports it.
                                Thread.sleep(5 * 1000);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            // 不递增i，下一轮重试同一图片
                            j++;
                            RLog.d("后台发帖 文件操作失败，重新执行" + ossFileName);

                            if (j == 5) {
                                RLog.e(bceClientException.getMessage());
                            }
                            continue;

                        }
                        RLog.d("后台发帖 Image操作成功" + ossFileName);
                        j = 0;
                        i++;
                    }
                    // The loop ended early after five client errors in a row; the error names the
                    // image that could not be moved.
                    if (i < imgs.size()) {
                        subscriber.onError(new IllegalStateException("image not moved: " + imgs.get(i).getN()));
                        return;
                    }

                } catch (Exception e) {
                    RLog.e("后台发帖 图片操作图片异常" + e.toString());
                    subscriber.onError(e);
                }
                // On success the emitted value is the input JSON unchanged, not a rebuilt list.
                subscriber.onNext(jsonString);
                subscriber.onCompleted();
            }
        });
        AsyncUtils.subscribeAndObserve(observable, iHttpResponse);
    }
}

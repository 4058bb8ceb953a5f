/*
 * Reads a VipTipBean from bundled JSON and either picks one random tip or gathers image addresses.
 * pickRandomVipTip offers only the categories whose matching AppUtils3 check fails, picks one at
 * random, then one item whose cx list contains the car type, and copies the category scheme onto
 * it. loadVipTipImages flattens the imgs lists of all five categories through collectTipImages.
 * Both methods swallow exceptions: the picker returns null and the loader returns what it
 * collected before the failure.
 */
package com.dortazo.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dortazo.app.R;
import com.dortazo.app.bean.VipTipBean;
import com.garmetro.mylibrary.file.FileHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 公共 VIP 弹窗静态工具：加载内置 JSON (viptips.json) 并按权限随机取一条提示文案。
 */
public class VipTipUtils {

    /**
     * 按当前用户权限随机选一条 VIP 提示文案，命中车型列表才采用；无可用数据返回 null。
     */
    public static VipTipBean.TipItem pickRandomVipTip(Context context, String carType) {
        List<VipTipBean.TipData> tipDatas = new ArrayList<>();
        try {
            String json = FileHelper.readRawByName(context, R.raw.viptips, "utf-8");
            if (!TextUtils.isEmpty(json)) {
                VipTipBean vipTipBean = new Gson().fromJson(json, VipTipBean.class);
                if (vipTipBean == null) return null;
                // Each failed check adds one category, with stzj tied to hasZtxxPermission; a
                // category absent from the JSON is added as null and, if picked, ends in the final
                // null return.
                if (!AppUtils3.hasVip500Permission())
                    tipDatas.add(vipTipBean.jjtk);
                if (!AppUtils3.hasDtjqPermission())
                    tipDatas.add(vipTipBean.dtjq);
                if (!AppUtils3.hasZtxxPermission())
                    tipDatas.add(vipTipBean.stzj);
                if (!AppUtils3.isJkxtAllowed())
                    tipDatas.add(vipTipBean.jkxt);
                if (!AppUtils3.isKqmjAllowed())
                    tipDatas.add(vipTipBean.kqmj);
                if (tipDatas.size() == 0)
                    return null;
                // The category is chosen before filtering by car type, so a picked category with
                // no matching item returns null even when another category would match.
                Random r = new Random();
                VipTipBean.TipData tipData = tipDatas.get(r.nextInt(tipDatas.size()));
                if (tipData != null && tipData.data != null) {
                    List<VipTipBean.TipItem> newTips = new ArrayList<>();
                    for (VipTipBean.TipItem it : tipData.data) {
                        // Items are kept only when their cx list contains the requested car
                        // type. A null cx throws and ends in the outer catch.
                        if (it.cx.contains(carType))
                            newTips.add(it);
                    }
                    if (newTips.size() == 0) {
                        return null;
                    }
                    Random r2 = new Random();
                    VipTipBean.TipItem last = newTips.get(r2.nextInt(newTips.size()));
                    try {
                        // The category scheme overwrites any scheme the chosen item already had.
                        last.scheme = tipData.scheme;
                    } catch (Exception e) {
                    }
                    return last;
                }
            }
        } catch (Exception ex) {
            return null;
        }
        return null;
    }

    /**
     * 从指定 raw 资源收集所有提示文案中引用的图片地址列表。
     */
    public static List<String> loadVipTipImages(Context context, int rawId) {
        List<String> tipImages = new ArrayList<String>();
        try {
            String json = FileHelper.readRawByName(context, rawId, "utf-8");
            if (!TextUtils.isEmpty(json)) {
                VipTipBean vipTipBean = new Gson().fromJson(json, VipTipBean.class);
                if (vipTipBean != null) {
                    // Results come in the order jjtk, jkxt, stzj, dtjq, kqmj, each skipped when it
                    // or its data list is null.
                    if ((vipTipBean.jjtk != null) && (vipTipBean.jjtk.data != null))
                        tipImages.addAll(collectTipImages(vipTipBean.jjtk.data));
                    if ((vipTipBean.jkxt != null) && (vipTipBean.jkxt.data != null))
                        tipImages.addAll(collectTipImages(vipTipBean.jkxt.data));
                    if ((vipTipBean.stzj != null) && (vipTipBean.stzj.data != null))
                        tipImages.addAll(collectTipImages(vipTipBean.stzj.data));
                    if ((vipTipBean.dtjq != null) && (vipTipBean.dtjq.data != null))
                        tipImages.addAll(collectTipImages(vipTipBean.dtjq.data));
                    if ((vipTipBean.kqmj != null) && (vipTipBean.kqmj.data != null))
                        tipImages.addAll(collectTipImages(vipTipBean.kqmj.data));
                }
            }
        } catch (Exception e) {
        }
        return tipImages;
    }

    public static ArrayList<String> collectTipImages(List<VipTipBean.TipItem> tipArr) {
        ArrayList<String> results = new ArrayList<>();
        if (tipArr != null) {
            try {
                for (int i = 0; i < tipArr.size(); i++)
                    results.addAll(tipArr.get(i).imgs);
            } catch (Exception e) {
            }
        }
        return results;
    }
}

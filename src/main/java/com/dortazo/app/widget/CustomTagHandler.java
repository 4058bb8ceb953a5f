/*
 * Html.TagHandler that makes Html.fromHtml output honor color, size and style attributes on span
 * tags, and turns images into clickable spans that open a full-image viewer. Because the callback
 * receives no attributes, processAttributes reads them by reflection from the XMLReader's current
 * element into the shared attributes map. startSpan saves that map and the output length on
 * stacks, and endSpan pops them so nested spans pair with their own attributes. Image sources are
 * collected in order into strings, and each clickable image keeps its index for the viewer.
 */
package com.dortazo.app.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;

import com.dortazo.app.slide.SlideImageMiniActivity;
import com.dortazo.app.utils.ThreadUtils;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.utils.ScreenUtils;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.XMLReader;

public class CustomTagHandler implements Html.TagHandler {
    private final String TAG = "CustomTagHandler";
    private Context mContext;
    /**
     * Image URLs in the order their images were handled; each ClickableImage stores its index into
     * this list, and a click passes the whole list.
     */
    private ArrayList<String> strings;
    /**
     * Colors restored when a color value cannot be parsed. This is null with the one-argument
     * constructor, and a fixed dark gray is used instead.
     */
    private ColorStateList mOriginColors;//textview颜色列表

    public CustomTagHandler(Context context) {
        mContext = context;
        strings = new ArrayList<>();
    }

    public CustomTagHandler(Context context, ColorStateList originColors) {
        mContext = context;
        mOriginColors = originColors;
        strings = new ArrayList<>();
    }

    /**
     * Range of the span being closed; endSpan overwrites both values.
     */
    private int startIndex = 0;  // span开始的下标
    private int stopIndex = 0;   // span结束的下标
    /**
     * Parallel stacks: each opening span pushes its start offset and a copy of its attributes, and
     * the matching close pops both, so nested spans get their own values.
     */
    private final ArrayDeque<Integer> startIndexes = new ArrayDeque<>();
    private final ArrayDeque<HashMap<String, String>> spanAttributes = new ArrayDeque<>();
    @Override
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {
        // This runs for every tag, opening or closing. Attributes accumulate in the shared map and
        // are saved and cleared at each opening span, and cleared after a closing span.
        processAttributes(xmlReader);
        // Tag names compare case-insensitively, so SPAN and span are handled alike.
        if (tag.equalsIgnoreCase("span")) {
            if (opening) {
                // 开始标签
                startSpan(tag, output, xmlReader);
            } else {
                // 结束标签
                endSpan(tag, output, xmlReader);
                // 清空标签，以便可以解析下一段代码
                attributes.clear();
            }
        }

        // Expects the last character of output to carry an ImageSpan. Its source is rewritten to
        // an asset path, and a clickable span is added over the same character.
        if("img".equals(tag.toLowerCase(Locale.getDefault()))){
            //获取文本长度
            int len = output.length();
            //获取最后一个字符上的图片
            ImageSpan[] images = output.getSpans(len-1, len, ImageSpan.class);
            //获取最后一个字符的url
            String imgUrl = images[0].getSource();
            // Sources with one of the three prefixes are mapped into images/exam/ in assets, e.g.
            // kmy/a.png becomes images/exam/a.png, or images/exam/a.webp when the first name is
            // not an asset.
            if (imgUrl.startsWith("kmy/") || imgUrl.startsWith("kms/") || imgUrl.startsWith("zgz/")){
                imgUrl = "images/" + imgUrl.replace("kmy/","exam/")
                        .replace("kms/","exam/")
                        .replace("zgz/","exam/");
                if (!FileHelper.isAssetsFileExists(mContext, imgUrl)){
                    imgUrl = imgUrl.replace(".jpg", ".webp").replace(".png", ".webp");
                }
            }
            String url = "file://android_asset/" + imgUrl;
            strings.add(url);
            // The new URL's index becomes the position the viewer opens at.
            clickPos = strings.size() - 1;
            output.setSpan(new ClickableImage(mContext, clickPos), len - 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    /**
     * A click opens SlideImageMiniActivity with every collected URL and this image's index, so the
     * viewer can page through all the images in the text.
     */
    private class ClickableImage extends ClickableSpan {
        private Context context;
        private int position;

        public ClickableImage(Context context, int position) {
            this.context = context;
            this.position = position;
        }

        @Override
        public void onClick(View widget) {
            // The array is built when the task runs, from the list as it is at that moment.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    //跳转到查看大图页面
                    String[] presentImageUrls = new String[strings.size()];
                    for(int i = 0; i < strings.size(); i++) {
                        presentImageUrls[i] = strings.get(i);
                    }
                    Intent intent = new Intent(context, SlideImageMiniActivity.class);
                    intent.putExtra("image_urls", presentImageUrls);
                    intent.putExtra("image_index", position);
                    context.startActivity(intent);
                }
            });
        }
    }
    /**
     * Index of the most recently added image URL.
     */
    private int clickPos = 0;

    public void startSpan(String tag, Editable output,
                          XMLReader xmlReader) {
        // Start is the current output length, since the span's text has not been appended yet.
        startIndex = output.length();
        startIndexes.push(startIndex);
        // A copy is pushed because the shared map is cleared right after and refilled by later
        // tags.
        spanAttributes.push(new HashMap<String, String>(attributes));
        attributes.clear();
    }

    final HashMap<String, String> attributes = new HashMap<String, String>();
    public void endSpan(String tag, Editable output, XMLReader xmlReader) {
        // Text appended since the matching open tag ends here.
        stopIndex = output.length();
        // With an unmatched close the stacks are empty, so the last startIndex and the current map
        // are used.
        if (!startIndexes.isEmpty()) {
            startIndex = startIndexes.pop();
            attributes.clear();
            attributes.putAll(spanAttributes.pop());
        }

        String fontColor = attributes.get("color");
        String fontSize = attributes.get("size");
        String style = attributes.get("style");
        if(!TextUtils.isEmpty(style)) {
            analysisStyle(startIndex, stopIndex, output, style);
        }
        if (!TextUtils.isEmpty(fontSize)) {
            // Strips a px suffix, e.g. 14px becomes 14. A decimal such as 14.5 later fails
            // parseInt, and no size span is set.
            fontSize = fontSize.split("px")[0];
        }
        if(!TextUtils.isEmpty(fontColor)) {
            // @name looks up an android framework color resource by name; an unknown name yields
            // id 0, and no span is set.
            if (fontColor.startsWith("@")) {
                Resources res = Resources.getSystem();
                String name = fontColor.substring(1);
                int colorRes = res.getIdentifier(name, "color", "android");
                if (colorRes != 0) {
                    output.setSpan(new ForegroundColorSpan(res.getColor(colorRes)), startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // Color.parseColor throws on formats it does not know, and the range then gets the
                // original colors instead.
                try {
                    output.setSpan(new ForegroundColorSpan(Color.parseColor(fontColor)), startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }catch (Exception ex){
                    ex.printStackTrace();
                    reductionFontColor(startIndex, stopIndex, output);
                }
            }
        }
        // 16 is a raw pixel size kept only when mContext is null; otherwise the parsed value is
        // converted from sp.
        int size = 16;
        if (!TextUtils.isEmpty(fontSize)) {
            try {
                if(mContext != null) {
                    size = ScreenUtils.sp2px(mContext,Integer.parseInt(fontSize));
                }
                output.setSpan(new AbsoluteSizeSpan(size), startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 还原原来的默认颜色
     */
    private void reductionFontColor(int start, int end, Editable output){
        //还原字体颜色
        if(mOriginColors != null) {
            output.setSpan(new TextAppearanceSpan(null,0,0,mOriginColors,null),start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            output.setSpan(new ForegroundColorSpan(0xff2b2b2b),start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void processAttributes(final XMLReader xmlReader) {
        try {
            // The fields theNewElement, theAtts, data and length are read by reflection from the
            // element being opened. Any failure is ignored, and the map stays as it was.
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field atts = element.getClass().getDeclaredField("theAtts");
            atts.setAccessible(true);
            Object attsElement = atts.get(element);
            Field dataField = attsElement.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[])dataField.get(attsElement);
            Field lengthField = attsElement.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer) lengthField.get(attsElement);

            // Entries are added without clearing the map, so a name given in several tags keeps
            // the latest value.
            for (int i = 0; i < len; i++) {
                // 每个属性在data中占5项，第2项为名称，第5项为值
                attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 分析style里的内容
     */
    private void analysisStyle(int start, int stop, Editable output, String style) {
        //分析style内容
        Log.e(TAG,"style："+style);
        // Declarations are split on ; and each one on :, e.g. color:#f00; font-size:14px gives
        // color=#f00 and font-size=14px. A piece without exactly one colon, such as an empty
        // trailing one, is skipped.
        String[] attrs = style.split(";");
        Map<String, String> attrMap = new HashMap<>();
        if(attrs != null) {
            for (String attr:attrs) {
                //分析参数
                String[] attrTexts = attr.split(":");
                if(attrTexts == null || attrTexts.length != 2){
                    continue;
                }
                //获取参数名称和参数值，去掉首尾空格
                attrMap.put(attrTexts[0].trim(),attrTexts[1].trim());
            }
        }
        Log.e(TAG,"attrMap："+attrMap.toString());
        //根据参数名称分别获取参数值
        //字体颜色
        String color = attrMap.get("color");
        //字体大小
        String fontSize = attrMap.get("font-size");
        // The style values follow the same px stripping, color lookup and size rules as endSpan.
        if (!TextUtils.isEmpty(fontSize)) {
            fontSize = fontSize.split("px")[0];
        }
        if(!TextUtils.isEmpty(color)) {
            if (color.startsWith("@")) {
                Resources res = Resources.getSystem();
                String name = color.substring(1);
                int colorRes = res.getIdentifier(name, "color", "android");
                if (colorRes != 0) {
                    output.setSpan(new ForegroundColorSpan(res.getColor(colorRes)), start, stop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                try {
                    output.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, stop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }catch (Exception ex){
                    ex.printStackTrace();
                    reductionFontColor(start, stop, output);
                }
            }
        }
        //文字大小 处理逻辑
        int size = 16;
        if (!TextUtils.isEmpty(fontSize)) {
            try {
                if(mContext != null) {
                    size = ScreenUtils.sp2px(mContext,Integer.parseInt(fontSize));
                }
                output.setSpan(new AbsoluteSizeSpan(size), start, stop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
    }
}

/*
 * Shows one level of a menu that arrives as a JSON array string in the launching Intent
 * ("_json_string"), with the screen title taken from "_title". initData turns each array element
 * into a GeneralListItem and hands that same list to GeneralItemAdapter, which draws a title and
 * an optional subtitle per row. Tapping a leaf row opens LinkWebActivity with the row's label and
 * link. Tapping a non-leaf row starts another instance of this activity with the row's "itemlist"
 * text as its JSON, so deeper levels stack up as separate activities.
 */
package com.dortazo.app.module.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.utils.DeviceUtils;
import com.dortazo.app.web.LinkWebActivity;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeneralItemListActivity extends BaseActivity {

    /**
     * One parsed menu row. Every field has a default (empty strings, leaf true), so an element
     * without a key gives an empty title, no subtitle, or a row that opens a web page.
     */
    private class GeneralListItem {


        private String label = "";
        private String link = "";
        private String desc = "";//说明
        private boolean leaf = true;
        private String itemList = "";

        public void setLeaf(boolean leaf) {
            this.leaf = leaf;
        }

        public String getItemList() {
            return itemList;
        }

        public String getLabel() {
            return label;
        }

        public String getLink() {
            return link;
        }

        public boolean isLeaf() {
            return leaf;
        }

        public String getDesc() {
            return desc;
        }

        public void setItemList(String itemList) {
            this.itemList = itemList;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setTarget(String target) {

        }
    }

    /**
     * Holds the two TextViews of an inflated row, so findViewById runs only when a row is first
     * inflated and not each time it is rebound.
     */
    public static class ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
    }

    public class GeneralItemAdapter extends BaseAdapter {

        /**
         * Starts as an empty list, so getCount returns 0 until setItems is called.
         */
        private List<GeneralListItem> items = new ArrayList<>();
        private LayoutInflater inflater;

        /**
         * Stores the caller's list itself. initData passes the activity's items field, so a click
         * position indexes the same list the rows were drawn from.
         */
        public void setItems(List<GeneralListItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder _hold;
            // A recycled row already carries its ViewHolder as its tag, so only a brand-new row is
            // inflated and searched for its views.
            if (convertView == null) {
                _hold = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_text_listview, null);
                _hold.titleView = convertView.findViewById(com.dortazo.app.R.id.title);
                _hold.subtitleView = convertView.findViewById(com.dortazo.app.R.id.subtitle);
                convertView.setTag(_hold);
            } else {
                _hold = (ViewHolder) convertView.getTag();
            }
            GeneralListItem _i = items.get(position);
            String _label = _i.getLabel();
            _hold.titleView.setText(_i.getLabel());
            // The else branch sets VISIBLE again because a recycled row may have been hidden for
            // an earlier item that had no desc.
            if (StringUtils.isEmpty(_i.getDesc())) {
                _hold.subtitleView.setVisibility(View.GONE);
            } else {
                _hold.subtitleView.setText(_i.getDesc());
                _hold.subtitleView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * The inflater comes from the context given here; initData passes the application context.
         */
        private GeneralItemAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }
    }

    private ListView listView;

    private GeneralItemAdapter adapter = null;

    private String json = "";
    private String title = "";

    /**
     * Filled by initData and read by the item click listener, which relies on it matching the
     * adapter's rows.
     */
    private List<GeneralListItem> items;

    protected void fitSystemWindows() {
        // in mode 3 the content view has to make room for the system bars itself
        int _flag = DeviceUtils.getStatusBarStyle(this);
        if (_flag == 3) {
            // Takes the first child of the window's content frame, which exists only after
            // setContentView, so onCreate calls this after the layout is set.
            ViewGroup contentView = getWindow().findViewById(android.R.id.content);
            View view = contentView.getChildAt(0);
            if (view != null)
                view.setFitsSystemWindows(true);
        }
    }

    @Override
    protected void initBaseData() {
        // With no extras, json and title keep their "" defaults. With extras but a missing key,
        // Bundle.getString returns null.
        Bundle _args = getIntent().getExtras();
        if (_args != null) {
            json = _args.getString("_json_string");
            title = _args.getString("_title");
        }
    }

    @Override
    protected void initData() {
        mTitleTv.setText(title);
        items = new ArrayList<>();

        // For example,
        // [{"label":"Help","leaf":false,"itemlist":"[...]"},{"label":"About","link":"..."}] gives
        // two rows: Help opens a child list, and About has no leaf key, so it stays a leaf and
        // opens its link.
        try {
            JSONArray _json_array = new JSONArray(json);
            for (int ii = 0; ii < _json_array.length(); ii++) {
                JSONObject _json_obj = _json_array.getJSONObject(ii);
                GeneralListItem global_item = new GeneralListItem();
                if (_json_obj.has("label")) {
                    global_item.setLabel(_json_obj.getString("label"));
                }
                if (_json_obj.has("link")) {
                    global_item.setLink(_json_obj.getString("link"));
                }
                if (_json_obj.has("leaf")) {
                    global_item.setLeaf(_json_obj.getBoolean("leaf"));
                }
                if (_json_obj.has("target")) {
                    global_item.setTarget(_json_obj.getString("target"));
                }
                if (_json_obj.has("itemlist")) {
                    // If "itemlist" holds a nested JSON array rather than a string, org.json's
                    // getString returns that array's JSON text, which the child activity parses
                    // again.
                    global_item.setItemList(_json_obj.getString("itemlist"));
                }
                if (_json_obj.has("desc")) {
                    global_item.setDesc(_json_obj.getString("desc"));
                }
                items.add(global_item);
            }
        } catch (Exception _e) {
            _e.printStackTrace();
        }

        adapter = new GeneralItemAdapter(getApplicationContext());
        adapter.setItems(items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        // Assigns the title and back views declared in BaseActivity. setListeners and initData use
        // them, so this must run first.
        mTitleTv = findViewById(R.id.status_bar_title_tv);
        mLeftIv = findViewById(R.id.status_bar_left_iv);
        listView = findViewById(R.id.simple_list_view);
    }

    @Override
    public void onClick(View v) {
        int _id = v.getId();
        if (_id == R.id.status_bar_left_iv) {
            animFinish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must exist before initViews looks up views, and the views
        // must exist before listeners are set and data is bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_simple_listview);
        initViews();
        fitSystemWindows();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > items.size())
                    return;
                GeneralListItem item = items.get(position);
                // Leaf rows open a web page; other rows open a nested level of this same activity.
                if (item.isLeaf()) {
                    Intent intent = new Intent(GeneralItemListActivity.this, LinkWebActivity.class);
                    intent.putExtra("_TITLE", item.getLabel());
                    intent.putExtra("_URL", item.getLink());
                    startAnimActivity(intent);

                } else {
                    Intent _i = new Intent(GeneralItemListActivity.this, GeneralItemListActivity.class);
                    // The child receives the same two extra keys that initBaseData reads, which is
                    // what makes the nesting work to any depth.
                    _i.putExtra("_json_string", item.getItemList());
                    _i.putExtra("_title", item.getLabel());
                    startActivity(_i);
                    overridePendingTransition(R.anim.in_anim, R.anim.out_anim);
                }
            }
        });
    }
}

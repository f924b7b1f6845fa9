/*
 * Lets the user pick a model for one device, function and brand type, or type a free name, and
 * hands the choice to a ModelsDialogCoallBack. The constructor builds the view and wires three
 * inputs: the OK button, the search box and the list. showDialog starts a server request and shows
 * the dialog at once, and when the reply arrives the full list is kept in mDatalist. The list view
 * is filled only from the text watcher, which copies the entries of mDatalist whose name contains
 * the typed text into the adapter, so rows appear only after typing.
 */
package com.rentalix.terminal.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.Convert;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.StringUtils;
import com.cysario.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 型号
 */
public class ModelsDialog {
    private Context mContext;
    private Dialog mDialog;
    private ListView mListView;
    /**
     * These three types are sent unchanged as the query of every model request made by loadData.
     */
    private int mDeviceType;
    private int mFunctionType;
    private int mBrandType;
    private ModelsDialogCoallBack mCoallBack;
    private ModelsAdapter mAdapter;
    private Button models_ok_btn;
    private EditText models_edit;
    /**
     * Full model list from the last successful reply; null until one arrives, and replaced on each
     * reload.
     */
    private ArrayList<HashMap<String, Object>> mDatalist;

    public ModelsDialog(Context context, int deviceType, int functiontype, int brandType) {
        mContext = context;
        mDeviceType = deviceType;
        mFunctionType = functiontype;
        mBrandType = brandType;
        mDialog = new Dialog(mContext, R.style.drop_down_box_dialog_style);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.models_dialog, null);

        models_ok_btn = (Button)view.findViewById(R.id.models_ok_btn);
        models_ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The OK button reports the typed text as a free entry with id 1 and factor 1; an
                // empty box still reports an empty name.
                String name = models_edit.getText().toString().trim();
                if (mCoallBack != null) {
                    mCoallBack.onSelectItemClick(1, name, 1);
                }
                mDialog.dismiss();
            }
        });

        models_edit = (EditText)view.findViewById(R.id.models_edit);
        models_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a case-sensitive substring test: typing "A1" matches "XA10" but not
                // "xa10". Blank text, or no loaded list, adds nothing after deleteItem has run.
                String content = models_edit.getText().toString();
                mAdapter.deleteItem();
                ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
                if (!StringUtils.isBlank(content)) {
                    if (mDatalist != null && mDatalist.size() > 0) {
                        for (int i = 0; i < mDatalist.size(); i++) {
                            HashMap<String, Object> item = mDatalist.get(i);
                            // Every entry must carry a name value, since toString is called on it
                            // directly.
                            String name = item.get("name").toString();
                            if (!StringUtils.isBlank(name)) {
                                if (name.contains(content)) {
                                    // Each match goes into a new map object, though its values are
                                    // shared with the entry in mDatalist.
                                    HashMap<String, Object> in_item = new HashMap<String, Object>();
                                    in_item.putAll(item);
                                    arrayList.add(in_item);
                                }
                            }
                        }
                        mAdapter.addItem(arrayList);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mListView = (ListView)view.findViewById(R.id.models_dialog_view_lv);
        mAdapter = new ModelsAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the adapter's filtered rows, not mDatalist.
                HashMap<String, Object> item = (HashMap<String, Object>)mAdapter.getItem(position);
                int method_id = mAdapter.getId(position);
                String method_name = item.get("name").toString();
                Object objfactorprice = item.get("factorprice");
                // A missing factorprice leaves the factor at 1, and 1 is also passed as the
                // conversion's second argument.
                double factorPrice = 1;
                if (objfactorprice != null) {
                    factorPrice = Convert.strToDouble(objfactorprice.toString(), 1);
                }
                if (mCoallBack != null) {
                    mCoallBack.onSelectItemClick(method_id, method_name, factorPrice);
                }
                mDialog.dismiss();
            }

        });

        Window dialogWindow = mDialog.getWindow();
        // The context must be an Activity, or this cast throws ClassCastException.
        WindowManager m = ((Activity)mContext).getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Sizes are truncated to int: a 1920 by 1080 display gives a height of 1152 and a width of
        // 972.
        p.height = (int)(d.getHeight() * 0.6); // 高度设置为屏幕的0.6
        p.width = (int)(d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogWindow.setAttributes(p);

        mDialog.setContentView(view);

    }

    public void showDialog() {
        // Each show sends a fresh request, and the dialog opens before the reply, so typing before
        // it arrives searches the previous list or nothing.
        loadData();
        mDialog.show();
    }

    private void loadData() {

        CustomResponseHandler mResponseHandler = new CustomResponseHandler(mContext, false) {

            @Override
            public void onRefreshData(String content) {
                HashMap<String, Object> hashmap = ExplainJson.parseJson(content);
                String type = (String)hashmap.get("type");
                // Only a reply whose type is "1" replaces mDatalist; any other reply leaves the
                // earlier list in place.
                if (type.equals("1")) {
                    mDatalist = (ArrayList<HashMap<String, Object>>)hashmap.get("items");
                }
            }
        };
        HttpClient.appModelInit(mResponseHandler, mDeviceType, mFunctionType, mBrandType);

    }

    public void setConditionsDialogCoallBack(ModelsDialogCoallBack conditionsDialogCoallBack) {
        this.mCoallBack = conditionsDialogCoallBack;
    }

    public interface ModelsDialogCoallBack {
        /**
         * id and factorprice come from the chosen row, or are 1 and 1 for typed text sent from the
         * OK button.
         */
        void onSelectItemClick(int id, String name, double factorprice);
    }

    class ModelsAdapter extends BaseXAdapter<HashMap<String, Object>> {

        public ModelsAdapter(Context context) {
            super(context);
        }

        @Override
        public int getId(int position) {
            HashMap<String, Object> temp = mListData.get(position);
            // The id entry must hold an Integer, which is unboxed after this cast.
            int catalog_id = (Integer)temp.get("id");
            return catalog_id;
        }

        public void addItems(HashMap<String, Object> hashmap) {
            mDatalist.add(hashmap);
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HashMap<String, Object> temp = mListData.get(position);

            // A row view passed back by the list is reused; otherwise a new one is inflated
            // against parent without being attached to it.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.drop_down_boxs_dialog_list_item, parent, false);
            }
            TextView drop_down_boxs_dialog_item_tv = (TextView)ViewHolder.get(convertView, R.id.drop_down_boxs_dialog_item_tv);
            drop_down_boxs_dialog_item_tv.setText(temp.get("name").toString());

            return convertView;
        }
    }

}

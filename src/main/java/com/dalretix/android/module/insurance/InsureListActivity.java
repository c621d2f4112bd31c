/*
 * Lists insured documents as numbered labels and opens the one the user picks. createIntent packs
 * a list of file entries and a type label into the intent. initView reads both back, builds one
 * label per entry from the type plus a 1-based index, and shows the labels in a plain ListView. A
 * click passes the entry at the clicked position, with a title built from the type, to
 * ElectronicInvoiceViewActivity.openInvoice.
 */
package com.dalretix.android.module.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalretix.android.module.loan.info.ElectronicInvoiceViewActivity;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.loantoc.truck.R;

import java.util.ArrayList;

/**
 * 承保清单
 */

public class InsureListActivity extends BaseLoadingActivity {

    @BindView(R.id.lv_insure)
    ListView lvInsure;

    /**
     * initView reads these extras by these keys and calls size() on the list without a null check,
     * so fileList must not be null.
     */
    public static Intent createIntent(Activity activity, ArrayList<String> fileList, String type) {
        return new Intent(activity, InsureListActivity.class)
                .putStringArrayListExtra("DATA_LIST", fileList)
                .putExtra("TYPE", type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insure_list);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        final ArrayList<String> dataList = getIntent().getStringArrayListExtra("DATA_LIST");
        final String type = getIntent().getStringExtra("TYPE");
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < dataList.size(); i++) {
            // Labels count from 1: with type "A" and two files, the rows read "A1" and "A2".
            int j = i + 1;
            list.add(type + j);
        }
        // simple_list_item_1 shows each string in a single TextView.
        ArrayAdapter myAdapter = new ArrayAdapter<String>(InsureListActivity.this, android.R.layout.simple_list_item_1, list);
        lvInsure.setAdapter(myAdapter);
        lvInsure.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Labels and files share one order, so the clicked position selects the matching
                // file url, which is downloaded before the viewer opens.
                ElectronicInvoiceViewActivity.openInvoice(InsureListActivity.this, dataList.get(position), type + "文件");
            }
        });
    }
}

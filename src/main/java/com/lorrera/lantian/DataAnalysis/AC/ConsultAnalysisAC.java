/*
 * Lists PDF documents from the server in a RecyclerView and opens a tapped one in PDFLookAC. The
 * "title" extra picks the mode: one title hides the tab row and loads once, and any other title
 * shows three tabs that each reload the list with their own type. netRequest empties the list,
 * posts the request and hands the returned array to PDFApdater. onBindViewHolder reads the same
 * sourceArray field, so the field and the adapter data are replaced together.
 */
package com.lorrera.lantian.DataAnalysis.AC;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.BaseRecycleApdater;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.DataAnalysis.View.PdfItem;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.URLManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultAnalysisAC extends BaseActivity {
    TextView zuixinzhengceBtn,falvfaguiBtn,huanbaochangshiBtn;
    TextView zuixinzhengceLine,falvfaguiLine,huanbaochangshiLine;
    RecyclerView recyclerView;
    /**
     * Current rows. Replaced by the server's "data" array on each successful load, and read by
     * position in PDFApdater's binding.
     */
    JSONArray sourceArray;
    PDFApdater pdfApdater;
    String titleName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_analysis_ac);
        initView();
    }
    private void initView(){
        sourceArray = new JSONArray();
        recyclerView = findViewById(R.id.recycleView);
        // The adapter must exist before netRequest below runs, because netRequest pushes data into
        // it at once.
        pdfApdater = new PDFApdater(sourceArray,ConsultAnalysisAC.this);
        // Must be read before netRequest, which picks its URL from this title. The extra must be
        // present, because equals is called on it directly.
        titleName = getIntent().getStringExtra("title");
        LinearLayout linearLayout = findViewById(R.id.topBtns);
        if (titleName.equals("咨询分析")){
            linearLayout.setVisibility(View.GONE);
            // Type 0 here. For this title netRequest uses the default URL and sends no params, so
            // the type never reaches the server.
            netRequest(0);
        }else{
            linearLayout.setVisibility(View.VISIBLE);
            netRequest(1);
        }
        TextView title = findViewById(R.id.textView_title);
        title.setText(titleName);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });

        zuixinzhengceBtn = findViewById(R.id.zuixinzhengce_btn);
        zuixinzhengceLine = findViewById(R.id.zuixinzhengce_line);
        falvfaguiBtn = findViewById(R.id.falvfagui_btn);
        falvfaguiLine = findViewById(R.id.falvfagui_line);
        huanbaochangshiBtn = findViewById(R.id.huanbaochangshi_btn);
        huanbaochangshiLine = findViewById(R.id.huanbaochangshi_line);

        // Each tab greys the other two, highlights itself, shows its underline and reloads with
        // its type (1, 2 or 3). Tapping the active tab reloads again.
        zuixinzhengceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                huanbaochangshiBtn.setTextColor(getResources().getColor (R.color.Text_darkGray));
                huanbaochangshiLine.setVisibility(View.GONE);
                falvfaguiBtn.setTextColor(getResources().getColor (R.color.Text_darkGray));
                falvfaguiLine.setVisibility(View.GONE);
                zuixinzhengceBtn.setTextColor(getResources().getColor (R.color.Main_blue));
                zuixinzhengceLine.setVisibility(View.VISIBLE);
                netRequest(1);
            }
        });
        falvfaguiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zuixinzhengceBtn.setTextColor(getResources().getColor (R.color.Text_darkGray));
                zuixinzhengceLine.setVisibility(View.GONE);
                huanbaochangshiBtn.setTextColor(getResources().getColor (R.color.Text_darkGray));
                huanbaochangshiLine.setVisibility(View.GONE);
                falvfaguiBtn.setTextColor(getResources().getColor (R.color.Main_blue));
                falvfaguiLine.setVisibility(View.VISIBLE);

                netRequest(2);
            }
        });
        huanbaochangshiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zuixinzhengceBtn.setTextColor(getResources().getColor (R.color.Text_darkGray));
                zuixinzhengceLine.setVisibility(View.GONE);
                falvfaguiBtn.setTextColor(getResources().getColor (R.color.Text_darkGray));
                falvfaguiLine.setVisibility(View.GONE);
                huanbaochangshiBtn.setTextColor(getResources().getColor (R.color.Main_blue));
                huanbaochangshiLine.setVisibility(View.VISIBLE);
                netRequest(3);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(pdfApdater);

        pdfApdater.setOnItemClickListener(new BaseRecycleApdater.ItemClickListener() {
            @Override
            public void OnItemClick(View view, int pos) {
                // The clicked view is the PdfItem row. The row opens only when its downBtn is
                // hidden; its displayed name and path then go to PDFLookAC. While downBtn is
                // visible, only a toast is shown.
                PdfItem pdfItem = (PdfItem) view;
                if (pdfItem.downBtn.getVisibility() == View.GONE){
                    Intent intent = new Intent(ConsultAnalysisAC.this,PDFLookAC.class);
                    intent.putExtra("title",pdfItem.name.getText().toString());
                    intent.putExtra("path",pdfItem.path);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_in, R.anim.push_out);
                }else{
                    Toast.makeText(ConsultAnalysisAC.this, "请下载后查看哦！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds footer and header holders from the base class views, and a new PdfItem for every
     * other row.
     */
    private class PDFApdater extends BaseRecycleApdater{

        public PDFApdater(List<Object> dataSourse, Context mContext) {
            super(dataSourse, mContext);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType == TYPE_FOOTER){
                return new ViewHolder(VIEW_FOOTER);
            }else if(viewType == TYPE_HEADER){
                return new ViewHolder(VIEW_HEADER);
            }else{
                return new ViewHolder(new PdfItem(parent.getContext(), parent));
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int position) {
            // Holders are marked non-recyclable, so each PdfItem keeps the data it was bound with.
            // sourceArray is indexed directly by adapter position.
            viewHolder.setIsRecyclable(false);
            if (!isHeaderView(position) && !isFooterView(position)){
                PdfItem pdfItem = (PdfItem) viewHolder.item;
                JSONObject jsonObject = (JSONObject) sourceArray.get(position);
                pdfItem.setTag(position);
                pdfItem.setData(jsonObject);

            }

        }
    }

    /**
     * Shows the loading view and empties the list so old rows disappear during the load. Only the
     * "工作手册" title switches to the workbook URL, sending page 1, 20 rows and the given type; other
     * titles post empty params to the PDF list URL. A reply whose "error_msg" is "success"
     * replaces the rows; any other reply, or a failure, shows a toast. Both callbacks dismiss the
     * loading view.
     */
    private void netRequest(Integer type){
        LodingView.shared().show();
        sourceArray.clear();
        pdfApdater.updateData(sourceArray);
        HashMap<String, Object> params = new HashMap<String, Object>();

        String url = URLManager.getDataAnalysisPDFlistURL();
        if (titleName.equals("工作手册")){
            url = URLManager.getworkBookPDFlistURL();
            params.put("page",1);
            params.put("rows",20);
            params.put("type", type);
        }

        RequestManager.getInstance(this).requestPostByAsyn(url, params, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                LodingView.shared().dismiss();
                Map<String,Object> map = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {
                });
                if(map.get("error_msg").equals("success")){
                    sourceArray = (JSONArray) map.get("data");

                    pdfApdater.updateData(sourceArray);
                }else{
                    Toast.makeText(ConsultAnalysisAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LodingView.shared().dismiss();
                Toast.makeText(ConsultAnalysisAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * A grid of entry tiles, inflated from home_funcation, that opens one screen per tile. One shared
 * listener is attached to all nineteen tile ids and picks the target activity by switching on the
 * clicked view's id. Some activities serve two tiles, and the tile is told apart by a "title"
 * string extra. Every branch starts the activity and then applies the push_in/push_out transition
 * to the activity that APPACManager reports as current.
 */
package com.lorrera.lantian.MainAC.View;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorrera.lantian.DataAnalysis.AC.BigDataAC;
import com.lorrera.lantian.DataAnalysis.AC.ConsultAnalysisAC;
import com.lorrera.lantian.MicroStation.AC.AssociationAnalysisAC;
import com.lorrera.lantian.MicroStation.AC.CompareAnalysisAC;
import com.lorrera.lantian.MicroStation.AC.MicroRealTimeAC;
import com.lorrera.lantian.R;
import com.lorrera.lantian.StanderdStation.AC.AlarmStatisticsAC;
import com.lorrera.lantian.StanderdStation.AC.CityCompareAC;
import com.lorrera.lantian.StanderdStation.AC.CityRankVC;
import com.lorrera.lantian.StanderdStation.AC.HistoryReviewAC;
import com.lorrera.lantian.StanderdStation.AC.ReachStandardAC;
import com.lorrera.lantian.StanderdStation.AC.RealTimeAC;
import com.lorrera.lantian.Supervision.AC.CheckReturnVC;
import com.lorrera.lantian.Supervision.AC.HotGridAC;
import com.lorrera.lantian.Supervision.AC.MapViewAC;
import com.lorrera.lantian.Supervision.AC.StaffManageAC;
import com.lorrera.lantian.Supervision.AC.TaskManageAC;
import com.lorrera.lantian.Tools.APPACManager;

public class HomeFuncationModule extends LinearLayout {
    /**
     * Inflates nothing and registers no listeners; the tiles exist only when the view is built
     * from XML through the attribute constructor.
     */
    public HomeFuncationModule(Context context) {
        super(context);
    }

    public HomeFuncationModule(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflation must come before initView because initView looks up each tile with
        // findViewById and calls setOnClickListener on it; a missing id would fail there.
        LayoutInflater.from(context).inflate(R.layout.home_funcation,this);
        initView();
    }

    private void initView(){
        // One instance handles every tile. Adding a tile needs both a case below and a
        // registration at the end of initView, or the click is either unhandled or never
        // delivered.
        View.OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Switching on R.id values compiles only while those ids are constant, as they are
                // in an application module.
                switch (view.getId()){
                    case R.id.stand_1:
                        // The stand_ group opens six different screens, and two of them also
                        // receive a "title" extra.
                        intent = new Intent(getContext(), ReachStandardAC.class);
                        getContext().startActivity(intent);
                        APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                                R.anim.push_out);
                        break;
                    case R.id.stand_2:
                        intent = new Intent(getContext(), RealTimeAC.class);
                        getContext().startActivity(intent);
                        APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                                R.anim.push_out);
                        break;
                    case R.id.stand_3:
                        // AlarmStatisticsAC is shared with micro_2; the "title" extra is the only
                        // thing the two launches differ in, so the receiving screen must read it.
                        intent = new Intent(getContext(), AlarmStatisticsAC.class);
                        intent.putExtra("title","标站");
                        getContext().startActivity(intent);
                        APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                                R.anim.push_out);
                        break;
                    case R.id.stand_4:
                        // HistoryReviewAC is shared with micro_4 in the same way, receiving the
                        // same two title strings as the alarm pair.
                        intent = new Intent(getContext(), HistoryReviewAC.class);
                        intent.putExtra("title","标站");
                        getContext().startActivity(intent);
                        APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                                R.anim.push_out);
                        break;
                    case R.id.stand_5:
                        intent = new Intent(getContext(), CityRankVC.class);
                        getContext().startActivity(intent);
                        APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                                R.anim.push_out);
                        break;
                    case R.id.stand_6:
                        intent = new Intent(getContext(), CityCompareAC.class);
                        getContext().startActivity(intent);
                        APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                                R.anim.push_out);
                        break;
                    case R.id.micro_1:
                        // The micro_ group opens five screens, two of which are the title-keyed
                        // activities also reached from stand_3 and stand_4.
                        intent = new Intent(getContext(), MicroRealTimeAC.class);
                        getContext().startActivity(intent);
                        APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                                R.anim.push_out);
                        break;
                    case R.id.micro_2:
                        // Same activity as stand_3, given the other title value.
                        intent = new Intent(getContext(), AlarmStatisticsAC.class);
                        intent.putExtra("title","微站");
                        getContext().startActivity(intent);
                        APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                                R.anim.push_out);
                        break;
                    case R.id.micro_3:
                        intent = new Intent(getContext(), CompareAnalysisAC.class);
                        getContext().startActivity(intent);
                        APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                                R.anim.push_out);
                        break;
                    case R.id.micro_4:
                        // Same activity as stand_4, given the other title value.
                        intent = new Intent(getContext(), HistoryReviewAC.class);
                        intent.putExtra("title","微站");
                        getContext().startActivity(intent);
                        APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                                R.anim.push_out);
                        break;
                    case R.id.micro_5:
                        intent = new Intent(getContext(), AssociationAnalysisAC.class);
                        getContext().startActivity(intent);
                        APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                                R.anim.push_out);
                        break;
                    case R.id.control_1:
                        // The control_ group opens six screens; only control_6 passes a title.
                        intent = new Intent(getContext(),CheckReturnVC.class);
                        getContext().startActivity(intent);
                        APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                                R.anim.push_out);
                        break;
                    case R.id.control_2:
                        intent = new Intent(getContext(), MapViewAC.class);
                        getContext().startActivity(intent);
                        APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                                R.anim.push_out);
                        break;
                    case R.id.control_3:
                        intent = new Intent(getContext(), TaskManageAC.class);
                        getContext().startActivity(intent);
                        APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                                R.anim.push_out);
                        break;
                    case R.id.control_4:
                        intent = new Intent(getContext(), HotGridAC.class);
                        getContext().startActivity(intent);
                        APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                                R.anim.push_out);
                        break;
                    case R.id.control_5:
                        intent = new Intent(getContext(), StaffManageAC.class);
                        getContext().startActivity(intent);
                        APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                                R.anim.push_out);
                        break;
                    case R.id.control_6:
                        // ConsultAnalysisAC is shared with vs_2, and each launch passes its own
                        // title string.
                        intent = new Intent(getContext(), ConsultAnalysisAC.class);
                        intent.putExtra("title","工作手册");
                        getContext().startActivity(intent);
                        APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                                R.anim.push_out);
                        break;
                    case R.id.vs_1:
                        // The vs_ group opens two screens: BigDataAC with no extras and the
                        // title-keyed ConsultAnalysisAC.
                        intent = new Intent(getContext(), BigDataAC.class);
                        getContext().startActivity(intent);
                        APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                                R.anim.push_out);
                        break;
                    case R.id.vs_2:
                        intent = new Intent(getContext(), ConsultAnalysisAC.class);
                        intent.putExtra("title","咨询分析");
                        getContext().startActivity(intent);
                        APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                                R.anim.push_out);
                        break;
                        // Reached only if the listener is attached to a view whose id has no case;
                        // the click is then ignored.
                        default:
                            break;
                }
            }
        };

        // Registers the shared listener on all nineteen tiles, in the same order as the cases
        // above.
        findViewById(R.id.stand_1).setOnClickListener(onClickListener);
        findViewById(R.id.stand_2).setOnClickListener(onClickListener);
        findViewById(R.id.stand_3).setOnClickListener(onClickListener);
        findViewById(R.id.stand_4).setOnClickListener(onClickListener);
        findViewById(R.id.stand_5).setOnClickListener(onClickListener);
        findViewById(R.id.stand_6).setOnClickListener(onClickListener);
        findViewById(R.id.micro_1).setOnClickListener(onClickListener);
        findViewById(R.id.micro_2).setOnClickListener(onClickListener);
        findViewById(R.id.micro_3).setOnClickListener(onClickListener);
        findViewById(R.id.micro_4).setOnClickListener(onClickListener);
        findViewById(R.id.micro_5).setOnClickListener(onClickListener);
        findViewById(R.id.control_1).setOnClickListener(onClickListener);
        findViewById(R.id.control_2).setOnClickListener(onClickListener);
        findViewById(R.id.control_3).setOnClickListener(onClickListener);
        findViewById(R.id.control_4).setOnClickListener(onClickListener);
        findViewById(R.id.control_5).setOnClickListener(onClickListener);
        findViewById(R.id.control_6).setOnClickListener(onClickListener);
        findViewById(R.id.vs_1).setOnClickListener(onClickListener);
        findViewById(R.id.vs_2).setOnClickListener(onClickListener);
    }
}

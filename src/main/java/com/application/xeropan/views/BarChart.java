/*
 * Bar chart of up to five values with a three-step vertical scale, built from an
 * AndroidAnnotations layout. Data passed to bind is held until init marks the views ready.
 * setUpChart then converts the values, picks a rounded scale maximum, writes the labels and sets
 * each bar's progress relative to that maximum.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.models.BarChartVM;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EViewGroup(R.layout.view_bar_chart)
public class BarChart extends LinearLayout {
	@ViewsById({R.id.verticalNumber1, R.id.verticalNumber2, R.id.verticalNumber3})
	List<TextView> verticalNumbers;
	@ViewsById({R.id.verticalNumberType1, R.id.verticalNumberType2, R.id.verticalNumberType3})
	List<TextView> verticalNumbersTypes;
	@ViewById
	RelativeLayout root;
	@ViewsById({R.id.barChartProgress1, R.id.barChartProgress2, R.id.barChartProgress3, R.id.barChartProgress4, R.id.barChartProgress5})
	List<ProgressBar> barChartProgreses;
	@ViewsById({R.id.barChartProgressText1, R.id.barChartProgressText2, R.id.barChartProgressText3, R.id.barChartProgressText4,
			R.id.barChartProgressText5})
	List<TextView> barChartProgressTexts;

	private static final int[] avalaibleMaxMinuteValues = {15, 30, 45, 60};
	private int max = 0;

	private ArrayList<BarChartVM> calculatedDatas;
	private boolean isInitComplete = false;
	private List<BarChartVM> datas;

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(21)
	public BarChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Rounds up to a scale top of at least 15, then to the next multiple of 15 up to 60, so 20
	 * gives 30 and 7 gives 15. Above 60 it returns the next multiple of 180, so 61 gives 180 and
	 * 200 gives 360.
	 */
	private int getSuitableInterval(int i) {
		i = Math.max(avalaibleMaxMinuteValues[0], i);
		while (i % 3 != 0 || i % 5 != 0 || i > 60) {
			if (i % 180 == 0 && i > 60) {
				return i;
			}
			i++;
		}
		return i;
	}

	private void setUpChart(List<BarChartVM> datas) {
		// Works on copies, so the caller's values are not overwritten by the conversion below.
		calculatedDatas = new ArrayList<>();
		max = 0;
		for (int i = 0; i < datas.size(); i++) {
			calculatedDatas.add(new BarChartVM(datas.get(i).getDate(), datas.get(i).getValue()));
		}

		for (BarChartVM chartVM : calculatedDatas) {
			// Divides by 60 and rounds, so 150 becomes 3.
			chartVM.setValue(Math.round(((float) chartVM.getValue()) / 60f));

			if (max < getSuitableInterval(chartVM.getValue())) {
				max = getSuitableInterval(chartVM.getValue());
			}
		}

		for (int i = 0; i < 3; i++) {
			// Labels run top-down as max, two thirds and one third, using integer division: 45
			// gives 45, 30, 15 and 60 gives 60, 40, 20.
			verticalNumbers.get(i).setText(String.valueOf(max - (i * (max / 3))));
		}

		// Entries are matched to bars and labels 1 to 5 by position in the list.
		for (int i = 0; i < datas.size(); i++) {
			barChartProgressTexts.get(i).setText(datas.get(i).getDate());
		}

		for (ProgressBar progressBar : barChartProgreses) {
			// Scaling both max and progress by 10 keeps each bar's fill at value/max, so 20 on a
			// scale of 30 fills 200 of 300.
			progressBar.setMax(max * 10);
		}
		startAnimateProgressBars(calculatedDatas);
	}

	@UiThread
	public void bind(List<BarChartVM> afterFirstLevelDatas) {
		// Before the views are injected the data is only kept, and init replays it.
		if (isInitComplete) {
			setUpChart(afterFirstLevelDatas);
		} else {
			this.datas = afterFirstLevelDatas;
		}
	}

	@AfterViews
	public void init() {
		isInitComplete = true;
		if (datas != null) {
			bind(datas);
		}
	}

	@UiThread
	public void startAnimateProgressBars(List<BarChartVM> calculatedDatas) {
		if (calculatedDatas.size() > 0) {
			if (barChartProgreses.size() > 0) {
				for (int i = 0; i < calculatedDatas.size(); i++) {
					if (barChartProgreses.get(i) != null) {
						barChartProgreses.get(i).setProgress(calculatedDatas.get(i).getValue() * 10);
					}
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// After this, progress updates are skipped because startAnimateProgressBars finds an empty
		// list.
		barChartProgreses.clear();
		super.onDetachedFromWindow();
	}
}

// Stand-in for the outside picker library (cn.qqtheme.framework), which no reachable repository serves.
// Only the members this app calls; the dialog is built from android.widget.NumberPicker.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单项选择对话框；确定后回调选中的序号和文字
 */
public class OptionPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int position, String option);
    }

    protected final Activity activity;
    protected final List<String> options = new ArrayList<>();
    // 选项后面显示的单位
    protected String label = "";
    private int selectedIndex = 0;
    private OnOptionPickListener listener;

    protected OptionPicker(Activity activity) {
        this.activity = activity;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final android.widget.NumberPicker wheel = wheel(activity, 0, options.size() - 1, Math.min(selectedIndex, options.size() - 1));
        wheel.setDisplayedValues(options.toArray(new String[0]));
        TextView labelText = new TextView(activity);
        labelText.setText(label);
        showDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedIndex = wheel.getValue();
                if (listener != null) {
                    listener.onOptionPicked(selectedIndex, options.get(selectedIndex));
                }
            }
        }, wheel, labelText);
    }

    static android.widget.NumberPicker wheel(Activity activity, int min, int max, int value) {
        android.widget.NumberPicker picker = new android.widget.NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }

    /**
     * 横排的滚轮放进对话框，确定时调用 ok
     */
    static void showDialog(Activity activity, DialogInterface.OnClickListener ok, View... views) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER);
        for (View view : views) {
            layout.addView(view);
        }
        new AlertDialog.Builder(activity)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, ok)
                .show();
    }
}
